/*
 * Base tab fragment for a to-do list with pull-to-refresh and load-more, driven by an
 * IBaseTodoPresenter that the subclass creates. onCreate requires a non-null presenter. initView
 * wires the swipe refresh to a reset load and the recycler view to presenter.loadMore, and turns
 * off item change animations. The presenter then reports refresh, load-more, modal loading and
 * toast states back through the IBaseTodoView callbacks, which map them onto the spinner, the list
 * footer and a modal dialog.
 */
package com.cydetec.cadesk.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.fragment.BaseTabFragment;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.presenter.IBaseTodoPresenter;
import com.cydetec.cadesk.view.IBaseTodoView;
import com.cydetec.common.ui.view.ModalLoadingView;
import com.cydetec.recyclerview.LoadMoreRecyclerView;

public abstract class BaseTodoFragment extends BaseTabFragment implements IBaseTodoView {
    private SwipeRefreshLayout refreshLayout;
    private LoadMoreRecyclerView recyclerView;
    protected IBaseTodoPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter == null) {
            // Fails fast during creation; after onCreate the presenter is never null, and the
            // refresh listener depends on that.
            throw new NullPointerException("the presenter is null,maybe you should use this fragment correct");
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_todo_list;
    }

    @Override
    protected void initView(View view) {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        refreshLayout.setColorSchemeResources(R.color.color_0984F9);
        // The trigger distance is in raw pixels, not scaled with screen density.
        refreshLayout.setDistanceToTriggerSync(100);
        refreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadApiAfterReset(true);
            }
        });

        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setNeedLoadMore(true);
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (presenter != null) {
                    presenter.loadMore();
                }
            }
        });
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        recyclerView.setLayoutManager(layout);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showProgress() {
        // Shows only the pull-to-refresh spinner; the modal dialog is separate and handled in
        // showLoading.
        refreshLayout.setRefreshing(true);
    }

    private ModalLoadingView loadingView;

    @Override
    public void showLoading() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Created once per fragment on first use, and only while attached to an activity.
        if (null == loadingView) {
            loadingView = new ModalLoadingView(activity);
        }
        loadingView.show();
    }

    @Override
    public void closeLoading() {
        // Does nothing when no dialog was made or it is already hidden.
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }
    }

    @Override
    public void showContent() {
        // Each of these end states only stops the refresh spinner.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showError() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showNone() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void loadMoreStart() {
        recyclerView.loadMoreStart();
    }

    @Override
    public void loadMoreCompleted() {
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadMoreFailed() {
        recyclerView.loadMoreFailed();
    }

    @Override
    public void setRefresh(boolean refresh) {
        refreshLayout.setRefreshing(refresh);
    }

    @Override
    public void toast(String msg) {
        ToastWrapperUtil.toast(msg);
    }

    protected abstract IBaseTodoPresenter createPresenter();

    @Override
    public BaseTodoFragment getFragment() {
        return this;
    }
}
