/*
 * Contract for a view that expands or collapses a collapse view, which can be replaced, and
 * reports its state through isExpand.
 */
package com.cydetec.cadesk.interfaces;

import android.view.View;

/**
 * A view that shows or hides its collapse view (ExpandUtils animates it), with a mark that turns.
 */
public interface IExpandView {

    View collapseView();

    void setCollapseView(View collapseView);

    View markView();

    void collapse();

    void expand();

    boolean isExpand();

    void toggle();
}
