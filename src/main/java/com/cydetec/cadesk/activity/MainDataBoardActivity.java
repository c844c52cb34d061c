/*
 * Drives the data board screen: the activity only owns widgets, while an IMainDataBoardPresenter
 * created in init() loads data and pushes results back through the view setters (adapter, layout
 * manager, decorations, tips, edit button state). The first load starts with showProgress() and
 * presenter.loadApi(), and a pull on the SwipeRefreshLayout calls loadApi() again. Whichever of
 * showSuccess, showFailed or showNone the presenter reports also stops the refresh spinner, so
 * both entry paths end the same way.
 */
package com.cydetec.cadesk.activity;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.activity.LoadingActivity;
import com.cydetec.cadesk.framework.task.MainThreadExecutor;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.cadesk.points.Digs;
import com.cydetec.cadesk.presenter.IMainDataBoardPresenter;
import com.cydetec.cadesk.presenter.impl.MainDataBoardPresenterImpl;
import com.cydetec.cadesk.view.IMainDataBoardView;

/**
 * 数据看板首页
 */

public class MainDataBoardActivity extends LoadingActivity implements IMainDataBoardView {
    /**
     * Created in init(); the refresh listener, the edit click handler and onDestroy all go through
     * it.
     */
    private IMainDataBoardPresenter presenter;
    private RecyclerView recyclerView;
    private TextView tipsTv;
    /**
     * Found only in setContentViewAfter() and left null when there is no toolbar, no commit menu
     * item or no action view, so setEditText and setEditEnable rely on that lookup having
     * succeeded.
     */
    private TextView tvEdit;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected int getLayoutRes() {
        return R.layout.act_main_data_board_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        tipsTv = (TextView) findViewById(R.id.tv_tips);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.color_0984F9);
        // The pull distance and the spinner's end offset both go through UIUtils.getPixel rather
        // than being passed as raw pixel counts.
        refreshLayout.setDistanceToTriggerSync(UIUtils.getPixel(50));
        refreshLayout.setProgressViewEndTarget(true, UIUtils.getPixel(100));
        refreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // A pull only asks for fresh data; the spinner is stopped later by showSuccess, showFailed
        // or showNone.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                presenter.loadApi();
            }
        });
    }

    @Override
    protected void setContentViewAfter() {
        super.setContentViewAfter();
        FixedToolbar toolbar = getToolbar();
        if (toolbar == null) {
            return;
        }
        // Only the title depends on enableTooleBar(); the edit menu below is inflated whenever a
        // toolbar exists.
        if (enableTooleBar()) {
            toolbar.setTitleTextSize(18);
            toolbar.setTitle("数据看板");
        }
        toolbar.inflateMenu(R.menu.menu_commit);
        MenuItem item = toolbar.getMenu().findItem(R.id.menu_commit);
        if (item != null) {
            View actionView = item.getActionView();
            if (actionView != null) {
                // The clickable view is the TextView inside the menu item's action view, so its
                // label can be changed to "编辑" and later by setEditText.
                tvEdit = (TextView) actionView.findViewById(R.id.tv_commit);
                if (tvEdit != null) {
                    tvEdit.setText("编辑");
                    tvEdit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.edit();
                        }
                    });
                }
            }
        }

    }

    @Override
    protected boolean enableSwipeBackActivity() {
        return false;
    }

    @Override
    protected void init() {
        super.init();
        Digs.trackExposure("20282", "sjkb", "数据看板", "sjkb_sy", "数据看板首页");
        // The presenter must exist before init(getIntent()) and the first loadApi(), which both
        // call into it.
        presenter = new MainDataBoardPresenterImpl(this);
        presenter.init(getIntent());

        // Shows the full-screen loading state for the first load; later refreshes show only the
        // SwipeRefreshLayout spinner.
        showProgress();
        presenter.loadApi();
    }

    @Override
    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        recyclerView.addItemDecoration(decor);
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);

    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    /**
     * Shows the tip right away and posts a hide task 30 * 1000 ms (30 seconds) later, tagged with
     * getTaskTag(); every call posts its own hide task.
     */
    @Override
    public void setTips(String tips) {
        tipsTv.setText(tips);
        tipsTv.setVisibility(View.VISIBLE);
        MainThreadExecutor.postDelayed(getTaskTag(), new Runnable() {
            @Override
            public void run() {
                tipsTv.setVisibility(View.GONE);
            }
        }, 30 * 1000);
    }

    @Override
    public void setEditText(String text) {
        tvEdit.setText(text);
    }

    @Override
    public void setRefreshEnable(boolean enable) {
        refreshLayout.setEnabled(enable);
    }

    @Override
    public void setEditEnable(boolean enable) {
        tvEdit.setEnabled(enable);
    }

    @Override
    public MainDataBoardActivity getActivity() {
        return this;
    }

    /**
     * Each of the three outcome callbacks stops the spinner after the base state change, so a
     * pull-to-refresh never stays spinning whatever the result.
     */
    @Override
    public void showFailed() {
        super.showFailed();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showSuccess() {
        super.showSuccess();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showNone() {
        super.showNone();
        refreshLayout.setRefreshing(false);
    }

    /**
     * The presenter is torn down after the base class's own teardown and only if init() got far
     * enough to create it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

}
