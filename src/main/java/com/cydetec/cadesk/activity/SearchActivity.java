/*
 * A keyword search screen for stores, franchisees or store operations, picked by the "type_"
 * extra. Each type gets its own presenter, which supplies the layout manager, decorations, adapter
 * and hint. The presenter also drives the load-more footer. A search from the toolbar and a retry
 * both call reset and then loadApi. A retry reuses the keyword the presenter kept. Scrolling the
 * list hides the soft keyboard. init makes no load call itself, so in the activity's code loading
 * starts from a search, a retry or load-more.
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.activity.LoadingActivity;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.cadesk.presenter.IMainSearchPresenter;
import com.cydetec.cadesk.presenter.impl.FranchiseeSearchPresenterImpl;
import com.cydetec.cadesk.presenter.impl.StoreOperateSearchPresenterImpl;
import com.cydetec.cadesk.presenter.impl.StoreSearchPresenterImpl;
import com.cydetec.cadesk.view.IMainSearchView;
import com.cydetec.cadesk.widget.SearchView;
import com.cydetec.recyclerview.LoadMoreRecyclerView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class SearchActivity extends LoadingActivity implements IMainSearchView {

    /**
     * Public key, read back in init; a missing value means TYPE_STORE.
     */
    public static final String TYPE = "type_";

    public static final int TYPE_STORE = 0;
    public static final int TYPE_FRANCHISEE = 1;
    public static final int TYPE_STORE_OPERATE = 2;
    private LoadMoreRecyclerView recyclerView;
    private SearchView searchView;
    private IMainSearchPresenter presenter;

    public static void start(Activity activity, int type) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra(TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        if (presenter != null) {
            // Clears paging state first so the retried load starts over, reusing the presenter's
            // last keyword.
            presenter.reset();
            presenter.loadApi(presenter.getKeyWord(), false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) presenter.onDestroy();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.act_search_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        FixedToolbar toolbar = getToolbar();
        if (toolbar != null && enableTooleBar()) {
            toolbar.inflate(R.layout.search_view_layout);
            searchView = (SearchView) toolbar.findViewById(R.id.search_view);
            searchView.setOnSearchListener(new SearchView.OnSearchListener() {
                @Override
                public void onSearch(String keyword) {
                    // Every new keyword resets the presenter before loading, so results from an
                    // earlier keyword are not paged onto.
                    presenter.reset();
                    presenter.loadApi(keyword, false);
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
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll callback hides the keyboard, so scrolling the results dismisses it.
                hideKeyWord();
            }
        });
        recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.loadMore();
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        int type = getIntent().getIntExtra(TYPE, TYPE_STORE);
        if (type == TYPE_STORE) {
            presenter = new StoreSearchPresenterImpl(this);
        } else if (type == TYPE_FRANCHISEE) {
            presenter = new FranchiseeSearchPresenterImpl(this);
        } else if (type == TYPE_STORE_OPERATE) {
            // The third presenter kind; every other value besides the three constants throws
            // below.
            presenter = new StoreOperateSearchPresenterImpl(this);
        } else {
            throw new IllegalArgumentException("the type is illeage");
        }
        // Only hands the intent over; nothing is fetched until the user searches.
        presenter.init(getIntent());
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        recyclerView.setLayoutManager(manager);
    }

    @Override
    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        recyclerView.addItemDecoration(decor);
    }

    @Override
    public void setAdapter(OrdinaryAdapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void enableLoadMore(boolean enable) {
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
    public void onLoadMoreFinish() {
        recyclerView.loadMoreFinish();
    }

    @Override
    public void setHint(String hintText) {
        searchView.setHint(hintText);
    }

    @Override
    public void hideKeyWord() {
        // Uses the decor view's window token. Before the window is attached the token is null and
        // nothing happens.
        View view = getWindow().getDecorView();
        IBinder iBinder = view.getWindowToken();
        if (iBinder != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(iBinder, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void toast(String msg) {
        // Presenters show messages through this view method rather than touching the toast utility
        // directly.
        ToastWrapperUtil.toast(msg);
    }

    @Override
    protected boolean enableProcessBack() {
        return false;
    }

    @Override
    public SearchActivity getActivity() {
        return this;
    }
}
