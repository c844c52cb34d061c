/*
 * Presenter that loads the rank tab configuration and hands it to the view, showing a failed,
 * empty or success state.
 */
package com.cydetec.cadesk.presenter.impl;

import com.cydetec.cadesk.activity.RankDetailActivity;
import com.cydetec.cadesk.entity.DataBoardRankConfig;
import com.cydetec.cadesk.presenter.IRankDetailPresenter;
import com.cydetec.cadesk.view.IRankDetailView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import java.lang.ref.WeakReference;

import retrofit2.Response;

public class RankDetailPresenterImpl extends LifeRecyclePresenterImpl implements IRankDetailPresenter {

    /**
     * Weak so the finished activity can be collected, after which getView returns null.
     */
    private WeakReference<IRankDetailView> mView;

    public RankDetailPresenterImpl(IRankDetailView iView) {
        mView = new WeakReference<>(iView);
    }

    public IRankDetailView getView() {
        return mView == null ? null : mView.get();
    }
    public RankDetailActivity getActivity(){
        IRankDetailView iView = getView();
        return iView == null ? null : iView.getActivity();
    }

    /**
     * Skips the request when the view is gone or its activity is finishing. Failure covers a
     * missing result, missing data or a false dataCorrect, checked after super.onResponse, while
     * an empty inner list shows the empty state. On success the view gets the config before
     * lazyInit and showSuccess are called.
     */
    @Override
    public void loadTabConfig() {
        final IRankDetailView iView = getView();
        final RankDetailActivity activity = getActivity();
        if (iView == null || activity == null || activity.isFinishing()) {
            return;
        }
        iView.showProgress();
        HttpCall<Result<DataBoardRankConfig>> call = createApi().getDataRankConfig();
        call.enqueue(new LinkCallbackAdapter<Result<DataBoardRankConfig>>(activity) {
            @Override
            public void onResponse(Result<DataBoardRankConfig> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                if (result == null || result.data == null || !dataCorrect) {
                    iView.showFailed();
                    return;
                }
                if (result.data.data == null || result.data.data.isEmpty()){
                    iView.showNone();
                    return;
                }
                iView.setConfig(result.data);
                iView.lazyInit();
                iView.showSuccess();
            }
        });
        addCall(call);
    }
}
