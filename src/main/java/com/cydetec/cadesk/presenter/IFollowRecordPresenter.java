/*
 * Adds loading with a refresh flag, paging through loadMore, and sign to the lifecycle contract.
 */
package com.cydetec.cadesk.presenter;

public interface IFollowRecordPresenter extends ILifeRecyclePresenter {

    void loadApi(boolean refresh);

    void loadMore();

    void sign();
}
