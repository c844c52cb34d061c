/*
 * A LinearLayout with a stored enableSelect flag and three empty selection hooks that Tab calls;
 * subclasses override the hooks to change how the tab looks.
 */
package com.cydetec.cadesk.framework.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The view of a Tab. enableSelect marks a tab whose choice is active; subclasses show selection.
 */
public class TabView extends LinearLayout {

    /**
     * False until setEnableSelect is called; nothing in this class reads it besides the getter.
     */
    private boolean enableSelect;

    public TabView(Context context) {
        super(context);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableSelect(boolean enableSelect) {
        this.enableSelect = enableSelect;
    }

    public boolean enableSelect() {
        return enableSelect;
    }

    public void onSelected() {
    }

    public void onUnSelected() {
    }

    public void onReselected() {
    }
}
