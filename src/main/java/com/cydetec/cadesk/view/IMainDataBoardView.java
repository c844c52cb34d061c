package com.cydetec.cadesk.view;

import android.support.v7.widget.RecyclerView;

import com.cydetec.cadesk.activity.MainDataBoardActivity;
import com.cydetec.cadesk.framework.activity.ILoadingView;

/**
 * 数据看板
 */
public interface IMainDataBoardView extends ILoadingView {

    /**
     * Concrete MainDataBoardActivity return type; setEditEnable and setRefreshEnable are separate
     * toggles for edit mode and refresh.
     */
    MainDataBoardActivity getActivity();

    /**
     * 设置Adapter
     * @param adapter
     */
    void setAdapter(RecyclerView.Adapter adapter);

    /**
     * 添加分割线
     * @param itemDecoration
     */
    void addItemDecoration(RecyclerView.ItemDecoration itemDecoration);

    /**
     * 设置LayoutManager
     * @param layout
     */
    void setLayoutManager(RecyclerView.LayoutManager layout);

    /**
     * 设置编辑框文字
     *
     * @param text
     */
    void setEditText(String text);

    /**
     * 设置tips
     *
     * @param tips
     */
    void setTips(String tips);

    /**
     * 设置编辑模式
     * @param edit
     */
    void setEditEnable(boolean edit);

    /**
     * 设置是否可以刷新
     * @param refresh
     */
    void setRefreshEnable(boolean refresh);
}
