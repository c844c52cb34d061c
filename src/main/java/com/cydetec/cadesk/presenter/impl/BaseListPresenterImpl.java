/*
 * Drives a paged, filterable list screen: init wires a DefaultAdapter and layout into the weakly
 * held view, and the first loadApiAfterReset loads the filter configuration instead of data.
 * updateConfig turns that configuration into filter tabs and marks it loaded, so later calls go
 * straight to loadApi. The filter listeners merge their values into params and reload from the
 * first page. Paging state (pageIndex, hasMore, loadMoreItemModel) is cleared by reset and
 * consulted by loadMore.
 */
package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.cydetec.cadesk.decoration.ItemDecorationProxy;
import com.cydetec.cadesk.entity.FilterConfigVo;
import com.cydetec.cadesk.filter.FilterParamsChanged;
import com.cydetec.cadesk.filter.FilterTabView;
import com.cydetec.cadesk.filter.OneLevelFilterTab;
import com.cydetec.cadesk.filter.SimpleFilterParamsChanged;
import com.cydetec.cadesk.filter.TwoLevelFilterTab;
import com.cydetec.cadesk.fragment.BaseListFragment;
import com.cydetec.cadesk.framework.tab.Tab;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.model.LoadMoreItemModel;
import com.cydetec.cadesk.presenter.IMainListPresenter;
import com.cydetec.cadesk.view.IMainListView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.recyclerview.adapter.DefaultAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseListPresenterImpl extends LifeRecyclePresenterImpl implements IMainListPresenter {
    static final String KEY_REFRESH_LIST = "key_refresh_list";
    private WeakReference<IMainListView> mView;
    /**
     * Pending requests cancelled in onDestroy.
     */
    private List<HttpCall> calls = new ArrayList<>();

    /**
     * Stays false until updateConfig builds tabs from a non-empty list; until then every load
     * request fetches configuration.
     */
    private boolean addedConfig;

    protected Map<String, String> params;

    protected DefaultAdapter mAdapter;

    int pageIndex = 1;
    boolean hasMore;
    LoadMoreItemModel loadMoreItemModel;

    BaseListPresenterImpl(IMainListView view) {
        mView = new WeakReference<>(view);
    }

    @Override
    public void init(Intent intent) {
        // params is replaced on every init; if the view or activity is missing, the method returns
        // before mAdapter is created.
        params = new HashMap<>();
        // init view
        IMainListView view = getView();
        Activity activity = getActivity();
        if (view == null || activity == null) {
            return;
        }
        mAdapter = new DefaultAdapter();
        // Runs after the adapter exists but before it is attached, so subclasses can configure
        // mAdapter in this hook.
        addHook();
        view.addItemDecoration(new ItemDecorationProxy(Color.parseColor("#E5E5E5"), 0, UIUtils.getPixel(1)));
        view.setLayoutManager(new LinearLayoutManager(activity));
        view.setAdapter((RecyclerView.Adapter) mAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void loadApiAfterReset(boolean reset) {
        if (reset) {
            reset();
        }
        // loadApi(false) is the fresh load; loadMore passes true for the next page.
        if (addedConfig) {
            loadApi(false);
        } else {
            loadConfig();
        }
    }

    @Override
    public void loadMore() {
        // The load-more row model is created once per reset cycle and handed to the adapter. When
        // hasMore is false, the adapter is told instead and nothing is requested.
        if (hasMore) {
            if (loadMoreItemModel == null) {
                loadMoreItemModel = new LoadMoreItemModel();
                mAdapter.setLoadMoreModel(loadMoreItemModel);
            }
            loadApi(true);
        } else {
            mAdapter.setHasMore(false);
        }
    }

    @Override
    public void onDestroy() {
        if (!calls.isEmpty()) {
            for (HttpCall call : calls) {
                // Already cancelled calls are skipped; the list is emptied afterwards so nothing
                // is cancelled twice.
                if (!call.isCanceled()) {
                    call.cancel();
                }
            }
            calls.clear();
        }
    }

    /**
     * Returns paging to page 1 and empties the adapter; nulling the model makes the next loadMore
     * register a new one.
     */
    protected void reset() {
        loadMoreItemModel = null;
        pageIndex = 1;
        hasMore = false;
        mAdapter.removeAll();
    }

    protected void addHook() {
    }

    /**
     * Page size; package-private and non-final, so subclasses in this package may change it.
     */
    int limit() {
        return 20;
    }

    private final FilterParamsChanged oneParamsListener = new SimpleFilterParamsChanged() {
        @Override
        public void onChanged(Map<String, String> stringStringMap, boolean requestNow) {
            IMainListView listView = getView();
            // An empty or null change is ignored, and nothing reloads without a live view.
            if (stringStringMap != null && !stringStringMap.isEmpty() && listView != null) {
                params.putAll(stringStringMap);
                listView.setRefresh(true);
                loadApiAfterReset(true);
            }
        }
    };

    private final FilterParamsChanged twoParamsListener = new SimpleFilterParamsChanged() {

        @Override
        public void onChanged(Map<String, String> stringStringMap, boolean requestNow) {
            IMainListView listView = getView();
            if (stringStringMap != null && !stringStringMap.isEmpty()) {
                params.putAll(stringStringMap);
                // Any non-empty change forces a reload, even when the caller passed requestNow as
                // false.
                requestNow = true;
            }
            if (requestNow && listView != null) {
                listView.setRefresh(true);
                loadApiAfterReset(true);
            }
        }

        @Override
        public void remove(String key) {
            params.remove(key);
        }
    };

    void updateConfig(List<FilterConfigVo> filters) {
        IMainListView IMainListView = getView();
        Activity context = getActivity();
        if (IMainListView == null || context == null) {
            return;
        }
        // With no filters, addedConfig stays false, so the next loadApiAfterReset asks for
        // configuration again.
        if (filters == null || filters.isEmpty()) {
            IMainListView.showNone();
            return;
        }
        IMainListView.clearTab();
        for (FilterConfigVo filter : filters) {
            // check children
            List<FilterConfigVo> children = filter.children;
            // Filters without children get no tab. addedConfig is still set even if every filter
            // is skipped.
            if (children == null || children.isEmpty()) {
                continue;
            }
            Tab<FilterTabView> tabView;
            // Only the "customerTag" type gets the two-level tab and its listener; every other
            // type uses the one-level tab.
            if (TextUtils.equals(filter.type, "customerTag")) {
                tabView = new TwoLevelFilterTab(context, filter, twoParamsListener);
            } else {
                tabView = new OneLevelFilterTab(context, filter, oneParamsListener);
            }
            tabView.bind();
            IMainListView.addTab(tabView);
        }
        addedConfig = true;
    }

    /**
     * An unchecked cast to whatever view type the caller expects; a mismatch surfaces as a
     * ClassCastException at the call site.
     */
    protected <V extends IMainListView> V getView() {
        if (mView == null) {
            return null;
        }
        return (V) mView.get();
    }

    protected BaseListFragment getFragment() {
        IMainListView IMainListView = getView();
        if (IMainListView == null) {
            return null;
        }
        return IMainListView.getFragment();
    }

    /**
     * Resolved through the view's fragment, so it is null when either the view or the fragment is
     * gone.
     */
    protected Activity getActivity() {
        BaseListFragment fragment = getFragment();
        if (fragment == null) {
            return null;
        }
        return fragment.getActivity();
    }
}
