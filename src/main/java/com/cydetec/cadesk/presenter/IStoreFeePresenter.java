/*
 * Adds loading, sync and onSave to the lifecycle presenter calls.
 */
package com.cydetec.cadesk.presenter;

public interface IStoreFeePresenter extends ILifeRecyclePresenter {

    void loadApi();

    void sync();

    void onSave();
}
