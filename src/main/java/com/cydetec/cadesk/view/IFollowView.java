package com.cydetec.cadesk.view;

import android.support.v7.widget.RecyclerView;

import com.cydetec.cadesk.activity.FollowActivity;
import com.cydetec.cadesk.widget.FormItemView;

/**
 * 开启跟进view
 */
public interface IFollowView {

    /**
     * 获取act
     *
     * @return
     */
    FollowActivity getActivity();

    /**
     * 获取相应ItemView
     *
     * @param key
     */
    FormItemView getFormItem(String key);

    /**
     * 获取填写内容
     *
     * @param key
     * @return
     */
    String getFormContent(String key);

    /**
     * 填写内容
     *
     * @param key
     * @param value
     */
    void setFormContent(String key, String value);

    /**
     * 是否展示加盟商名字编辑项
     *
     * @param show
     */
    void showFranchiseeEdit(boolean show);

    /**
     * 是否展示门店名字编辑项
     *
     * @param show
     */
    void showStoreEdit(boolean show);

    /**
     * 备注
     *
     * @return
     */
    String getRemark();

    /**
     * 是否可以点击提交
     *
     * @param enable
     */
    void enableCommit(boolean enable);

    /**
     * toast
     *
     * @param msg
     */
    void toast(String msg);

    /**
     * These loading states are declared here directly because this interface, unlike most views in
     * this package, does not extend ILoadingView.
     */
    void showLoading();
    void showProgress();
    void showSuccess();
    void showFailed();

    /**
     * 提交成功
     */
    void commitSuccess();

    /**
     * 获取区域RecyclerView
     *
     * @return
     */
    RecyclerView getAreaRecyclerView();

    /**
     * 是否展示授权时间
     *
     * @param present
     */
    void showAuthorizationTime(boolean present);
}
