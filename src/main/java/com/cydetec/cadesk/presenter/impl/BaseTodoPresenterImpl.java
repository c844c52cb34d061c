/*
 * Base for paged to-do lists shown in a fragment. init attaches a vertical list adapter. loadMore
 * continues paging only while hasMore is set, and onActivityResult shows progress and reloads from
 * the first page. pageIndex and hasMore live here for the subclasses' loadApi(boolean) to advance.
 * Calls registered with addCall are cancelled together in onDestroy.
 */
package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.CallSuper;
import android.support.v7.widget.LinearLayoutManager;

import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.fragment.BaseTodoFragment;
import com.cydetec.cadesk.model.LoadMoreItemModel;
import com.cydetec.cadesk.presenter.IBaseTodoPresenter;
import com.cydetec.cadesk.view.IBaseTodoView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.recyclerview.adapter.DefaultAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseTodoPresenterImpl implements IBaseTodoPresenter {
    protected DefaultAdapter mAdapter;
    private WeakReference<IBaseTodoView> mView;

    private Api mApi;

    // 请求管理
    private List<HttpCall> calls = new ArrayList<>();

    /**
     * One-based page counter; reset puts it back to 1.
     */
    int pageIndex = 1;

    /**
     * Stays false until a subclass sets it, so loadMore only tells the adapter there is nothing
     * more.
     */
    boolean hasMore;

    LoadMoreItemModel loadMoreItemModel;

    public BaseTodoPresenterImpl(IBaseTodoView view) {
        mView = new WeakReference<>(view);
    }

    @CallSuper
    @Override
    public void init() {
        IBaseTodoView view = getView();

        Activity activity = getActivity();
        if (view == null) {
            return;
        }
        mAdapter = new DefaultAdapter();
        addHook();
        view.setLayoutManager(new LinearLayoutManager(activity));
        view.setAdapter(mAdapter);
    }

    protected void addHook() {
    }

    @Override
    public void loadApiAfterReset(boolean diff) {
        // With diff false, the current page state is kept, but a non-appending load still runs.
        if (diff) {
            reset();
        }
        loadApi(false);
    }

    protected void reset() {
        pageIndex = 1;
        hasMore = false;
    }

    @Override
    public void loadMore() {
        if (hasMore) {
            // The footer model is created and registered once; later loads reuse it.
            if (loadMoreItemModel == null) {
                loadMoreItemModel = new LoadMoreItemModel();
                mAdapter.setLoadMoreModel(loadMoreItemModel);
            }
            loadApi(true);
        } else {
            mAdapter.setHasMore(false);
        }
    }

    /**
     * Built once on first use and cached for later calls.
     */
    Api createApi() {
        if (mApi == null) {
            mApi = ServiceGenerator.createService(Api.class);
        }
        return mApi;
    }

    int limit() {
        // Default page size of 20 rows for subclasses to request.
        return 20;
    }

    protected void addCall(HttpCall call) {
        if (call != null) {
            calls.add(call);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IBaseTodoView view = getView();
        if (view == null) {
            return;
        }
        view.showProgress();
        // Any return from another activity, whatever its codes, reloads from page 1.
        loadApiAfterReset(true);
    }

    @SuppressWarnings("unchecked")
    protected <V extends IBaseTodoView> V getView() {
        if (mView == null) {
            return null;
        }
        return (V) mView.get();
    }

    protected BaseTodoFragment getFragment() {
        IBaseTodoView view = getView();
        if (view == null) {
            return null;
        }
        return view.getFragment();
    }

    protected Activity getActivity() {
        BaseTodoFragment view = getFragment();
        if (view == null) {
            return null;
        }
        return view.getActivity();
    }

    @CallSuper
    @Override
    public void onDestroy() {
        // Cancels only the calls that are still active, then clears the list so a second onDestroy
        // does nothing.
        if (!calls.isEmpty()) {
            for (HttpCall call : calls) {
                if (!call.isCanceled()) {
                    call.cancel();
                }
            }
            calls.clear();
        }
    }

}
