/*
 * Extends IChangeInfoPresenter with onRetry and nextStep, which IFranchiseeChangeInfoPresenter
 * does not add.
 */
package com.cydetec.cadesk.presenter;

public interface IStoreChangeInfoPresenter extends IChangeInfoPresenter {
    void onRetry();

    void nextStep();
}
