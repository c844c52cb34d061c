/*
 * Adds only save to the lifecycle contract and declares no loading call.
 */
package com.cydetec.cadesk.presenter;

public interface IStoreClosePresenter extends ILifeRecyclePresenter {

    void save();
}
