/*
 * Adds config loading, a query for whether config was added, loading with a refresh flag, reset
 * and paging.
 */
package com.cydetec.cadesk.presenter;

/**
 * 门店运营信息列表中配置信息管理
 */
public interface IStoreOperatePresenter extends ILifeRecyclePresenter {

    void loadConfigApi();

    boolean isAddedConfig();

    void loadApi(boolean refresh);

    void reset();

    void loadMore();

}
