/*
 * Extends ILoadingView with RecyclerView wiring, a load-more switch and four load-more callbacks.
 * It adds a search hint setter, a RelateActivity getter and finishResult, which takes a
 * returnResult flag.
 */
package com.cydetec.cadesk.view;

import android.support.v7.widget.RecyclerView;

import com.cydetec.cadesk.activity.RelateActivity;
import com.cydetec.cadesk.framework.activity.ILoadingView;

public interface IRelateView extends ILoadingView{

    void setAdapter(RecyclerView.Adapter relateAdapter);

    void loadMoreEnable(boolean b);

    void onLoadMoreStart();

    void onLoadMoreFailed();

    void onLoadMoreComplete();

    void onLoadMoreFinish();

    RelateActivity getActivity();

    void setSearchHint(String hint);

    void setLayoutManager(RecyclerView.LayoutManager layoutManager);

    void finishResult(boolean returnResult);
}
