/*
 * Screen contract that takes one ranking entry plus a type code, adding these to ILoadingView's
 * states.
 */
package com.cydetec.cadesk.view;

import com.cydetec.cadesk.entity.AgentShareInfo;
import com.cydetec.cadesk.framework.activity.BaseActivity;
import com.cydetec.cadesk.framework.activity.ILoadingView;

/**
 * 达成和分享
 */
public interface IAgentShareView extends ILoadingView {

    /**
     * Gives callers the hosting BaseActivity.
     */
    BaseActivity getActivity();

    /**
     * 设置经纪人信息
     * @param item 排行项
     * @param type 类型
     */
    void setAgentInfo(AgentShareInfo.RankItem item, int type);

    void showProgressNone();
}
