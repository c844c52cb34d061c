package com.cydetec.cadesk.view;

import android.view.View;

import com.cydetec.cadesk.framework.activity.BaseActivity;
import com.cydetec.cadesk.framework.activity.ILoadingView;
import com.cydetec.cadesk.widget.FormItemView;
import com.cydetec.cadesk.widget.ImageContainerView;
import com.cydetec.cadesk.widget.LimitEditTextView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 意向协议
 */
public interface IAgreementInfoView extends ILoadingView {

    /**
     * 获取act
     *
     * @return
     */
    BaseActivity getAct();

    /**
     * 添加组
     *
     * @param group    动态组
     * @param groupKey 组标识
     */
    void addGroupView(String group, String groupKey);

    /**
     * 普通数据组
     *
     * @param group    动态组
     * @param groupKey 组标识
     * @param item     填写内容
     */
    void addFormItemView(String group, String groupKey, FormItemView item);

    /**
     * 时间数据组
     *
     * @param group    动态组
     * @param groupKey 组标识
     * @param item     填写内容
     */
    void addFormDateItemView(String group, String groupKey, FormItemView item);

    /**
     * 单选数据组
     *
     * @param group    动态组
     * @param groupKey 组标识
     * @param item     填写内容
     */
    void addSingleSelectView(String group, String groupKey, FormItemView item);

    /**
     * 多选数据组
     *
     * @param group    动态组
     * @param groupKey 组标识
     * @param item     填写内容
     */
    void addMultiSelectView(String group, String groupKey, FormItemView item);

    /**
     * 文本组
     *
     * @param group    动态组
     * @param groupKey 组标识
     * @param item     填写内容
     */
    void addTextAreaView(String group, String groupKey, LimitEditTextView item);

    /**
     * 图片组
     *
     * @param group    动态组
     * @param groupKey 组标识
     * @param item     填写内容
     */
    void addFormImageView(String group, String groupKey, ImageContainerView item);

    /**
     * 获取所有填写内容
     *
     * @return
     */
    Map<String, LinkedHashMap<String, FormItemView>> getFormItems();

    /**
     * 获取其他填写内容
     *
     * @return
     */
    Map<String, LinkedHashMap<String, View>> getOtherFormItems();

    /**
     * 重置界面
     */
    void reset();
}
