package com.cydetec.cadesk.view;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

/**
 * 消息记录列表view
 */
public interface IFranchiseeMessageView {

    /**
     * getActivity
     * @return
     */
    Activity getActivity();

    /**
     * 设置布局形式
     * @param layout
     */
    void setLayoutManager(RecyclerView.LayoutManager layout);

    /**
     * 添加线
     *
     * @param itemDecoration
     */
    void addItemDecoration(RecyclerView.ItemDecoration itemDecoration);

    /**
     * 展示错误情况
     */
    void showFialed();

    /**
     * 展示Loading
     */
    void showProgress();

    /**
     *  展示成功
     */
    void showSuceess();

    /**
     * 设置adapter
     * @param adapter
     */
    void setAdapter(RecyclerView.Adapter adapter);
}
