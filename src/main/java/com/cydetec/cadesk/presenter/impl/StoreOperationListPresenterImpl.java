package com.cydetec.cadesk.presenter.impl;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.cydetec.cadesk.activity.StoreOperationListActivity;
import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.decoration.ItemDecorationProxy;
import com.cydetec.cadesk.entity.StoreOperationList;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.model.LoadMoreItemModel;
import com.cydetec.cadesk.model.StoreOperationModel;
import com.cydetec.cadesk.presenter.IStoreOperationListPresenter;
import com.cydetec.cadesk.view.IStoreOperationListView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class StoreOperationListPresenterImpl extends LifeRecyclePresenterImpl implements IStoreOperationListPresenter {

    private DefaultAdapter mAdapter;
    private WeakReference<IStoreOperationListView> mView;
    private String todoId;
    private String buttonType;
    /**
     * One-based page number sent as pageNo. It is bumped before a load-more request and
     * decremented again when that request fails or comes back empty, so it tracks the last page
     * actually loaded.
     */
    int pageIndex = 1;
    /**
     * Computed from the response totals; loadMore fetches another page only while this is true.
     */
    boolean hasMore;
    /**
     * Footer item that loadMore hands to the adapter. While it is non-null, new rows are inserted
     * before it instead of replacing the list; a refresh clears it so the first page replaces the
     * contents.
     */
    LoadMoreItemModel loadMoreItemModel;

    public StoreOperationListPresenterImpl(IStoreOperationListView view) {
        mView = new WeakReference<>(view);
    }

    @Override
    public void init(Intent intent) {
        IStoreOperationListView storeOperationListView = getView();
        StoreOperationListActivity listActivity = getActivity();
        if (storeOperationListView == null || listActivity == null) {
            return;
        }
        Uri data = intent.getData();
        if (data != null) {
            todoId = data.getQueryParameter("todoId");
            buttonType = data.getQueryParameter("buttonType");
        }
        // A missing URI or missing parameters fall back to "-1", so neither query value that
        // loadApi sends is null or empty.
        if (TextUtils.isEmpty(todoId)) {
            todoId = "-1";
        }
        if (TextUtils.isEmpty(buttonType)) {
            buttonType = "-1";
        }
        mAdapter = new DefaultAdapter();
        storeOperationListView.setAdapter((RecyclerView.Adapter) mAdapter);
        storeOperationListView.setLayoutManager(new LinearLayoutManager(listActivity));
        storeOperationListView.addItemDecoration(new ItemDecorationProxy(Color.parseColor("#F9F9F9"), 0,
                UIUtils.getPixel(10.0F)));
    }

    @Override
    public void loadApi(final boolean loadMore) {
        final IStoreOperationListView view = getView();
        StoreOperationListActivity activity = getActivity();
        if (view == null || activity == null) {
            return;
        }
        if (loadMore) {
            pageIndex += 1;
            view.loadMoreStart();
        } else {
            // A refresh resets the paging state, which makes the callback use replace rather than
            // insertBefore.
            pageIndex = 1;
            hasMore = false;
            loadMoreItemModel = null;
        }
        Api api = createApi();
        Map<String, String> param = new HashMap<>();
        param.put("pageNo", String.valueOf(pageIndex));
        param.put("pageSize", "" + limit());
        param.put("todoId", todoId);
        param.put("buttonType", buttonType);
        HttpCall<Result<StoreOperationList>> call = api.getRunningStoreList(param);
        call.enqueue(new LinkCallbackAdapter<Result<StoreOperationList>>(getActivity()) {
            @Override
            public void onResponse(Result<StoreOperationList> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // Errors and empty pages are handled the same way. During load-more the page
                // number is undone and the view's loadMoreFailed is called; on a first load the
                // whole screen switches to the error or empty state instead.
                if (result == null || !dataCorrect || result.data == null) {
                    if (loadMore) {
                        pageIndex -= 1;
                        view.loadMoreFailed();
                        return;
                    }
                    view.showError();
                    return;
                }
                List<StoreOperationList.StoreOperation> storeOperations = result.data.list;
                if (storeOperations == null || storeOperations.isEmpty()) {
                    if (loadMore) {
                        pageIndex -= 1;
                        view.loadMoreFailed();
                        return;
                    }
                    view.showNone();
                    return;
                }
                // Example with limit 20: on page 2 the rows seen so far number 40. A totalCount of
                // 45 leaves hasMore true, while a totalCount of 40 sets it false.
                if (pageIndex * limit() >= result.data.totalCount) {
                    hasMore = false;
                } else {
                    hasMore = true;
                }
                int size = storeOperations.size();
                List<OrdinaryAdapter.AbstractModel> models = new ArrayList<>(size);
                for (StoreOperationList.StoreOperation storeOperation : storeOperations) {
                    models.add(new StoreOperationModel(storeOperation));
                }
                if (loadMoreItemModel != null) {
                    mAdapter.insertBefore(models, loadMoreItemModel);
                } else {
                    mAdapter.replace(models);
                }
                mAdapter.setHasMore(hasMore);
                if (loadMore) {
                    view.loadMoreCompleted();
                } else {
                    view.showContent();
                }
            }
        });
        addCall(call);
    }

    StoreOperationListActivity getActivity() {
        IStoreOperationListView storeOperationListView = getView();
        return storeOperationListView != null ? storeOperationListView.getActivity() : null;
    }

    IStoreOperationListView getView() {
        return mView != null ? mView.get() : null;
    }

    /**
     * Page size, used both as pageSize in the request and in the hasMore calculation, so the two
     * stay consistent.
     */
    int limit() {
        return 20;
    }

    @Override
    public void loadMore() {
        // Creates the footer only on the first load-more and then requests the next page. When
        // nothing more exists, it only updates the adapter's hasMore flag.
        if (hasMore) {
            if (loadMoreItemModel == null) {
                loadMoreItemModel = new LoadMoreItemModel();
                mAdapter.setLoadMoreModel(loadMoreItemModel);
            }
            loadApi(true);
        } else {
            mAdapter.setHasMore(hasMore);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IStoreOperationListView view = getView();
        if (view == null) {
            return;
        }
        view.showProgress();
        loadApi(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
