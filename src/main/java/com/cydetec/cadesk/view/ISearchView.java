/*
 * Declares its own loading, empty, failure and toast methods without extending ILoadingView. It
 * adds OrdinaryAdapter wiring and load-more callbacks, and its getter returns a plain Activity.
 * IMemberSearchView builds on it.
 */
package com.cydetec.cadesk.view;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public interface ISearchView {

    void showLoading();

    void closeLoading();

    void showNone();

    void toast(String str);

    void setAdapter(OrdinaryAdapter adapter);

    void setLayoutManager(RecyclerView.LayoutManager layoutManager);

    void onLoadMoreStart();

    void onLoadMoreFailed();

    void onLoadMoreComplete();

    void enableLoadMore(boolean enable);

    void loadFailed();

    void hideKeyWord();

    Activity getActivity();
}
