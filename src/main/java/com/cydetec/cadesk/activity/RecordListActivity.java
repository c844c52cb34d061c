/*
 * Displays a paged list of records for one entity, reusing one screen for every record kind named
 * by the TYPE_ constants. The kind comes from the TYPE_PRESENTER extra or a deep-link query, and
 * PresenterFactory.create picks the presenter for it. The activity implements several view
 * interfaces so that any of those presenters can drive it. Pull-to-refresh, load-more and retry
 * all call into the presenter, which reports back through the load and loadMore callbacks. The
 * listeners set in initView read the presenter field when they fire, so they depend on init having
 * created it.
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.factory.PresenterFactory;
import com.cydetec.cadesk.framework.activity.LoadingActivity;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.cadesk.points.Digs;
import com.cydetec.cadesk.presenter.IRecordPresenter;
import com.cydetec.cadesk.view.IContractRecordView;
import com.cydetec.cadesk.view.IFinanceRecordView;
import com.cydetec.cadesk.view.IFollowRecordView;
import com.cydetec.cadesk.view.IOpenRecordView;
import com.cydetec.cadesk.view.ISignRecordView;
import com.cydetec.recyclerview.LoadMoreRecyclerView;

public class RecordListActivity extends LoadingActivity implements IFollowRecordView,
        ISignRecordView, IOpenRecordView, IContractRecordView, IFinanceRecordView {

    public static final int CODE_REFRESH = 1;
    public static final String KEY_ENTITY_ID = "entity_id";
    public static final String KEY_ENTITY_TYPE = "entity_type";
    public static final String KEY_STORE_ID = "store_id";
    /**
     * Values for the KEY_ENTITY_TYPE extra, which only the five-argument startForResult sets.
     */
    public static final int ENTITY_FRANCHISEE_TYPE = 1;
    public static final int ENTITY_STORE_TYPE = 2;

    /**
     * Kinds passed to PresenterFactory.create; TYPE_CONTRACT is the fallback when the intent
     * carries no kind.
     */
    public static final int TYPE_FOLLOW = 0;
    public static final int TYPE_SIGN = 1;
    public static final int TYPE_CONTRACT = 2;
    public static final int TYPE_OPEN = 3;
    public static final int TYPE_FINANCE = 4;
    public static final int TYPE_DEYOU_TRANSFORM_RECORD = 5;
    public static final int TYPE_PAUSE_CONTRACT = 6;
    public static final int TYPE_CHANGE_INFO = 7;

    public static final String TYPE_PRESENTER = "type_presenter";

    /**
     * This overload omits the entity type extra, so the presenter receives the intent without
     * KEY_ENTITY_TYPE.
     */
    public static void startForResult(Activity activity, int requestCode, long entityId, int type) {
        Intent intent = new Intent(activity, RecordListActivity.class);
        intent.putExtra(KEY_ENTITY_ID, entityId);
        intent.putExtra(TYPE_PRESENTER, type);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Activity activity, int requestCode, long entityId, int entityType, int type) {
        Intent intent = new Intent(activity, RecordListActivity.class);
        intent.putExtra(KEY_ENTITY_TYPE, entityType);
        intent.putExtra(KEY_ENTITY_ID, entityId);
        intent.putExtra(TYPE_PRESENTER, type);
        activity.startActivityForResult(intent, requestCode);
    }

    private LoadMoreRecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private IRecordPresenter presenter;
    private FixedToolbar mFixedToolbar;
    private TextView mTvMenu;

    @Override
    protected int getLayoutRes() {
        return R.layout.act_record_list_layout;
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        Uri data = intent.getData();
        // A deep link overrides the extras only when franchiseID is non-empty and type equals
        // transRecord. The values are written into the launching intent itself, so the getIntent
        // call passed to the presenter below carries them. A non-numeric franchiseID makes
        // Long.parseLong throw NumberFormatException.
        if (data != null) {
            String franchiseID = data.getQueryParameter("franchiseID");
            String type = data.getQueryParameter("type");
            if (!TextUtils.isEmpty(franchiseID) && "transRecord".equals(type)) {
                intent.putExtra(KEY_ENTITY_ID, Long.parseLong(franchiseID));
                intent.putExtra(TYPE_PRESENTER, TYPE_DEYOU_TRANSFORM_RECORD);
            }
        }

        int typePresenter = intent.getIntExtra(TYPE_PRESENTER, TYPE_CONTRACT);
        // Only kinds 0 to 4 send an exposure event; TYPE_DEYOU_TRANSFORM_RECORD,
        // TYPE_PAUSE_CONTRACT and TYPE_CHANGE_INFO send none.
        if (typePresenter == TYPE_FOLLOW) {
            Digs.trackExposure("20290", "bktd", "贝壳拓店", "bktd_follow_list", "贝壳拓店_跟进记录列表");
        } else if (typePresenter == TYPE_SIGN) {
            Digs.trackExposure("20290", "bktd", "贝壳拓店", "bktd_sign_in_list", "贝壳拓店_签到记录列表");
        } else if (typePresenter == TYPE_OPEN) {
            Digs.trackExposure("20290", "bktd", "贝壳拓店", "bktd_open_list", "贝壳拓店_开业清单记录列表");
        } else if (typePresenter == TYPE_CONTRACT) {
            Digs.trackExposure("20290", "bktd", "贝壳拓店", "bktd_sign_list", "贝壳拓店_签约情况列表");
        } else if (typePresenter == TYPE_FINANCE) {
            Digs.trackExposure("20290", "bktd", "贝壳拓店", "finance_payment_list", "贝壳拓店_财务款项列表");
        }

        // Creates the presenter for the chosen kind and passes it the possibly rewritten intent.
        // It then shows progress before the first load, which onLoadCompleted or onLoadFailed
        // later answer with showSuccess or showFailed.
        this.presenter = PresenterFactory.create(typePresenter, this);
        this.presenter.init(getIntent());
        showProgress();
        this.presenter.loadApi(false);
    }

    @Override
    protected void initView() {
        mRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycler_view);
        // Reaching the list end calls presenter.loadMore; loadMoreStart, loadMoreCompleted and
        // loadMoreFailed below pass the paging state back to the list.
        mRecyclerView.setNeedLoadMore(true);
        mRecyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.loadMore();
            }
        });
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh runs the same loadApi(false) as the first load, and either load
                // outcome stops the spinner.
                presenter.loadApi(false);
            }
        });
        mSwipeRefreshLayout.setColorSchemeResources(new int[]{R.color.color_0984F9});
        mSwipeRefreshLayout.setDistanceToTriggerSync(100);// 手指滑动100开始触发刷新
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        mSwipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);

        mFixedToolbar = getToolbar();
        mFixedToolbar.setTitleTextSize(18);
        mFixedToolbar.setTitleTextColor(UIUtils.getColor(R.color.color_FF243238));
        mFixedToolbar.inflateMenu(R.menu.menu_create);
        // findItem and getActionView are not null-checked here, so menu_create must declare an
        // action view that contains tv_create.
        View rightActionView = mFixedToolbar.getMenu().findItem(R.id.menu_create).getActionView();
        mTvMenu = (TextView) rightActionView.findViewById(R.id.tv_create);
        // The menu text stays hidden unless a presenter calls initOpenView or initSignView.
        mTvMenu.setVisibility(View.GONE);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        if (presenter != null) {
            presenter.loadApi(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the presenter without filtering on request code.
        this.presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void initTitle(String title) {
        mFixedToolbar.setTitle(title);
    }

    @Override
    public void onLoadFailed() {
        // Both load outcomes end the pull-refresh spinner, however the load was started.
        showFailed();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public RecordListActivity getActivity() {
        return this;
    }

    @Override
    public void loadMoreStart() {
        mRecyclerView.loadMoreStart();
    }

    @Override
    public void loadMoreFailed() {
        mRecyclerView.loadMoreFailed();
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        mRecyclerView.setLayoutManager(layout);
    }

    @Override
    public void loadMoreCompleted() {
        mRecyclerView.loadMoreComplete();
    }

    @Override
    public void onLoadCompleted() {
        showSuccess();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        mRecyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public void initOpenView() {
        mFixedToolbar.setTitle("开业清单记录");
        mTvMenu.setVisibility(View.VISIBLE);
        mTvMenu.setText("开业清单");
        mTvMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both menu setups route the click to presenter.menuItemClick, so the presenter
                // decides what the menu does.
                presenter.menuItemClick();
            }
        });
    }

    @Override
    public void initSignView() {
        mFixedToolbar.setTitle("签到记录");
        mTvMenu.setText("签到");
        mTvMenu.setVisibility(View.VISIBLE);
        mTvMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.menuItemClick();
            }
        });
    }

    @Override
    public void setContractResult(int trackingId) {
        // trackingId is not used; only RESULT_OK is set, with no data intent.
        setResult(RESULT_OK);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is null when init did not run.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
