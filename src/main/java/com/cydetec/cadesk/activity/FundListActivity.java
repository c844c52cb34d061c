/*
 * Shows a franchisee's payment-order list with pull-to-refresh and load-more paging, and leaves
 * the data work to an IFundListPresenter. init creates the presenter, hands it the launch intent
 * (which carries the franchisee id) and starts the first load. The presenter then calls back
 * through the IFundListView methods here to install the layout manager, decorations and adapter,
 * and to report paging state to the LoadMoreRecyclerView. Each of showSuccess, showFailed and
 * showNone also stops the refresh spinner. A RESULT_OK from any screen opened from here resets the
 * presenter and reloads.
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.activity.LoadingActivity;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.cadesk.presenter.IFundListPresenter;
import com.cydetec.cadesk.presenter.impl.FundListPresenterImpl;
import com.cydetec.cadesk.view.IFundListView;
import com.cydetec.recyclerview.LoadMoreRecyclerView;

/**
 * @describe 收款订单列表
 */
public class FundListActivity extends LoadingActivity implements IFundListView {

    /**
     * Intent extra under which startForResult stores the franchisee id as a long; the presenter
     * receives the whole intent in init and reads it from there.
     */
    public static final String KEY_FRANCHISEE_ID = "key_franchisee_id";

    public static final int CODE_REFRESH = 300;

    private SwipeRefreshLayout refreshLayout;
    private LoadMoreRecyclerView recyclerView;

    IFundListPresenter presenter;

    /**
     * The caller gets requestCode back in its own onActivityResult when this screen finishes.
     */
    public static void startForResult(Activity activity, int requestCode, long franchiseeId) {
        Intent intent = new Intent(activity, FundListActivity.class);
        intent.putExtra(KEY_FRANCHISEE_ID, franchiseeId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.act_fund_list_layout;
    }

    @Override
    protected void setContentViewAfter(View contentView) {
        super.setContentViewAfter(contentView);
        super.setContentViewAfter(contentView);

        FixedToolbar toolbar = getToolbar();
        toolbar.setTitle("收款订单列表");
        toolbar.setTitleTextSize(18);
        toolbar.setTitleTextColor(Color.parseColor("#243238"));
    }

    @Override
    protected void initView() {
        super.initView();

        refreshLayout = findViewById(R.id.swipe_layout);
        refreshLayout.setColorSchemeResources(R.color.color_0984F9);
        // The user must pull 100 pixels before onRefresh fires.
        refreshLayout.setDistanceToTriggerSync(100);
        refreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The presenter is assigned only in init, so this check skips the gesture if it
                // arrives while presenter is still null.
                if (presenter != null) {
                    // reset comes before loadApi, the same order onActivityResult uses, so the
                    // presenter's state is cleared before the request is made.
                    presenter.reset();
                    presenter.loadApi(false, true);
                }
            }
        });

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setNeedLoadMore(true);
        recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (presenter != null) {
                    // Load-more passes (true, false), refresh passes (false, true), and the first
                    // load and retry pass (false, false).
                    presenter.loadApi(true, false);
                }
            }
        });

        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // With change animations off, an item updated through a change notification is redrawn in
        // place instead of cross-fading; the instanceof check skips this when the animator is not
        // a SimpleItemAnimator.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }

    @Override
    protected void init() {
        super.init();

        // The order matters: the presenter needs the intent from init before its first loadApi
        // call.
        presenter = new FundListPresenterImpl(this);
        presenter.init(getIntent());
        presenter.loadApi(false, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK triggers a reload, whatever the request code; cancelled or other results
        // leave the list as it is.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (presenter != null) {
            presenter.reset();
            presenter.loadApi(false, false);
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Unlike the other callbacks, this one does not check presenter for null and relies on
        // init having run.
        presenter.loadApi(false, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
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
    public void loadMoreFinished() {
        recyclerView.loadMoreFinish();
    }

    @Override
    public void showSuccess() {
        super.showSuccess();
        // The spinner is cleared for every outcome, so a pull-to-refresh never leaves it running.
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
    public FundListActivity getActivity() {
        // Lets the presenter get this activity with its concrete type.
        return this;
    }
}
