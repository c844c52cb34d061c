/*
 * Adds loading with a refresh flag, plus paging, to the lifecycle presenter calls.
 */
package com.cydetec.cadesk.presenter;

/**
 * 门店运营信息列表界面
 */
public interface IStoreOperationListPresenter extends ILifeRecyclePresenter {

    void loadApi(boolean refresh);

    void loadMore();

}
