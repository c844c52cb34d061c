package com.cydetec.cadesk.view;

import android.support.v7.widget.RecyclerView;

import com.cydetec.cadesk.fragment.BaseTodoFragment;

/**
 * 非进行中 业务列表View接口
 */
public interface IBaseTodoView {


    /**
     * 刷新数据
     * @param refresh
     */
    void setRefresh(boolean refresh);

    /**
     * 返回 Fragment
     * @return
     */
    BaseTodoFragment getFragment();

    /**
     * 展示 Loading 加载数据中
     */
    void showLoading();

    /**
     * 加载完成
     */
    void closeLoading();

    /**
     * 展示加载提示框，进度展示
     */
    void showProgress();

    /**
     * 展示列表
     */
    void showContent();

    /**
     * 展示暂无数据
     */
    void showNone();

    /**
     * 展示错误信息
     */
    void showError();

    /**
     * Toast Message
     * @param msg
     */
    void toast(String msg);

    /**
     * 加载完成
     */
    void loadMoreCompleted();

    /**
     * 加载失败
     */
    void loadMoreFailed();

    /**
     * 加载更多
     */
    void loadMoreStart();

    /**
     * 设置 LayoutManager
     * @param layout
     */
    void setLayoutManager(RecyclerView.LayoutManager layout);

    /**
     * 设置适配器
     */
    void setAdapter(RecyclerView.Adapter adapter);
}
