/*
 * Adds a single no-argument loadApi to the lifecycle presenter contract.
 */
package com.cydetec.cadesk.presenter;

/**
 * 加盟商列表门店消息通知界面列表
 */
public interface IStoreMessagePresenter extends ILifeRecyclePresenter {

    void loadApi();
}
