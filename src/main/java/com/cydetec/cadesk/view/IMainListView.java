package com.cydetec.cadesk.view;

import android.support.v7.widget.RecyclerView;

import com.cydetec.cadesk.fragment.BaseListFragment;
import com.cydetec.cadesk.framework.tab.Tab;

/**
 * 进行中的业务列表View接口
 */
public interface IMainListView {

    /**
     * 是否可以刷新
     *
     * @param canRefresh
     */
    void setRefresh(boolean canRefresh);

    /**
     * 添加Tab
     *
     * @param tab
     */
    void addTab(Tab tab);

    /**
     * 清空Tab
     */
    void clearTab();

    /**
     * 获取Fragment
     *
     * @return
     */
    BaseListFragment getFragment();

    /**
     * 展示加载中 Loading
     */
    void showLoading();

    /**
     * 关闭加载动作
     */
    void closeLoading();

    /**
     * 展示进度
     */
    void showProgress();

    /**
     * 展示加载内容
     */
    void showContent();

    /**
     * 展示无数据
     */
    void showNone();

    /**
     * 展示错误提示
     */
    void showError();

    /**
     * 提示消息
     *
     * @param msg
     */
    void toast(String msg);

    /**
     * 加载完成
     */
    void loadMoreCompleted();

    /**
     * 加载失败
     */
    void loadMoreFailed();

    /**
     * 加载更多
     */
    void loadMoreStart();

    /**
     * 配置 LayoutManager
     *
     * @param layout
     */
    void setLayoutManager(RecyclerView.LayoutManager layout);

    /**
     * 配置适配器
     *
     * @param adapter
     */
    void setAdapter(RecyclerView.Adapter adapter);

    /**
     * 添加分割线
     *
     * @param itemDecoration
     */
    void addItemDecoration(RecyclerView.ItemDecoration itemDecoration);

}
