/*
 * Loads the finance payment records for one franchiser into the shared record list screen. init
 * takes the franchiser id from the entity_id extra. loadApi sends that id to the finance payment
 * API and maps each returned payment to a FinancePaymentModel that replaces the adapter's rows. A
 * failed call shows the failure state, and an empty list shows the none state.
 */
package com.cydetec.cadesk.presenter.impl;

import android.content.Intent;

import com.cydetec.cadesk.activity.RecordListActivity;
import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.entity.FinancePaymentList;
import com.cydetec.cadesk.model.FinancePaymentModel;
import com.cydetec.cadesk.view.IFinanceRecordView;
import com.cydetec.cadesk.view.IRecordView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter.AbstractModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

/**
 * 财务记录
 */
public class FinanceRecordPresenterImpl extends BaseRecordPresenterImpl {

    /**
     * Defaults to 0 when the intent has no entity_id extra, and is sent as a decimal string.
     */
    private long franchiserId;//集团商ID

    @Override
    public void init(Intent intent) {
        super.init(intent);
        franchiserId = intent.getLongExtra("entity_id", 0);
    }

    public FinanceRecordPresenterImpl(IRecordView view) {
        super(view);
        // The view is fetched as IFinanceRecordView and given its title in the constructor, before
        // init runs.
        IFinanceRecordView iView = (IFinanceRecordView) getView(IFinanceRecordView.class);
        iView.initTitle("\u8d22\u52a1\u6b3e\u9879");
    }

    @Override
    public void loadApi(boolean isRefresh) {

        final IFinanceRecordView iView = (IFinanceRecordView) getView(IFinanceRecordView.class);
        final RecordListActivity activity = getActivity();
        if (activity == null || iView == null) {
            return;
        }
        Api api = createApi();
        HashMap<String, String> param = new HashMap<>();
        // franchiserId is the only request parameter, so it must be set by init before the first
        // load.
        param.put("franchiserId", String.valueOf(franchiserId));
        HttpCall<Result<FinancePaymentList>> http = api.getFinancePayment(param);

        http.enqueue(new LinkCallbackAdapter<Result<FinancePaymentList>>(activity) {
            @Override
            public void onResponse(Result<FinancePaymentList> result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                // A false flag, a null result or missing data all lead to showFailed. An empty
                // payment list gets a separate none state.
                if (!dataCorrect || result == null || result.data == null) {
                    iView.showFailed();
                    return;
                }
                List<FinancePaymentList.FinancePayment> financePaymentList = result.data.financePaymentList;
                if (financePaymentList == null || financePaymentList.isEmpty()) {
                    iView.showNone();
                    return;
                }
                List<AbstractModel> models = new ArrayList<>(financePaymentList.size());
                for (FinancePaymentList.FinancePayment finance : financePaymentList) {
                    models.add(new FinancePaymentModel(finance));
                }
                // The mapped rows go to replace in one call, one model per payment in server
                // order, before the view is told loading has finished.
                mAdapter.replace(models);
                iView.onLoadCompleted();
            }
        });

        // Registers the call with the base presenter once it has been enqueued.
        this.addCall(http);
    }
}
