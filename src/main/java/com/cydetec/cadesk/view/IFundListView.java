/*
 * RecyclerView list contract: the caller installs the layout manager, adapter and item
 * decorations, and signals paging through four load-more callbacks, with loadMoreFinished kept
 * separate from loadMoreCompleted.
 */
package com.cydetec.cadesk.view;

import android.support.v7.widget.RecyclerView;

import com.cydetec.cadesk.activity.FundListActivity;
import com.cydetec.cadesk.framework.activity.ILoadingView;

/**
 * 资金流水View
 */
public interface IFundListView extends ILoadingView {


    /**
     * Returns the concrete FundListActivity, so callers can use its own members without a cast.
     */
    FundListActivity getActivity();

    /**
     * 设置Adapter
     * @param adapter
     */
    void setAdapter(RecyclerView.Adapter adapter);

    /**
     * 设置layoutManager
     *
     * @param layout
     */
    void setLayoutManager(RecyclerView.LayoutManager layout);

    /**
     * 分割线
     * @param itemDecoration
     */
    void addItemDecoration(RecyclerView.ItemDecoration itemDecoration);

    /**
     * 加载完成
     */
    void loadMoreCompleted();

    /**
     * 加载失败
     */
    void loadMoreFailed();

    /**
     * 加载更多
     */
    void loadMoreStart();

    /**
     * finished
     */
    void loadMoreFinished();

}
