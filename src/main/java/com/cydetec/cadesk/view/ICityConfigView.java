package com.cydetec.cadesk.view;

import android.view.View;

import com.cydetec.cadesk.activity.CityConfigActivity;
import com.cydetec.cadesk.entity.OperateButtonList;
import com.cydetec.cadesk.framework.activity.ILoadingView;
import com.cydetec.cadesk.widget.FormItemView;
import com.cydetec.cadesk.widget.FormTextVerifyView;

/**
 * 城市配置
 */
public interface ICityConfigView extends ILoadingView {

    /**
     * 添加组视图
     * @param visible 是否可见
     * @param groupKey 组标识
     * @param title 标题
     * @param phoneVisible 电话是否展示
     */
    void addGroupView(boolean visible,String groupKey, String title, boolean phoneVisible);

    /**
     * 动态组新增表单行
     * @param group 动态组
     * @param groupKey /key
     * @param item 对应表单项
     */
    void addFormItemView(String group,String groupKey, FormItemView item);

    /**
     * 动态组新增校验视图
     * @param group 动态组
     * @param groupKey /key
     * @param item 校验视图
     */
    void addFormTextVerifyView(String group,String groupKey, FormTextVerifyView item);

    /**
     * 动态组新增自定义视图
     * @param group 动态组
     * @param groupKey /key
     * @param view 自定义视图
     */
    void addItemView(String group,String groupKey, View view);

    /**
     * 动态组新增自定义视图, 可执行增删操作的自定义视图
     * @param group 动态组
     * @param groupKey /key
     * @param view 自定义视图
     * @param shouldShowSpilt 是否展示分割线
     */
    void addItemView(String group,String groupKey, View view, boolean shouldShowSpilt);

    /**
     * 恢复视图到最初状态
     */
    void reset();

    /**
     * 寻找界面相应初始位置
     *
     * @param key
     * @return
     */
    View findViewByKey(String key);

    /**
     * 寻找对应的行，目的：找到要删除的行
     *
     * @param key
     * @return
     */
    FormItemView findFormItemView(String key);

    /**
     * 寻找分割线
     *
     * @param key
     * @return
     */
    View findSpiltViewByKey(String key);

    /**
     * 寻找组父控件
     *
     * @param key
     * @return
     */
    View findGroupViewByKey(String key);

    /**
     * 寻找校验控件父控件
     *
     * @param key
     * @return
     */
    FormTextVerifyView findTextVerifyView(String key);

    /**
     * 添加按钮数据
     *
     * @param group
     * @param button
     * @param size
     * @param spanSizeLookup
     */
    void addButtonView(String group, OperateButtonList.Button button, int size, int spanSizeLookup);

    /**
     * 从父控件移除按钮view
     */
    void removeAllButtons();


    /**
     * 寻找表单并获取内容
     *
     * @param key
     * @return
     */
    String findFormItemContent(String key);

    /**
     * 设置按钮是否可以点击
     *
     * @param enable
     */
    void setSaveEnable(boolean enable);

    /**
     * 是否可以编辑 代表了公司校验状态
     *
     * @param verify
     */
    void enableCompanyVerify(boolean verify, String key);

    /**
     * 获取当前activity
     *
     * @return
     */
    CityConfigActivity getActivity();

    /**
     * resetViewPosition
     */
    void resetViewPosition();

    /**
     * 设置标题和副标题
     *
     * @param title
     * @param subTitle
     */
    void setToolbar(String title, String subTitle);

    /**
     * 设置表单填写内容
     *
     * @param key
     * @param content
     */
    void setFormItemContent(String key, String content);

    /**
     * 设置顶层文字
     *
     * @param topInfo
     */
    void setTopInfo(String topInfo);
}
