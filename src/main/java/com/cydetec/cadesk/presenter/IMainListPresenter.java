/*
 * Base for the franchisee and store list presenters: config loading, loading with a refresh flag,
 * with or without a reset first, and paging.
 */
package com.cydetec.cadesk.presenter;

public interface IMainListPresenter extends ILifeRecyclePresenter {

    void loadConfig();

    void loadApiAfterReset(boolean refresh);

    void loadApi(boolean refresh);

    void loadMore();
}
