/*
 * A search-and-pick list screen whose data source is chosen by the "type_" extra: a store
 * presenter or a franchisee presenter. The activity only renders: the presenter pushes the layout
 * manager, adapter, search hint and load-more states into it. The activity passes back the search
 * keyword, load-more requests, activity results and destroy. It relies on initView having assigned
 * recyclerView before init builds the presenter and starts the first load, because that load can
 * call straight back into the recycler methods below.
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.activity.LoadingActivity;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.cadesk.presenter.IRelatePresenter;
import com.cydetec.cadesk.presenter.impl.RelateFranchiseePresenterImpl;
import com.cydetec.cadesk.presenter.impl.RelateStorePresenterImpl;
import com.cydetec.cadesk.view.IRelateView;
import com.cydetec.cadesk.widget.SearchView;
import com.cydetec.recyclerview.LoadMoreRecyclerView;

public class RelateActivity extends LoadingActivity implements IRelateView {

    /**
     * The activity itself never reads this key; the whole intent is handed to presenter.init,
     * which is where the id is consumed.
     */
    public static final String ID = "id_";
    public static final int TYPE_STORE = 0;
    public static final int TYPE_FRACHISEE = 1;
    /**
     * Private, so callers can only set it through the two static starters; init maps it to a
     * presenter.
     */
    private static final String TYPE = "type_";

    private LoadMoreRecyclerView recyclerView;
    private SearchView searchView;
    private IRelatePresenter presenter;

    public static void startActivity(Activity activity, long id, int type) {
        Intent intent = new Intent(activity, RelateActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(ID, id);
        activity.startActivity(intent);
    }

    /**
     * Use this variant when the caller needs to learn the outcome; finishResult answers it with
     * RESULT_OK.
     */
    public static void startForResult(Activity activity, int requestCode, long id, int type) {
        Intent intent = new Intent(activity, RelateActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(ID, id);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is still null if init threw on an unknown type, hence the guard.
        if (presenter != null) presenter.onDestroy();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.act_relate_franchisee_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        FixedToolbar toolbar = getToolbar();
        // When this branch is skipped, searchView stays null, which is why setSearchHint checks
        // it.
        if (toolbar != null && enableTooleBar()) {
            toolbar.inflate(R.layout.search_view_layout);
            searchView = (SearchView) toolbar.findViewById(R.id.search_view);
            searchView.setOnSearchListener(new SearchView.OnSearchListener() {
                @Override
                public void onSearch(String keyword) {
                    // Uses the same two flags as the empty-keyword load in init, only with the
                    // typed keyword.
                    presenter.loadApi(keyword, true, false);
                }
            });

            toolbar.inflateMenu(R.menu.menu_cancel);
            MenuItem menuItem = toolbar.getMenu().findItem(R.id.menu_cancel);
            if (menuItem != null) {
                View view = menuItem.getActionView();
                if (view != null) {
                    View tvCancel = view.findViewById(R.id.tv_cancel);
                    if (tvCancel != null) {
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }
                }
            }
        }
        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The presenter owns paging; it reports back through the onLoadMore* methods
                // below.
                presenter.onLoadMore();
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        // A missing extra falls back to the store presenter.
        int type = getIntent().getIntExtra(TYPE, TYPE_STORE);
        if (type == TYPE_STORE) {
            presenter = new RelateStorePresenterImpl(this);
        } else if (type == TYPE_FRACHISEE) {
            presenter = new RelateFranchiseePresenterImpl(this);
        } else {
            // Fails fast on any value other than the two constants, before presenter is assigned.
            throw new IllegalArgumentException("the type is  illegal");
        }
        presenter.init(getIntent());
        // First load with an empty keyword, so the list is filled before the user types anything.
        presenter.loadApi("", true, false);
    }

    @Override
    public void setSearchHint(String hint) {
        if (searchView != null) searchView.setHint(hint);
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        recyclerView.setLayoutManager(manager);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void loadMoreEnable(boolean enable) {
        recyclerView.setNeedLoadMore(enable);
    }

    @Override
    public void onLoadMoreStart() {
        recyclerView.loadMoreStart();
    }

    @Override
    public void onLoadMoreComplete() {
        recyclerView.loadMoreComplete();
    }

    @Override
    public void onLoadMoreFailed() {
        recyclerView.loadMoreFailed();
    }

    @Override
    public void onLoadMoreFinish() {
        recyclerView.loadMoreFinish();
    }

    @Override
    public void finishResult(boolean hasRelate) {
        // Closes with RESULT_OK for a caller that used startForResult; a plain startActivity
        // caller gets nothing back.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected boolean enableProcessBack() {
        return false;
    }

    @Override
    public RelateActivity getActivity() {
        return this;
    }
}
