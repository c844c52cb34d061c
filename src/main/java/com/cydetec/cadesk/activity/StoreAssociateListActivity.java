/*
 * Shows a franchisee's linked stores in a paged, pull-to-refresh list, while a presenter owns the
 * data, adapter, selection and result logic and drives this screen back through the view
 * interface. Callers start it for a result with a franchisee id and an optional follow flag as
 * extras, and init hands the launching intent to the presenter before the first load runs behind a
 * progress state. Swipe-to-refresh resets the presenter and reloads, and reaching the list end
 * asks it for the next page. The presenter field is only assigned in init, so every listener wired
 * here relies on it being set by the time it fires.
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.activity.LoadingActivity;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.cadesk.points.Digs;
import com.cydetec.cadesk.presenter.IStoreAssociateListPresenter;
import com.cydetec.cadesk.presenter.impl.StoreAssociateListPresenterImpl;
import com.cydetec.cadesk.view.IStoreAssociateListView;
import com.cydetec.recyclerview.LoadMoreRecyclerView;

public class StoreAssociateListActivity extends LoadingActivity implements IStoreAssociateListView {

    /**
     * Extra holding the franchisee id as a long; this activity never reads it itself, because the
     * whole intent is handed to the presenter.
     */
    public static final String KEY_FRANCHISEE_ID = "franchisee_id";
    /**
     * Boolean extra that only the four-argument starter puts on the intent.
     */
    public static final String KEY_FROM_FOLLOW = "key_from_follow";

    public static final int CORE_REFRESH = 0;

    private IStoreAssociateListPresenter presenter;

    private FixedToolbar mFixedToolbar;
    private TextView mTvSelect;
    private Button mEditBtn;
    private View mDivider;
    private LoadMoreRecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Leaves the follow extra absent, so any reader of it sees its default.
     */
    public static void startForResult(Activity activity, int requestCode, long id) {
        Intent intent = new Intent(activity, StoreAssociateListActivity.class);
        intent.putExtra(KEY_FRANCHISEE_ID, id);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same launch as the three-argument starter, plus the follow flag.
     */
    public static void startForResult(Activity activity, int requestCode, long id, boolean isFollow) {
        Intent intent = new Intent(activity, StoreAssociateListActivity.class);
        intent.putExtra(KEY_FRANCHISEE_ID, id);
        intent.putExtra(KEY_FROM_FOLLOW, isFollow);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because the presenter stays null if the activity is destroyed before init
        // assigns it.
        if (this.presenter != null) {
            this.presenter.onDestroy();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        this.mFixedToolbar = getToolbar();
        // Title can later be replaced by followType.
        this.mFixedToolbar.setTitle("关联门店");
        this.mFixedToolbar.setTitleTextSize(18);
        this.mFixedToolbar.setTitleTextColor(UIUtils.getColor(R.color.color_FF243238));
        this.mFixedToolbar.inflateMenu(R.menu.menu_select);
        // The select text lives inside the menu item's action view, so it is reached through the
        // toolbar menu rather than the content layout; it stays hidden until initEditPermission
        // shows it.
        this.mTvSelect = mFixedToolbar.getMenu().findItem(R.id.menu_select).getActionView().findViewById(R.id
                .tv_select);
        this.mTvSelect.setVisibility(View.GONE);

        this.mEditBtn = (Button) findViewById(R.id.btn_edit);
        this.mDivider = findViewById(R.id.divider);
        // Divider and edit button start hidden; only initEditPermission makes them visible.
        this.mDivider.setVisibility(View.GONE);
        this.mEditBtn.setVisibility(View.GONE);
        this.mRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycler_view);
        // The load-more listener only forwards to the presenter, which reports progress back
        // through loadMoreStart, loadMoreCompleted and loadMoreFailed.
        this.mRecyclerView.setNeedLoadMore(true);
        this.mRecyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.loadMore();
            }
        });
        this.mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        this.mSwipeRefreshLayout.setColorSchemeResources(R.color.color_0984F9);
        this.mSwipeRefreshLayout.setDistanceToTriggerSync(100);
        this.mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        this.mSwipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        this.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The presenter is reset first and then asked to load with the same loadApi(false)
                // call used for the first load in init.
                presenter.reset();
                presenter.loadApi(false);
            }
        });
    }

    @Override
    protected void init() {
        // Exposure event is sent each time init runs, before the presenter exists.
        Digs.trackExposure("20290", "bktd", "贝壳拓店", "bktd_asso_store_list", "贝壳拓店_关联门店列表");
        this.presenter = new StoreAssociateListPresenterImpl(this);
        // The presenter must read the intent extras before loadApi, since it is the only consumer
        // of them.
        this.presenter.init(getIntent());
        // The progress state entered here is left through showSuccess or showFailed in the load
        // callbacks below.
        showProgress();
        this.presenter.loadApi(false);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.act_store_associate_list_layout;
    }

    @Override
    public void loadMoreStart() {
        this.mRecyclerView.loadMoreStart();
    }

    @Override
    public void loadMoreCompleted() {
        this.mRecyclerView.loadMoreComplete();
    }

    @Override
    public void loadMoreFailed() {
        this.mRecyclerView.loadMoreFailed();
    }

    @Override
    public void followType() {
        // Follow mode hides the select text and edit button again, even if initEditPermission had
        // shown them.
        this.mTvSelect.setVisibility(View.GONE);
        this.mEditBtn.setVisibility(View.GONE);
        this.mFixedToolbar.setTitle("请选择门店");
    }

    @Override
    public void onLoadFailed() {
        // Also stops the refresh spinner, because the same callback ends both the first load and a
        // pull refresh.
        this.showFailed();
        this.mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadCompleted() {
        this.showSuccess();
        this.mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void closeLoading() {
        // Behaves exactly like onLoadCompleted: shows content and stops the spinner.
        this.showSuccess();
        this.mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        this.mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.mRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void setDeleteEnable(boolean isEnable) {
        // Enabled uses red text on white; disabled uses grey text on a light grey background, and
        // the button's clickability follows the same flag.
        if (isEnable) {
            mEditBtn.setTextColor(getResources().getColor(R.color.color_FFEC3737));
            mEditBtn.setBackgroundColor(Color.WHITE);
        } else {
            mEditBtn.setTextColor(getResources().getColor(R.color.color_FFD2D2D2));
            mEditBtn.setBackgroundColor(getResources().getColor(R.color.color_FFF8F8F8));
        }
        mEditBtn.setEnabled(isEnable);
    }

    @Override
    public void toast(String msg) {
        ToastWrapperUtil.toast(msg);
    }

    @Override
    public void setMenuItemText(String text) {
        this.mTvSelect.setText(text);
    }

    @Override
    public void setEditBtnText(String text) {
        this.mEditBtn.setText(text);
    }

    @Override
    public void enableAddBtn() {
        // Blue text on white, the same colour as the refresh spinner; the button's label comes
        // from setEditBtnText, so the presenter decides what it stands for.
        mEditBtn.setTextColor(getResources().getColor(R.color.color_0984F9));
        mEditBtn.setBackgroundColor(Color.WHITE);
        mEditBtn.setEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from screens launched by this list go to the presenter, which is assumed set by
        // now.
        this.presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void result(int resultCode, Intent data) {
        // With null data the single-argument setResult is used, so no intent is attached to the
        // result.
        if (data == null) {
            setResult(resultCode);
        } else {
            setResult(resultCode, data);
        }
    }

    @Override
    public void initEditPermission() {
        // Reveals the edit controls and wires their clicks to the presenter; a repeat call only
        // replaces the listeners.
        this.mEditBtn.setVisibility(View.VISIBLE);
        this.mDivider.setVisibility(View.VISIBLE);
        this.mTvSelect.setVisibility(View.VISIBLE);
        this.mTvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onSwitchSelectStatus();
            }
        });
        this.mEditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onClick();
            }
        });
    }

    @Override
    public Activity getActivity() {
        // Gives the presenter this activity as its context.
        return this;
    }
}
