/*
 * Adds loading with a refresh flag and onNextStep to the lifecycle presenter contract.
 */
package com.cydetec.cadesk.presenter;

/**
 * 获取发发现页面item
 */
public interface IPubPresenter extends ILifeRecyclePresenter {
    void loadApi(boolean refresh);
    void onNextStep();
}
