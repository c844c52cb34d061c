/*
 * Adds loading and three actions, cancelOrder, upload and toPay, to the lifecycle calls.
 */
package com.cydetec.cadesk.presenter;

public interface IFundDetailPresenter extends ILifeRecyclePresenter {

    void loadApi();

    void cancelOrder();

    void upload();

    void toPay();
}
