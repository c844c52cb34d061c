/*
 * Fetches share information for an order poster and hands it to the share view, and separately
 * reports share state for an order. The view is held only through a WeakReference, so getView and
 * getActivity return null once it is collected, and loadApi then does nothing. init must run
 * before loadApi so that the poster URL from the Intent is available for the request. Each call is
 * passed to addCall after it is enqueued.
 */
package com.cydetec.cadesk.presenter.impl;

import android.content.Intent;
import android.text.TextUtils;

import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.entity.OrderShareInfo;
import com.cydetec.cadesk.framework.activity.BaseActivity;
import com.cydetec.cadesk.presenter.IAgentShopSharePresenter;
import com.cydetec.cadesk.view.IOrderShareView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import java.lang.ref.WeakReference;

import retrofit2.Response;

/**
 * Description 订单海报分享页面Presenter
 */
public class OrderPosterSharePresenterImpl extends LifeRecyclePresenterImpl implements IAgentShopSharePresenter {
    /**
     * Weak reference, so this presenter does not keep the view alive.
     */
    private WeakReference<IOrderShareView> mView;
    private String mPosterUrl;

    public OrderPosterSharePresenterImpl(IOrderShareView view) {
        mView = new WeakReference<>(view);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        mPosterUrl = intent.getStringExtra("posterUrl");
    }

    @Override
    public void loadApi() {
        final IOrderShareView view = getView();
        final BaseActivity activity = getActivity();
        if (view == null || activity == null) {
            return;
        }
        Api api = createApi();
        // The poster URL read in init is appended to a fixed prefix to form the single request
        // argument.
        String params = "cadata";
        params = params + mPosterUrl;
        HttpCall<Result<OrderShareInfo>> httpCall = api.getOrderShareInfo(params);
        httpCall.enqueue(new LinkCallbackAdapter<Result<OrderShareInfo>>(activity) {

            // Both overrides adjust the base adapter's default error reporting; failures reach the
            // view through onResponse below.
            @Override
            public boolean onOtherCustomError(Result result) {
                return true;
            }

            @Override
            protected boolean needAlertMessage() {
                return false;
            }

            @Override
            public void onResponse(Result<OrderShareInfo> response, Response<?> raw, Throwable error) {
                super.onResponse(response, raw, error);
                // Progress is hidden before branching, so it closes on success and failure alike.
                view.showProgressNone();
                if (!dataCorrect || response == null || response.data == null) {
                    // An errno of -1 with an error text other than SUCCESS shows the server's own
                    // message; every other failure shows the generic failed state.
                    if (response != null && response.errno == -1 && !TextUtils.equals(response.error, "SUCCESS")) {
                        view.setErrorInfo(response.error);
                    } else {
                        view.showFailed();
                    }
                } else {
                    OrderShareInfo orderShareInfo = response.data;
                    if (orderShareInfo != null) {
                        view.setOrderShareInfo(orderShareInfo);
                    }
                }
            }
        });
        addCall(httpCall);
    }

    /**
     * 回流分享状态
     */
    public void transShareStateToRd(String orderId) {
        final BaseActivity activity = getActivity();
        // Sends the share-state report; its onResponse only delegates to the base handler, so
        // nothing changes on the page.
        HttpCall<Result> httpCall = createApi().transShareState(orderId);
        httpCall.enqueue(new LinkCallbackAdapter<Result>(activity) {
            @Override
            public void onResponse(Result response, Response<?> raw, Throwable error) {
                super.onResponse(response, raw, error);
            }
        });
        addCall(httpCall);
    }

    /**
     * Null when the reference was never set or the view has been collected.
     */
    public IOrderShareView getView() {
        return null == mView ? null : mView.get();
    }

    public BaseActivity getActivity() {
        IOrderShareView view = getView();
        return view == null ? null : view.getActivity();
    }
}
