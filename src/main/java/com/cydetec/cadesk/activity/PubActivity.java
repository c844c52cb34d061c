/*
 * Publicity application screen: a paged list in a LoadMoreRecyclerView whose layout manager,
 * decorations and adapter are all supplied by the presenter through IPubView. startForResult
 * writes entity id, entity type and franchiser id. init then hands the intent to PubPresenterImpl
 * and loads the first page with loadApi(false), and reaching the end of the list calls
 * loadApi(true). The toolbar's next-step action starts disabled; the presenter enables it through
 * enableNextStep and handles its clicks in onNextStep. Any result that comes back finishes this
 * screen.
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.activity.LoadingActivity;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.cadesk.presenter.IPubPresenter;
import com.cydetec.cadesk.presenter.impl.PubPresenterImpl;
import com.cydetec.cadesk.view.IPubView;
import com.cydetec.recyclerview.LoadMoreRecyclerView;

/**
 * <p>公示</p>
 */
public class PubActivity extends LoadingActivity implements IPubView {
    /**
     * The entity id and franchiser id are stored as long and the type as int, so readers must use
     * the matching getters, or they get the default value.
     */
    public static final String KEY_ENTITY_ID = "key_entity_id";
    public static final String KEY_ENTITY_TYPE = "key_entity_type";
    public static final String KEY_FRANCHIER_ID = "key_francher_id";
    /**
     * Only a RESULT_OK under this request code is passed back to the caller as RESULT_OK.
     */
    public static final int CODE_REFRESH = 1000;
    private LoadMoreRecyclerView recyclerView;
    private IPubPresenter presenter;
    private TextView tvNextStep;

    public static void startForResult(Activity activity, int requestCode, long entityId, int entityType, long ferId) {
        Intent intent = new Intent(activity, PubActivity.class);
        intent.putExtra(KEY_ENTITY_ID, entityId);
        intent.putExtra(KEY_ENTITY_TYPE, entityType);
        intent.putExtra(KEY_FRANCHIER_ID, ferId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For example, a child returning RESULT_OK with code 1000 makes this screen finish with
        // RESULT_OK; any other code or a cancel finishes it without setting a result.
        if (resultCode == Activity.RESULT_OK && requestCode == CODE_REFRESH) {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.act_pub_layout;
    }

    @Override
    protected void setContentViewAfter(View contentView) {
        super.setContentViewAfter(contentView);
        FixedToolbar toolbar = getToolbar();
        toolbar.setTitle("申请公示");
        toolbar.setTitleTextSize(18);
        toolbar.setTitleTextColor(Color.parseColor("#243238"));
        toolbar.inflateMenu(R.menu.menu_commit);
        MenuItem menuItem = toolbar.getMenu().findItem(R.id.menu_commit);
        if (menuItem != null) {
            View actionView = menuItem.getActionView();
            if (actionView != null) {
                // The commit menu's action view is reused as the next-step button, and each lookup
                // is null-checked.
                tvNextStep = actionView.findViewById(R.id.tv_commit);
                if (tvNextStep != null) {
                    tvNextStep.setText("下一步");
                    // The button stays disabled until the presenter calls enableNextStep(true).
                    enableNextStep(false);
                    tvNextStep.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.onNextStep();
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView = findViewById(R.id.recycler_view);
        // Load-more passes true, which sets it apart from the first load and retry, both of which
        // pass false.
        recyclerView.setNeedLoadMore(true);
        recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (presenter != null) {
                    presenter.loadApi(true);
                }
            }
        });
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // With change animations off, item updates redraw in place instead of cross-fading.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }

    @Override
    protected void init() {
        super.init();
        presenter = new PubPresenterImpl(this);
        presenter.init(getIntent());
        presenter.loadApi(false);
    }

    @Override
    public void onRetry() {
        // A retry repeats the first-page load, not a load-more.
        super.onRetry();
        if (presenter != null) {
            presenter.loadApi(false);
        }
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
    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    /**
     * These four methods relay the presenter's paging state to the list's footer.
     */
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
    public void enableNextStep(boolean enable) {
        // Needs tvNextStep to have been found in setContentViewAfter.
        tvNextStep.setEnabled(enable);
    }

    @Override
    public PubActivity getActivity() {
        return this;
    }
}
