/*
 * Adds loadApi with separate refresh and draw flags, plus reset, to the lifecycle calls.
 */
package com.cydetec.cadesk.presenter;

public interface IFundListPresenter extends ILifeRecyclePresenter {

    void loadApi(boolean refresh,boolean draw);

    void reset();
}
