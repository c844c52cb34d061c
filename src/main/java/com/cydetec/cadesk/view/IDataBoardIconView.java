/*
 * RecyclerView-backed screen contract: callers supply the layout manager, adapter and item
 * decorations, while loading states come from ILoadingView.
 */
package com.cydetec.cadesk.view;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.cydetec.cadesk.framework.activity.ILoadingView;

public interface IDataBoardIconView extends ILoadingView {

    /**
     * Typed as plain Activity, unlike sibling views that return their concrete activity.
     */
    Activity getActivity();

    /**
     * 设置Adapter
     * @param adapter
     */
    void setAdapter(RecyclerView.Adapter adapter);

    /**
     * 设置LayoutManager
     * @param layout
     */
    void setLayoutManager(RecyclerView.LayoutManager layout);

    /**
     * 添加分割线
     * @param itemDecoration
     */
    void addItemDecoration(RecyclerView.ItemDecoration itemDecoration);
}
