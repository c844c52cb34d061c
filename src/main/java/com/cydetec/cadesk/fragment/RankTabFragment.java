/*
 * One ranking tab: a pull-to-refresh layout whose LinearLayout content is filled by
 * RankTabPresenterImpl through getContainer. On lazy load it puts its arguments into getIntent()
 * under KEY_ARGS, initializes the presenter with that Intent and loads. A pull resets the
 * presenter and loads again, and share delegates to the presenter once it exists.
 */
package com.cydetec.cadesk.fragment;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.activity.BaseActivity;
import com.cydetec.cadesk.framework.fragment.BaseTabFragment;
import com.cydetec.cadesk.presenter.IRankTabPresenter;
import com.cydetec.cadesk.presenter.impl.RankTabPresenterImpl;
import com.cydetec.cadesk.view.IRankTabView;

public class RankTabFragment extends BaseTabFragment implements IRankTabView {

    private SwipeRefreshLayout refreshLayout;

    public final static String KEY_ARGS = "key_args";

    private LinearLayout mContainerLayout;

    private IRankTabPresenter presenter;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_rank_tab_layout;
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        presenter = new RankTabPresenterImpl(this);
        // The arguments must be on the Intent before init reads it.
        getIntent().putExtra(KEY_ARGS, getArguments());
        presenter.init(getIntent());
        presenter.loadApi();
    }

    @Override
    protected void initView(View view) {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.color_0984F9);
        refreshLayout.setDistanceToTriggerSync(100);
        refreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset comes before loadApi; the listener assumes onLazyLoad has already created
                // the presenter.
                presenter.reset();
                presenter.loadApi();
            }
        });
        mContainerLayout = (LinearLayout) findViewById(R.id.ll_container);

    }

    @Override
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    @Override
    public void setRefresh(boolean isRefresh) {
        refreshLayout.setRefreshing(isRefresh);
    }

    @Override
    public ViewGroup getContainer() {
        return mContainerLayout;
    }

    @Override
    public void share() {
        if (presenter != null) {
            presenter.share();
        }
    }
}
