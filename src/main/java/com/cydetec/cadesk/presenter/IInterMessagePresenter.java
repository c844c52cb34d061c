/*
 * Adds only loadApi. IStoreInterPresenter extends this contract and redeclares that method.
 */
package com.cydetec.cadesk.presenter;

/**
 * 面试消息
 */
public interface IInterMessagePresenter extends ILifeRecyclePresenter {

    void loadApi();
}
