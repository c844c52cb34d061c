/*
 * Shows a tab row above a pull-to-refresh list that loads more rows as it is scrolled, while a
 * presenter decides all content. The presenter is created in onLazyLoad and asked first for
 * configuration. It then calls back through the view methods here to install the layout manager,
 * adapter and tabs, and to report load-more and loading states. Pull-to-refresh and load-more hand
 * their work to the presenter, and onRetry reloads either configuration or data depending on
 * whether the presenter reports configuration as added.
 */
package com.cydetec.cadesk.fragment;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.FrameLayout;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.activity.StoreOperateActivity;
import com.cydetec.cadesk.framework.fragment.BaseTabFragment;
import com.cydetec.cadesk.framework.tab.Tab;
import com.cydetec.cadesk.framework.tab.TabGroup;
import com.cydetec.cadesk.framework.widget.LoadingView;
import com.cydetec.cadesk.presenter.IStoreOperatePresenter;
import com.cydetec.cadesk.presenter.impl.StoreOperatePresenterImpl;
import com.cydetec.cadesk.view.IStoreOperateView;
import com.cydetec.recyclerview.LoadMoreRecyclerView;

public class StoreOperateFragment extends BaseTabFragment implements IStoreOperateView {

    private TabGroup tabGroup;
    private SwipeRefreshLayout refreshLayout;
    private LoadMoreRecyclerView recyclerView;
    private IStoreOperatePresenter presenter;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_store_operation_layout;
    }

    @Override
    protected void initView(View view) {
        tabGroup = (TabGroup) findViewById(R.id.tab_group);
        tabGroup.setMode(0);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        refreshLayout.setColorSchemeResources(R.color.color_0984F9);
        // A pull must travel 100 pixels before onRefresh fires.
        refreshLayout.setDistanceToTriggerSync(100);
        refreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);

        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycler_view);
        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycler_view);
        // Load-more starts enabled, and the presenter can switch it through enableLoadMore.
        recyclerView.setNeedLoadMore(true);
        recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // 加载更多
                presenter.loadMore();
            }
        });

        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Order matters: reset() runs before loadApi(false), so the new load is issued
                // after the presenter's state has been reset.
                presenter.reset();
                presenter.loadApi(false);
            }
        });
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // The presenter exists only from here on, so onDestroy checks it for null in case the
        // fragment is destroyed before lazy load runs.
        presenter = new StoreOperatePresenterImpl(this);
        presenter.init(getIntent());
        // Only configuration is requested here; in this class, data loads through loadApi come
        // from onRetry and pull-to-refresh.
        presenter.loadConfigApi();
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        recyclerView.setLayoutManager(manager);
    }

    @Override
    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    /**
     * The four load-more callbacks pass the presenter's paging state straight to the list.
     */
    @Override
    public void onLoadMoreStart() {
        recyclerView.loadMoreStart();
    }

    @Override
    public void onLoadMoreFailed() {
        recyclerView.loadMoreFailed();
    }

    @Override
    public void onLoadMoreComplete() {
        recyclerView.loadMoreComplete();
    }

    @Override
    public void onLoadMoreFinished() {
        recyclerView.loadMoreFinish();
    }

    @Override
    public void enableLoadMore(boolean enable) {
        recyclerView.setNeedLoadMore(enable);
    }

    @Override
    public void clearTab() {
        // clearTab and addTab let the presenter rebuild the tab row from scratch.
        tabGroup.removeAllTabs();
    }

    @Override
    public void addTab(Tab tab) {
        tabGroup.addTab(tab, false);
    }

    @Override
    public void setRefresh(boolean isRefresh) {
        refreshLayout.setRefreshing(isRefresh);
    }

    @Override
    public void addMarginForLoadingView() {
        LoadingView loadingView = getLoadingView();
        if (loadingView == null) {
            return;
        }

        // The cast requires the loading view to sit inside a FrameLayout. The zero check makes the
        // margin be set once: with a tab row 120 pixels high the top margin becomes 120, and later
        // calls leave it alone. If the tab row has not been measured yet, its height is 0, so the
        // margin stays 0 and a later call can still set it.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) loadingView.getLayoutParams();
        if (layoutParams.topMargin == 0) {
            layoutParams.topMargin = tabGroup.getHeight();
            loadingView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public StoreOperateActivity getActivitys() {
        return (StoreOperateActivity) getActivity();
    }

    @Override
    public void showProgress() {
        // Each loading-state override also drives the refresh spinner: it is on while progress
        // shows, and off on success, failure or an empty result.
        super.showProgress();
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void showSuccess() {
        super.showSuccess();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showFailed() {
        super.showFailed();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showNone() {
        super.showNone();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // If configuration is already in, only data is reloaded, with the progress state shown;
        // otherwise configuration is requested again.
        if (presenter.isAddedConfig()) {
            showProgress();
            presenter.loadApi(false);
        } else {
            presenter.loadConfigApi();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
