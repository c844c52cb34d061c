/*
 * Loads a paged list of opening records for one business entity and feeds them into the shared
 * record list adapter. init reads the entity id and type from the launching Intent. loadApi builds
 * the request for the current page and enqueues a callback that reports failure, shows an empty
 * state, or turns the entries into OpenRecordModel rows. The first successful response also
 * decides whether to show the open action, based on the entity type and the returned button
 * permission keys. It also stores a URL that menuItemClick later opens in a web view, while
 * pageIndex, hasMore and mLoadMoreItemModel are shared with the base class.
 */
package com.cydetec.cadesk.presenter.impl;

import android.content.Intent;
import android.text.TextUtils;

import com.cydetec.cadesk.activity.RecordListActivity;
import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.core.CoreBus;
import com.cydetec.cadesk.entity.OpenHistoryList;
import com.cydetec.cadesk.model.OpenRecordModel;
import com.cydetec.cadesk.view.IOpenRecordView;
import com.cydetec.cadesk.view.IRecordView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

public class OpenRecordPresenterImpl extends BaseRecordPresenterImpl {

    /**
     * Entity id sent as businessId; it stays 0 when the Intent lacks the extra.
     */
    private long id;
    /**
     * Entity type sent as type and defaulting to 1; only types 1 and 2 are matched to a permission
     * key in the callback.
     */
    private int type;

    /* 是否首次加载，首次加载成功时按权限显示开通按钮 */
    private boolean isFirstVisible = true;

    /**
     * URL from the latest response that had entries; menuItemClick does nothing while it is null
     * or empty.
     */
    private String url;

    public OpenRecordPresenterImpl(IRecordView view) {
        super(view);
        ((IOpenRecordView) getView(IOpenRecordView.class)).initTitle("开业清单记录");
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        id = intent.getLongExtra("entity_id", 0);
        type = intent.getIntExtra("entity_type", 1);
    }

    @Override
    public void loadApi(final boolean loadMore) {
        // If the view or activity is gone, nothing is requested and the page state is left
        // unchanged.
        IOpenRecordView view = (IOpenRecordView) getView(IOpenRecordView.class);
        RecordListActivity activity = getActivity();
        if (activity == null || view == null) {
            return;
        }
        // Load-more advances the page before the request, so the callback must undo the increment
        // on failure. A refresh restarts at page 1 and clears the load-more marker, so its results
        // replace the list instead of being inserted.
        if (loadMore) {
            pageIndex ++;
            view.loadMoreStart();
        } else {
            pageIndex = 1;
            hasMore = false;
            mLoadMoreItemModel = null;
        }
        Api api = createApi();
        HashMap<String, String> param = new HashMap<>();
        param.put("businessId", String.valueOf(id));
        param.put("type", String.valueOf(type));
        param.put("pageNo", String.valueOf(pageIndex));
        param.put("pageSize", String.valueOf(limit()));
        HttpCall<Result<OpenHistoryList>> HttpCall = api.getOpenHistory(param);
        HttpCall.enqueue(new LoadOpenHistoryList_Callback(loadMore, view, activity));
        addCall(HttpCall);
    }

    // 加载开业清单 Callback
    private class LoadOpenHistoryList_Callback extends LinkCallbackAdapter<Result<OpenHistoryList>> {
        private boolean loadMore;
        private IOpenRecordView view;
        public LoadOpenHistoryList_Callback(boolean loadMore, IOpenRecordView view, RecordListActivity activity) {
            super(activity);
            this.loadMore = loadMore;
            this.view = view;
        }

        @Override
        public void onResponse(Result<OpenHistoryList> response, Response<?> raw, Throwable error) {
            super.onResponse(response, raw, error);
            // On failure a load-more rolls pageIndex back, so the next attempt asks for the same
            // page again.
            if (!dataCorrect || response == null || response.data == null) {
                if (loadMore) {
                    pageIndex--;
                    view.loadMoreFailed();
                } else {
                    view.onLoadFailed();
                }
                return;
            }
            // Type 1 checks the franchiser key and type 2 the store key, and other types never
            // show the open view. The check runs once, because isFirstVisible is cleared right
            // after, even when the list turns out empty.
            if (type == 1) {
                if (isFirstVisible && response.data.getButtons().contains("franchiser:openlist")) {
                    view.initOpenView();
                }
            } else {
                if (type == 2) {
                    if (isFirstVisible && response.data.getButtons().contains("store:openlist")) {
                        view.initOpenView();
                    }
                }
            }
            isFirstVisible = false;
            List<OpenHistoryList.OpenHistory> openHistories = response.data.getOpenHistories();
            // An empty page during load-more counts as a failure and rolls the page back, while on
            // refresh it shows the empty state.
            if (openHistories == null || openHistories.isEmpty()) {
                if (loadMore) {
                    pageIndex--;
                    view.loadMoreFailed();
                } else {
                    view.showNone();
                }
                return;
            }
            url = response.data.getUrl();
            // If limit() returns 20 and totalCount is 45, page 2 gives 40 < 45 so more pages
            // exist, and page 3 gives 60, which ends paging.
            hasMore = pageIndex * limit() < response.data.getTotalCount();
            List<OpenRecordModel> models = new ArrayList<>(openHistories.size());
            for (OpenHistoryList.OpenHistory entity : openHistories) {
                models.add(new OpenRecordModel(entity));
            }
            // When a load-more marker row exists, new rows go before it so the marker stays last;
            // otherwise the whole list is replaced.
            if (mLoadMoreItemModel != null) {
                mAdapter.insertBefore(models, mLoadMoreItemModel);
            } else {
                mAdapter.replace(models);
            }
            mAdapter.setHasMore(hasMore);
            if (loadMore) {
                view.loadMoreCompleted();
            } else {
                view.onLoadCompleted();
            }
            view.showSuccess();
        }
    }

    @Override
    public void menuItemClick() {
        RecordListActivity activity = getActivity();
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        // Opens the URL kept from the last successful load in the common web view for a result.
        CoreBus.startCommonWebViewForResult(activity, url, "", 1);
    }
}
