/*
 * Minimal RecyclerView screen contract: callers set the layout manager, item decoration and
 * adapter; IFranchiseeInterView extends it unchanged.
 */
package com.cydetec.cadesk.view;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.cydetec.cadesk.framework.activity.ILoadingView;

/**
 * 接洽view
 */
public interface IInterMessageView extends ILoadingView {

    /**
     * Typed as plain Activity.
     */
    Activity getActivity();

    void setLayoutManager(RecyclerView.LayoutManager layout);

    void addItemDecoration(RecyclerView.ItemDecoration itemDecoration);

    void setAdapter(RecyclerView.Adapter adapter);
}
