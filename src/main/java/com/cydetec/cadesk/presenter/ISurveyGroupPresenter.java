package com.cydetec.cadesk.presenter;

/**
 * 现场自查和运营自查
 */
public interface ISurveyGroupPresenter extends ILifeRecyclePresenter {

    /**
     * 按钮配置
     */
    void loadConfigApi();

    /**
     * 获取漏斗结果
     */
    void loadFunnelApi();
}
