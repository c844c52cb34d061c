/*
 * Extends ISurveyPresenter with a status load and a toDetail call.
 */
package com.cydetec.cadesk.presenter;

/**
 * 门店运营种的运营自查
 */
public interface IStoreOperateSurveyPresenter extends ISurveyPresenter {
    void loadStatusApi();

    void toDetail();

}
