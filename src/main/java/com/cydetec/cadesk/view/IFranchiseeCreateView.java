package com.cydetec.cadesk.view;

import android.support.v7.widget.RecyclerView;

import com.cydetec.cadesk.activity.FranchiseeCreateActivity;
import com.cydetec.cadesk.framework.activity.ILoadingView;
import com.cydetec.cadesk.widget.FormItemView;

/**
 * 创建加盟商
 */
public interface IFranchiseeCreateView extends ILoadingView {

    /**
     * 获取表单项
     *
     * @param tag
     * @return
     */
    FormItemView getFromItem(String tag);

    /**
     * 获取表单项内容
     *
     * @param tag
     * @return
     */
    String getFormItemContent(String tag);

    /**
     * 相应表单进行填写
     *
     * @param tag
     * @param content
     */
    void setFormItemContent(String tag, String content);

    /**
     * Toast
     * @param msg
     */
    void toast(String msg);

    /**
     * 是否可以提交
     *
     * @param canCommit
     */
    void enableCommit(boolean canCommit);

    /**
     * 获取合作人
     *
     * @return
     */
    String getPartners();

    /**
     * 获取act
     *
     * @return
     */
    FranchiseeCreateActivity getActivity();

    /**
     * 证件图照
     *
     * @return
     */
    RecyclerView getLicenseRecyclerView();
}
