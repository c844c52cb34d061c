/*
 * Adds loading, download, previous and next page loads, and config loading.
 */
package com.cydetec.cadesk.presenter;

/**
 * 现场自查详情页
 */
public interface ISurveyDetailPresenter extends ILifeRecyclePresenter {

    void loadApi();

    void download();

    void loadPrePage();

    void loadNextPage();

    void loadConfigApi();
}
