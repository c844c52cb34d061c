/*
 * Shows a titled summary with an update time above a pull-to-refresh list, with the content
 * supplied by a presenter created in onLazyLoad. Lazy load, retry and pull-to-refresh each issue
 * the same pair of requests, loadApi and loadStatusApi, and refresh calls reset before them. The
 * title block is hidden when a refresh starts and shown again when the presenter delivers a title
 * through setSurveyTitle. Height changes requested by the presenter reach the parent only when it
 * is a SurveyGroupFragment.
 */
package com.cydetec.cadesk.fragment;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.activity.BaseActivity;
import com.cydetec.cadesk.framework.fragment.BaseTabFragment;
import com.cydetec.cadesk.presenter.IStoreOperateSurveyPresenter;
import com.cydetec.cadesk.presenter.impl.StoreOperateSurveyPresenterImpl;
import com.cydetec.cadesk.view.ISurveyView;

public class StoreOperateSurveyFragment extends BaseTabFragment implements ISurveyView {

    private RecyclerView recyclerView;
    private IStoreOperateSurveyPresenter presenter;
    private SwipeRefreshLayout refreshLayout;
    private TextView tvTitle;
    private TextView tvTime;
    private View titleContainer;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_store_operate_survey_layout;
    }

    @Override
    protected void initView(View view) {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        titleContainer = findViewById(R.id.ll_title_container);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTime = (TextView) findViewById(R.id.tv_time);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Tapping the title asks the presenter to show its tip.
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showTip();
            }
        });
        refreshLayout.setColorSchemeResources(R.color.color_0984F9);
        refreshLayout.setDistanceToTriggerSync(100);
        refreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The title block stays hidden from the moment of refresh until setSurveyTitle
                // makes it visible again.
                titleContainer.setVisibility(View.GONE);
                presenter.reset();
                presenter.loadApi();
                presenter.loadStatusApi();
            }
        });
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        presenter = new StoreOperateSurveyPresenterImpl(this);
        presenter.init(getIntent());
        presenter.loadApi();
        // Status is requested separately from the main data, and retry and refresh repeat both
        // calls.
        presenter.loadStatusApi();
    }

    @Override
    public void onRetry() {
        super.onRetry();
        presenter.loadApi();
        presenter.loadStatusApi();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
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

    @Override
    public void scrollToFirst() {
        // Scrolls back with animation, unlike SurveyTabFragment, which jumps to the top.
        recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void setViewPagerHeight(int height) {
        // With any other parent, or none, the requested height is dropped.
        Fragment parent = getParentFragment();
        if (parent instanceof SurveyGroupFragment) {
            ((SurveyGroupFragment) parent).setViewPagerHeight(height);
        }
    }

    @Override
    public void setRefresh(boolean isRefresh) {
        refreshLayout.setRefreshing(isRefresh);
    }

    @Override
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    @Override
    public void setSurveyTitle(String content) {
        tvTitle.setText(content);
        // Showing the container here undoes the hiding done when a refresh starts.
        titleContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void setUpdateTime(String time) {
        tvTime.setText(time);
    }
}
