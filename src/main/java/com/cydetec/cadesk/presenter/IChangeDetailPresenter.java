/*
 * Adds only a no-argument loadApi to the shared lifecycle presenter contract.
 */
package com.cydetec.cadesk.presenter;

public interface IChangeDetailPresenter extends ILifeRecyclePresenter {

    void loadApi();
}
