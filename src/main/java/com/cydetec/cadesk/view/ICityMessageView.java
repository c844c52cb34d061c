package com.cydetec.cadesk.view;

import android.app.Activity;

import com.cydetec.cadesk.framework.activity.ILoadingView;

import java.util.List;

/**
 * 城市信息
 */
public interface ICityMessageView extends ILoadingView {

    /**
     * 动态组展示view
     * @param visible 组是否可见
     * @param title 显示标题
     * @param clickable 是否可以点击
     */
    void addGroupView(boolean visible,String title, boolean clickable);

    /**
     * 动态组新增文本数据行
     * @param groupKey 组标识
     * @param title 标题
     * @param content 内容
     */
    void addTextItemView(String groupKey, String title, String content);


    /**
     * 动态组新增图片组
     * @param groupKey 组标识
     * @param title 标题
     * @param photos 图片
     */
    void addImageItemView(String groupKey,String title, List<String> photos);

    /**
     * getAct
     * @return
     */
    Activity getAct();

}
