/*
 * Adds only onTry. IBranchMessageTipPresenter builds on this contract and adds a success query.
 */
package com.cydetec.cadesk.presenter;

/**
 * 带通知界面
 */
public interface IMessageTipPresenter extends ILifeRecyclePresenter {

    void onTry();
}
