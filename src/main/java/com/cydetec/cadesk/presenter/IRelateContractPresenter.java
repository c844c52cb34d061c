/*
 * Adds loading with a force-request flag, plus onConfirm, to the lifecycle calls.
 */
package com.cydetec.cadesk.presenter;

public interface IRelateContractPresenter extends ILifeRecyclePresenter {

    void loadApi(boolean isForceRequest);

    void onConfirm();
}
