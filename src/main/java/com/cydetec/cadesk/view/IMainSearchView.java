/*
 * Declares what an implementer must offer on top of ILoadingView: a hint and toast text, its
 * SearchActivity, RecyclerView wiring with an OrdinaryAdapter, load-more switches and callbacks,
 * and a way to hide the keyword.
 */
package com.cydetec.cadesk.view;

import android.support.v7.widget.RecyclerView;

import com.cydetec.cadesk.activity.SearchActivity;
import com.cydetec.cadesk.framework.activity.ILoadingView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public interface IMainSearchView extends ILoadingView {

    void setHint(String hint);

    void toast(String msg);

    SearchActivity getActivity();

    void setLayoutManager(RecyclerView.LayoutManager layoutManager);

    void addItemDecoration(RecyclerView.ItemDecoration item);

    void setAdapter(OrdinaryAdapter adapter);

    void enableLoadMore(boolean enable);

    void onLoadMoreStart();

    void onLoadMoreFinish();

    void onLoadMoreComplete();

    void hideKeyWord();
}
