package com.cydetec.cadesk.view;

import android.support.v7.widget.RecyclerView;

import com.cydetec.cadesk.activity.FeedBackActivity;
import com.cydetec.cadesk.framework.activity.ILoadingView;

/**
 * 意见反馈view
 */
public interface IFeedBackView extends ILoadingView {

    /**
     * 获取act
     *
     * @return
     */
    FeedBackActivity getActivity();

    /**
     * 获取描述
     *
     * @return
     */
    String getContentDescription();

    /**
     * 是否可以提交
     *
     * @param enable
     */
    void enableCommit(boolean enable);

    /**
     * 提交成功
     */
    void commitSuccess();

    /**
     * 获取RecyclerView
     *
     * @return
     */
    RecyclerView getRecyclerView();
}
