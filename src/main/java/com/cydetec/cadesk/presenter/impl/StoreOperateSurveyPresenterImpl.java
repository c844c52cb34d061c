/*
 * Drives the store-operation survey screen on top of BaseSurveyPresenterImpl. It supplies the
 * indicator request that the base class runs. It also fetches a status summary separately and adds
 * it to the list as its own model. The operate-survey detail screen opens both from a row click
 * and from toDetail. Both paths pass statusTitle, which stays null until a status request succeeds
 * with data, so loadStatusApi has to run first for the detail screen to receive a title.
 */
package com.cydetec.cadesk.presenter.impl;

import android.content.Intent;
import android.view.View;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.activity.SurveyDetailActivity;
import com.cydetec.cadesk.entity.StoreOperateStatus;
import com.cydetec.cadesk.entity.SurveyIndexList;
import com.cydetec.cadesk.framework.activity.BaseActivity;
import com.cydetec.cadesk.model.StoreOperateSurveyStatusModel;
import com.cydetec.cadesk.presenter.IStoreOperateSurveyPresenter;
import com.cydetec.cadesk.view.ISurveyView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;

import retrofit2.Response;

public class StoreOperateSurveyPresenterImpl extends BaseSurveyPresenterImpl implements IStoreOperateSurveyPresenter {

    /**
     * Title from the last status response; it is written only in the status callback and read
     * whenever the detail screen is opened.
     */
    private String statusTitle;

    public StoreOperateSurveyPresenterImpl(ISurveyView view) {
        super(view);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
    }

    @Override
    protected void addHook() {
        // Keeps the base class hooks and adds a click hook on the column_view child of each row.
        // Apart from the null check, the click ignores the row's position and data, so every row
        // opens the same detail type with the same title.
        super.addHook();
        adapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
            @Override
            public void onClick(View view, OrdinaryAdapter.ViewHolderWrapper viewHolder, int position, OrdinaryAdapter.AbstractModel data) {
                if (data == null) {
                    return;
                }
                BaseActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                SurveyDetailActivity.start(activity, statusTitle, SurveyDetailActivity.TYPE_OPERATE_SURVEY);
            }

            @Override
            public View onBind(OrdinaryAdapter.ViewHolderWrapper viewHolder) {
                return viewHolder.findViewById(R.id.column_view);
            }
        });
    }

    @Override
    protected HttpCall<Result<SurveyIndexList>> createApiCall() {
        return createApi().getRunningStoreIndicator();
    }

    @Override
    public void loadStatusApi() {
        ISurveyView view = getView();
        BaseActivity activity = getActivity();
        if (view == null || activity == null) {
            return;
        }
        HttpCall<Result<StoreOperateStatus>> call = createApi().getRunningStoreStatus();
        call.enqueue(new LinkCallbackAdapter<Result<StoreOperateStatus>>(activity) {
            @Override
            public void onResponse(Result<StoreOperateStatus> result, Response<?> response, Throwable throwable) {
                // Runs the adapter's own handling before dataCorrect is checked. A response that
                // has no result, is flagged incorrect or carries no data is dropped, and
                // statusTitle and the list stay unchanged.
                super.onResponse(result, response, throwable);
                if (result == null || !dataCorrect) {
                    return;
                }
                if (result.data == null) {
                    return;
                }
                statusTitle = result.data.title;
                helper.addModel(new StoreOperateSurveyStatusModel(Integer.MAX_VALUE, result.data));
            }
        });
        // Registers the pending call with the base presenter through addCall.
        addCall(call);
    }

    @Override
    public void toDetail() {
        BaseActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        SurveyDetailActivity.start(activity, statusTitle, SurveyDetailActivity.TYPE_OPERATE_SURVEY);
    }

    @Override
    protected String getSurveyTitle() {
        return "门店概况";
    }
}
