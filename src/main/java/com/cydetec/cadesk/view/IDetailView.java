package com.cydetec.cadesk.view;

import android.widget.TextView;

import com.cydetec.cadesk.entity.OperateButtonList;
import com.cydetec.cadesk.framework.activity.BaseTabActivity;
import com.cydetec.cadesk.framework.activity.ILoadingView;

/**
 * 详情View
 */
public interface IDetailView extends ILoadingView {

    /**
     * Activity
     *
     * @return
     */
    BaseTabActivity getActivity();

    /**
     * 清空按钮
     */
    void clearOperates();

    /**
     * 生成按钮
     *
     * @param button
     * @return
     */
    TextView createOperateView(OperateButtonList.Button button);

    /**
     * 完成并返回结果
     */
    void finishResult();

    /**
     * 添加更多按钮
     */
    void addMoreOperateView();

    /**
     * 添加操作按钮
     *
     * @param button
     * @param currentChildCount
     * @param columnNumber
     */
    void addOperateView(OperateButtonList.Button button, int currentChildCount, int columnNumber);

    /**
     * 刷新Tab数据
     */
    void updateTabFragment();
}
