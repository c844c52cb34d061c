package com.cydetec.cadesk.view;

import android.support.v7.widget.RecyclerView;

import com.cydetec.cadesk.activity.BaseChangeInfoActivity;
import com.cydetec.cadesk.framework.activity.ILoadingView;

/**
 * 变更信息
 */
public interface IChangeInfoView extends ILoadingView {

    /**
     * 获取其他等级
     *
     * @return
     */
    String getOtherRank();

    /**
     * 是否可以点击提交
     */
    void setCommitEnable(boolean enable);

    /**
     * 更新对应位置是否可见
     *
     * @param position
     * @param visible
     */
    void setItemVisible(int position, boolean visible);

    /**
     * 获取对应的RecyclerView
     *
     * @param key
     * @return
     */
    RecyclerView getRecyclerView(String key);

    /**
     * 更新加盟商基本信息表单
     * @param key
     * @param value
     */
    void setFormItemContent(String key, String value);

    /**
     * act
     *
     * @return
     */
    BaseChangeInfoActivity getActivity();

    /**
     * 获取填写内容
     * @param key
     * @return
     */
    String getFormItemContent(String key);

    /**
     * 修改加盟商id
     *
     * @param id
     */
    void setFranchiseeId(String id);

    /**
     * 修改加盟商名字
     *
     * @param franchiseeName
     */
    void setFranchiseeName(String franchiseeName);

    /**
     * 加盟商电话
     *
     * @param phone
     */
    void setFranchiseePhone(String phone);

    /**
     * 加盟商状态
     *
     * @param status
     */
    void setFranchiseeStatus(String status);

    /**
     * 设置门店属性
     * @param attr
     */
    void setStoreAttr(String attr);
}
