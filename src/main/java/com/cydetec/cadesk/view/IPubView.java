/*
 * Extends ILoadingView with RecyclerView wiring through a layout manager, an item decoration and
 * an adapter. It adds a next-step switch and four load-more callbacks for start, finish,
 * completion and failure.
 */
package com.cydetec.cadesk.view;

import android.support.v7.widget.RecyclerView;

import com.cydetec.cadesk.activity.PubActivity;
import com.cydetec.cadesk.framework.activity.ILoadingView;

public interface IPubView extends ILoadingView {

    void setLayoutManager(RecyclerView.LayoutManager layoutManager);
    void addItemDecoration(RecyclerView.ItemDecoration item);
    void setAdapter(RecyclerView.Adapter pubCommonAdapter);

    void loadMoreCompleted();

    void enableNextStep(boolean enable);

    void loadMoreFailed();

    void loadMoreStart();

    void loadMoreFinished();

    /**获取当前view对应的activity*/
    PubActivity getActivity();
}
