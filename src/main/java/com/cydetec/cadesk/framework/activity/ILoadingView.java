package com.cydetec.cadesk.framework.activity;

/**
 * 加载状态的 view
 */
public interface ILoadingView {
    //显示加载中
    void showLoading();

    //显示加载中数据成功
    void showLoadingSuccess();

    //显示数据成功
    void showSuccess();

    //显示失败
    void showFailed();

    //显示无数据
    void showNone();

    //显示网络错误
    void showNetError();

    //点击重试回调
    void onRetry();

    /**
     * Shows a progress state. LoadingActivity passes it to LoadingView.showProgress.
     */
    void showProgress();
}
