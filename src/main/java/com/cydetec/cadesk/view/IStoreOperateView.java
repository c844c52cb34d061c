/*
 * Extends ILoadingView with RecyclerView wiring, a refresh flag, and tabs that are added one Tab
 * per call or cleared together. It adds four load-more callbacks, a load-more switch and extra
 * margin for the loading view. Its activity getter is named getActivitys and returns a
 * StoreOperateActivity.
 */
package com.cydetec.cadesk.view;

import android.support.v7.widget.RecyclerView;

import com.cydetec.cadesk.activity.StoreOperateActivity;
import com.cydetec.cadesk.framework.activity.ILoadingView;
import com.cydetec.cadesk.framework.tab.Tab;

public interface IStoreOperateView extends ILoadingView {

    void setAdapter(RecyclerView.Adapter franchiseeListAdapter);

    void setLayoutManager(RecyclerView.LayoutManager mLayoutManager);

    void addItemDecoration(RecyclerView.ItemDecoration stickyRecyclerHeadersDecoration);

    void setRefresh(boolean b);

    void addTab(Tab tab);

    void clearTab();

    StoreOperateActivity getActivitys();

    void onLoadMoreComplete();

    void onLoadMoreFinished();

    void onLoadMoreFailed();

    void onLoadMoreStart();

    void addMarginForLoadingView();

    void enableLoadMore(boolean enable);
}
