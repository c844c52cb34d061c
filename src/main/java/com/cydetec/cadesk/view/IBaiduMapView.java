package com.cydetec.cadesk.view;

import android.support.v7.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.cydetec.cadesk.activity.BaiduMapActivity;
import com.cydetec.cadesk.framework.activity.ILoadingView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

/**
 * 百度地图
 */
public interface IBaiduMapView extends ILoadingView{
    void setEditable(boolean state);

    /**
     * 加载更多
     */
    void onLoadMoreStart();

    /**
     * Counterpart of onLoadMoreFailed for the successful case.
     */
    void onLoadMoreComplete();

    void onLoadMoreFailed();

    /**
     * 关闭界面加载动画
     */
    void closeLoading();

    /**
     * 定位后的地图展示状态
     *
     * @param x
     * @param y
     */
    void navigateToUserLocation(double x, double y);

    /**
     * Exposes the Baidu SDK map object so callers can drive the map directly.
     */
    BaiduMap getBaiduMap();

    /**
     * 隐藏键盘
     */
    void hideKeyWord();

    /**
     * 切换到地图
     */
    void showMapView();

    /**
     * 获取当前城市
     *
     * @return
     */
    String getCity();

    /**
     * 提示信息
     *
     * @param msg
     */
    void showToaster(String msg);


    /**
     * set up the recyclerview's LayoutManager
     *
     * @param layout
     */
    void setLayoutManager(RecyclerView.LayoutManager layout);

    /**
     * set up the recyclerview's Adapter
     *
     * @param adapter
     */
    void setAdapter(OrdinaryAdapter adapter);

    /**
     * Narrowed to BaiduMapActivity so callers can reach that screen's own members without a cast.
     */
    BaiduMapActivity getActivity();

    /**
     * 是否可以加载更多
     *
     * @param can
     */
    void loadMoreEnable(boolean can);
}
