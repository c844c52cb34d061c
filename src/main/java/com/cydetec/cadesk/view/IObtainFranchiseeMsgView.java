/*
 * Declares RecyclerView wiring through a layout manager and a plain adapter, plus a getter for an
 * Activity.
 */
package com.cydetec.cadesk.view;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

public interface IObtainFranchiseeMsgView {
    void setLayoutManager(RecyclerView.LayoutManager layoutManager);
    void setAdapter(RecyclerView.Adapter adapter);
    Activity getActivity();
}
