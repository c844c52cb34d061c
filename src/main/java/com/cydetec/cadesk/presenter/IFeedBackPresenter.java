/*
 * Adds only commit to the lifecycle presenter contract and declares no loading call.
 */
package com.cydetec.cadesk.presenter;

public interface IFeedBackPresenter extends ILifeRecyclePresenter {
    void commit();
}
