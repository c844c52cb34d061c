/*
 * Adds a single clickContinue handler to the lifecycle presenter contract.
 */
package com.cydetec.cadesk.presenter;

public interface IRankSharePresenter extends ILifeRecyclePresenter {

    void clickContinue();
}
