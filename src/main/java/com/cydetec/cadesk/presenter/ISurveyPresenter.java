/*
 * Adds loading, reset and showTip. IStoreOperateSurveyPresenter builds on this contract.
 */
package com.cydetec.cadesk.presenter;

/**
 * 运营自查界面列表
 */
public interface ISurveyPresenter extends ILifeRecyclePresenter {

    void loadApi();

    void reset();

    void showTip();
}
