/*
 * Adds just a no-argument loadApi call to the lifecycle presenter contract.
 */
package com.cydetec.cadesk.presenter;

/**
 * 城市经理消息
 */
public interface ICityMessagePresenter extends ILifeRecyclePresenter {

    void loadApi();
}
