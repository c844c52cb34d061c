/*
 * Shows one day, week or month page of the survey as a pull-to-refresh list, driven by a presenter
 * built in onLazyLoad. The page's arguments Bundle is wrapped into an Intent because the
 * presenter's init takes an Intent. Refresh, title changes and height changes are also passed up
 * to a SurveyGroupFragment parent, which keeps the group's funnel and title in step with the page.
 * Activity results are forwarded to the presenter.
 */
package com.cydetec.cadesk.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.activity.BaseActivity;
import com.cydetec.cadesk.framework.fragment.BaseTabFragment;
import com.cydetec.cadesk.presenter.ISurveyPresenter;
import com.cydetec.cadesk.presenter.impl.SurveyPresenterImpl;
import com.cydetec.cadesk.view.ISurveyView;

/**
 * @description 经分业务 (日周月)的概况
 */
public class SurveyTabFragment extends BaseTabFragment implements ISurveyView {

    public static final String KEY_ARGS = "key_args";
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    private ISurveyPresenter presenter;

    /**
     * Returns true whatever the request code or data.
     */
    @Override
    public boolean enableActivityResult(int requestCode, Intent data) {
        return true;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_survey_layout;
    }

    @Override
    protected void initView(View view) {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        refreshLayout.setColorSchemeResources(R.color.color_0984F9);
        refreshLayout.setDistanceToTriggerSync(100);
        refreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The parent's funnel is reloaded before this page resets and reloads its own
                // data.
                Fragment parent = getParentFragment();
                if (parent instanceof SurveyGroupFragment) {
                    ((SurveyGroupFragment) parent).onRefresh();
                }
                presenter.reset();
                presenter.loadApi();
            }
        });
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        presenter = new SurveyPresenterImpl(this);
        Intent intent = new Intent();
        // The whole Bundle becomes one extra, so the int sits one level down: for the week page,
        // getBundleExtra(KEY_ARGS) yields a Bundle whose KEY_ARGS value is 3.
        intent.putExtra(KEY_ARGS, getArguments());
        presenter.init(intent);
        presenter.loadApi();
    }

    @Override
    protected void onActivityResultReceive(int requestCode, int resultCode, Intent data) {
        super.onActivityResultReceive(requestCode, resultCode, data);
        // Results reach the presenter after the base class has handled them.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    public void showTip() {
        // The null check matters because the parent may forward a title tap before this page's
        // lazy load has built the presenter.
        if (presenter != null) {
            presenter.showTip();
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
        // Jumps to the top without animation.
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void setViewPagerHeight(int height) {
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
        // The title is shown in the parent's tvTitle; with no SurveyGroupFragment parent it is
        // dropped.
        Fragment fragment = getParentFragment();
        if (fragment instanceof SurveyGroupFragment) {
            ((SurveyGroupFragment) fragment).setSurveyTitle(content);
        }
    }

    /**
     * Left empty, so update times from the presenter are not displayed on this page.
     */
    @Override
    public void setUpdateTime(String time) {

    }
}
