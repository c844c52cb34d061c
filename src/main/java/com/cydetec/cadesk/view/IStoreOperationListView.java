/*
 * Declares progress, content, error and empty display states without extending ILoadingView. It
 * adds RecyclerView wiring with a decoration, a toast, and load-more start, completion and failure
 * callbacks. A getter returns the StoreOperationListActivity.
 */
package com.cydetec.cadesk.view;

import android.support.v7.widget.RecyclerView;

import com.cydetec.cadesk.activity.StoreOperationListActivity;

public interface IStoreOperationListView {

    void showProgress();

    void showContent();

    void showError();

    void showNone();

    void setAdapter(RecyclerView.Adapter operationListAdapter);

    void setLayoutManager(RecyclerView.LayoutManager mLayoutManager);

    void addItemDecoration(RecyclerView.ItemDecoration stickyRecyclerHeadersDecoration);

    void toast(String s);

    void loadMoreCompleted();

    void loadMoreFailed();

    void loadMoreStart();

    StoreOperationListActivity getActivity();
}
