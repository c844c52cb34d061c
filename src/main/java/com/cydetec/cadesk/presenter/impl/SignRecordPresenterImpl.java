/*
 * Lists a store's sign-in history page by page on the shared record-list screen and opens the sign
 * entry screen from the menu. loadApi either restarts at page 1 or fetches the next page, and
 * turns each history entry into a SignRecordModel for the adapter. Paging state (pageIndex,
 * hasMore, mLoadMoreItemModel, mAdapter, limit) comes from BaseRecordPresenterImpl. menuItemClick
 * starts SignEditActivity with request code 1. When that screen returns RESULT_OK,
 * onActivityResult reloads page 1 and also passes RESULT_OK back to its own caller.
 */
package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;
import android.content.Intent;

import com.cydetec.cadesk.activity.RecordListActivity;
import com.cydetec.cadesk.activity.SignEditActivity;
import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.entity.SignHistoryList;
import com.cydetec.cadesk.model.SignRecordModel;
import com.cydetec.cadesk.view.IRecordView;
import com.cydetec.cadesk.view.ISignRecordView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * description 签到记录
 */

public class SignRecordPresenterImpl extends BaseRecordPresenterImpl {
    /**
     * Makes the sign-button permission check run only on the first successful load.
     */
    private boolean isFirstVisible = true;
    private long storeId;

    public SignRecordPresenterImpl(IRecordView view) {
        super(view);
        // The view passed in must also be an ISignRecordView, since it is cast here to set the
        // title.
        ISignRecordView iSignRecordView = (ISignRecordView) getView(ISignRecordView.class);
        iSignRecordView.initTitle("签到记录");
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        // 0 when the "entity_id" extra is missing; used as the storeId for both the history query
        // and the sign screen.
        storeId = intent.getLongExtra("entity_id", 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is RESULT_OK; only a completed sign from request 1 triggers the reload.
        if (resultCode != -1) {
            return;
        }
        final ISignRecordView view = (ISignRecordView) getView(ISignRecordView.class);
        Activity activity = getActivity();
        if (view == null || activity == null) {
            return;
        }
        if (requestCode == 1) {
            view.showProgress();
            activity.setResult(-1);
            loadApi(false);
        }
    }

    @Override
    public void loadApi(final boolean loadMore) {
        final ISignRecordView iView = (ISignRecordView) getView(ISignRecordView.class);
        final RecordListActivity activity = getActivity();
        if (activity == null || iView == null) {
            return;
        }
        // Loading more advances the page. A fresh load resets to page 1, clears hasMore and drops
        // the load-more marker, so the adapter is replaced rather than appended to.
        if (loadMore) {
            pageIndex++;
            iView.loadMoreStart();
        } else {
            pageIndex = 1;
            hasMore = false;
            mLoadMoreItemModel = null;
        }
        Api api = createApi();
        Map<String, String> map = new HashMap<>();
        map.put("storeId", String.valueOf(storeId));
        map.put("pageNo", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(limit()));
        HttpCall<Result<SignHistoryList>> call = api.getSignHistory(map);
        call.enqueue(new LinkCallbackAdapter<Result<SignHistoryList>>(activity) {
            @Override
            public void onResponse(Result<SignHistoryList> signHistoryResult,
                                   Response<?> response, Throwable t) {
                super.onResponse(signHistoryResult, response, t);
                // On failure, a load-more rolls pageIndex back so the next attempt requests the
                // same page again.
                if (!dataCorrect || signHistoryResult == null || signHistoryResult.data == null) {
                    if (loadMore) {
                        pageIndex--;
                        iView.loadMoreFailed();
                    } else {
                        iView.onLoadFailed();
                    }
                } else {
                    if (isFirstVisible) {
                        // The sign entry is offered only if the reply's buttons list contains
                        // "store:signStore".
                        if (signHistoryResult.data.getButtons().contains("store:signStore")) {
                            iView.initSignView();
                        }
                    }
                    isFirstVisible = false;
                    List<SignHistoryList.SignHistory> listsHistoryList = signHistoryResult.data.getSignHistories();
                    // An empty page during load-more is treated as a failed load-more and rolls
                    // pageIndex back; on a fresh load it shows the empty state.
                    if (listsHistoryList == null || listsHistoryList.isEmpty()) {
                        if (loadMore) {
                            pageIndex--;
                            iView.loadMoreFailed();
                        } else {
                            iView.showNone();
                        }
                    } else {
                        // With limit 20 and totalCount 45, page 2 gives 40 < 45, so more remain;
                        // page 3 gives 60 < 45, so none remain.
                        hasMore = pageIndex * limit() < signHistoryResult.data.getTotalCount();
                        List list = new ArrayList<>(listsHistoryList.size());
                        for (SignHistoryList.SignHistory model : listsHistoryList) {
                            list.add(new SignRecordModel(model));
                        }
                        // With a load-more marker present, new rows go before it; otherwise the
                        // list replaces the adapter's contents.
                        if (mLoadMoreItemModel != null) {
                            mAdapter.insertBefore(list, mLoadMoreItemModel);
                        } else {
                            mAdapter.replace(list);
                        }
                        mAdapter.setHasMore(hasMore);
                        if (loadMore) {
                            iView.loadMoreCompleted();
                        } else {
                            iView.onLoadCompleted();
                        }
                        iView.showSuccess();
                    }
                }

            }
        });
        addCall(call);
    }

    @Override
    public void menuItemClick() {
        RecordListActivity activity = getActivity();
        if (activity == null) return;
        // Request code 1 matches the code onActivityResult checks before reloading.
        SignEditActivity.startForResult(activity, 1,storeId);
    }
}
