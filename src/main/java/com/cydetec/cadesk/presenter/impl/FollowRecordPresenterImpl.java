/*
 * Pages through one franchiser's follow-up history for the record list screen. The constructor
 * sets the title and init reads the franchiser id. loadApi either restarts at page 1 or advances
 * the inherited pageIndex, requests one page, and wraps each entry in an adapter model chosen by
 * follow type. It then replaces the list, or inserts the rows before the load-more item when that
 * marker exists. The paging fields and adapter are shared across calls, so a failed load-more
 * rolls pageIndex back.
 */
package com.cydetec.cadesk.presenter.impl;

import android.content.Intent;

import com.cydetec.cadesk.activity.RecordListActivity;
import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.entity.FranchiseeFollowList;
import com.cydetec.cadesk.model.FollowHistoryNormalModel;
import com.cydetec.cadesk.model.FollowHistoryPauseModel;
import com.cydetec.cadesk.view.IFollowRecordView;
import com.cydetec.cadesk.view.IRecordView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

public class FollowRecordPresenterImpl extends BaseRecordPresenterImpl {

    // 加盟商id
    private long franchiserId;

    @Override
    public void init(Intent intent) {
        super.init(intent);
        // The id comes from the "entity_id" extra and defaults to 0 when it is absent.
        franchiserId = intent.getLongExtra("entity_id", 0);
    }

    public FollowRecordPresenterImpl(IRecordView view) {
        super(view);
        // The title is set during construction, before init has read any extras.
        IFollowRecordView iView = (IFollowRecordView) getView(IFollowRecordView.class);
        iView.initTitle("跟进记录");
    }

    @Override
    public void loadApi(final boolean loadMore) {
        final IFollowRecordView iView = (IFollowRecordView) getView(IFollowRecordView.class);
        final RecordListActivity activity = getActivity();
        if (activity == null || iView == null) {
            return;
        }

        // Load more advances the page before the request; a failed or empty page undoes the
        // increment, so the next attempt asks for the same page.
        if (loadMore) {
            pageIndex++;
            iView.loadMoreStart();
        } else {
            // A refresh resets paging and drops the load-more marker, so the response replaces the
            // whole list.
            pageIndex = 1;
            hasMore = false;
            mLoadMoreItemModel = null;
        }

        Api api = createApi();
        HashMap<String, String> map = new HashMap<>();
        map.put("franchiserId", String.valueOf(franchiserId));
        map.put("pageNo", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(limit()));
        HttpCall<Result<FranchiseeFollowList>> call = api.getFollowHistory(map);
        call.enqueue(new LinkCallbackAdapter<Result<FranchiseeFollowList>>(activity) {
            @Override
            public void onResponse(Result<FranchiseeFollowList> result,
                                   Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                if (!dataCorrect || result == null || result.data == null) {
                    if (loadMore) {
                        pageIndex--;
                        iView.loadMoreFailed();
                    } else {
                        iView.onLoadFailed();
                    }
                    return;
                }

                List<FranchiseeFollowList.FranchiseeFollow> follows = (result.data).getFollows();
                if (follows == null || follows.isEmpty()) {
                    if (loadMore) {
                        pageIndex--;
                        iView.loadMoreFailed();
                    } else {
                        iView.showNone();
                    }
                } else {
                    // For example, page 2 with a limit of 20 and 45 total gives 40 < 45, so more
                    // pages remain; with 40 total it is false.
                    hasMore = pageIndex * limit() < result.data.getTotalCount();
                    List list = new ArrayList<>(follows.size());
                    Object adapterModel;
                    for (FranchiseeFollowList.FranchiseeFollow follow : follows) {
                        // Type 1 and any unrecognised type use the normal model; only types 2 and
                        // 3 use the pause model.
                        if (follow.getFollowType() == 1) {
                            adapterModel = new FollowHistoryNormalModel(follow);
                        } else {
                            if (follow.getFollowType() == 2 || follow.getFollowType() == 3) {
                                adapterModel = new FollowHistoryPauseModel(follow);
                            } else {
                                adapterModel = new FollowHistoryNormalModel(follow);
                            }
                        }
                        list.add(adapterModel);
                    }

                    // When a load-more marker exists, new rows go before it; otherwise the adapter
                    // contents are replaced outright.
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
        });
        addCall(call);
    }

    @Override
    public void menuItemClick() {

    }
}
