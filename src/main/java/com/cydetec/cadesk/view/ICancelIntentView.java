package com.cydetec.cadesk.view;

import com.cydetec.cadesk.activity.CancelIntentActivity;
import com.cydetec.cadesk.framework.activity.ILoadingView;
import com.cydetec.cadesk.widget.FormItemView;

/**
 * 取消意向数据view
 */
public interface ICancelIntentView extends ILoadingView {

    /**
     * 获取act
     *
     * @return
     */
    CancelIntentActivity getActivity();

    /**
     * 获取对应填写框
     *
     * @param key
     * @return
     */
    FormItemView getFormItem(String key);

    /**
     * 获取对应内容
     *
     * @param key
     * @return
     */
    String getFormContent(String key);

    /**
     * 设置填写内容
     *
     * @param key
     * @param value
     */
    void setFormContent(String key, String value);

    /**
     * 获取备注
     *
     * @return
     */
    String getRemarkContent();

    /**
     * Toast
     *
     * @param msg
     */
    void toast(String msg);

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
}
