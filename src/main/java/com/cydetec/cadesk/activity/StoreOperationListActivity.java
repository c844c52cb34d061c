/*
 * A paged list of the user's operating stores with pull-to-refresh and load-more.
 * StoreOperationListPresenterImpl installs the layout manager, adapter and decorations through the
 * view methods. It reports outcomes through showContent, showError, showNone and the loadMore
 * callbacks. A full reload with loadApi(false) runs on every onStart, on each swipe refresh, and
 * when a child screen returns CODE_REFRESH with RESULT_OK. Reaching the list end calls
 * presenter.loadMore().
 */
package com.cydetec.cadesk.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.model.StoreOperationModel;
import com.cydetec.cadesk.points.Digs;
import com.cydetec.cadesk.presenter.IStoreOperationListPresenter;
import com.cydetec.cadesk.presenter.impl.StoreOperationListPresenterImpl;
import com.cydetec.cadesk.view.IStoreOperationListView;
import com.cydetec.recyclerview.LoadMoreRecyclerView;

/**
 * 门店运营列表
 */
public class StoreOperationListActivity extends MongoActivity implements IStoreOperationListView {

    private LoadMoreRecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private IStoreOperationListPresenter presenter;

    @Override
    protected void init() {
        // Records one exposure event each time init runs.
        Digs.trackExposure("20288", "yymd", "运营门店", "yymd_store_list", "运营门店列表");

        presenter = new StoreOperationListPresenterImpl(this);
        presenter.init(getIntent());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because this is in onStart, coming back from any other screen also shows the progress
        // view and reloads from the start.
        showProgress();
        presenter.loadApi(false);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null check covers a detach before init has created the presenter.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    protected void initView() {
        getToolbar().setTitle("我的运营门店");
        getToolbar().setTitleTextSize(18);
        getToolbar().setTitleTextColor(UIUtils.getColor(R.color.color_FF243238));

        mRecyclerView = findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = findViewById(R.id.swipe_layout);
        // Styles the pull-to-refresh spinner: a colour resource, a white background, and a pull
        // distance of 100 before a refresh fires.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_0984F9);
        mSwipeRefreshLayout.setDistanceToTriggerSync(100);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        mSwipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setNeedLoadMore(true);
        // Page loads are driven by the list itself; the presenter answers through loadMoreStart,
        // loadMoreCompleted or loadMoreFailed.
        mRecyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (presenter != null) {
                    presenter.loadMore();
                }
            }
        });
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Swipe refresh reloads without showProgress, because the swipe spinner is already
        // showing; showContent, showError and showNone stop it.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadApi(false);
            }
        });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_store_operation_layout;
    }

    @Override
    protected boolean enableMongo() {
        return true;
    }

    @Override
    public StoreOperationListActivity getActivity() {
        return this;
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        mRecyclerView.setLayoutManager(layout);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a child screen that was started with CODE_REFRESH and returned RESULT_OK triggers a
        // reload here.
        if (requestCode == StoreOperationModel.CODE_REFRESH && resultCode == RESULT_OK) {
            showProgress();
            presenter.loadApi(false);
        }
    }

    @Override
    public void showContent() {
        // Every outcome ends the swipe spinner; otherwise it would keep spinning after a
        // pull-to-refresh.
        mSwipeRefreshLayout.setRefreshing(false);
        showSuccess();
    }

    @Override
    public void showError() {
        showFailed();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showNone() {
        super.showNone();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void loadMoreStart() {
        // The three load-more callbacks only pass the presenter's paging state on to the list
        // footer.
        mRecyclerView.loadMoreStart();
    }

    @Override
    public void loadMoreCompleted() {
        mRecyclerView.loadMoreComplete();
    }

    @Override
    public void loadMoreFailed() {
        mRecyclerView.loadMoreFailed();
    }

    @Override
    public void toast(String message) {
        ToastWrapperUtil.toast(message);
    }

    @Override
    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        // Decorations are added, not replaced, so each call adds another one.
        mRecyclerView.addItemDecoration(decoration);
    }

    @Override
    public int getDisplayType() {
        return 3;
    }
}
