/*
 * Extends the lifecycle contract with a keyword query, poi, and a factory that returns the list's
 * OnLoadMoreListener.
 */
package com.cydetec.cadesk.presenter;

import com.cydetec.recyclerview.LoadMoreRecyclerView;

/**
 * 百度poi
 */
public interface IBaiduPoiPresenter extends ILifeRecyclePresenter {

    void poi(String key);

    LoadMoreRecyclerView.OnLoadMoreListener createLoadMoreListener();
}
