/*
 * Supplies the store-operation endpoints and tabs for the generic survey-detail screen in
 * BaseSurveyDetailPresenterImpl. After the config loads, it builds a single "type" label tab and
 * preselects the first type code in the shared params. It then requests the list. The list and
 * download calls both read that shared params map, and init fixes the page size at 20.
 */
package com.cydetec.cadesk.presenter.impl;

import android.content.Intent;

import com.cydetec.cadesk.activity.SurveyDetailActivity;
import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.entity.SurveyConfigList;
import com.cydetec.cadesk.entity.SurveyDetailLabelList;
import com.cydetec.cadesk.entity.SurveyTips;
import com.cydetec.cadesk.filter.LabelFilterTab;
import com.cydetec.cadesk.presenter.ISurveyDetailPresenter;
import com.cydetec.cadesk.view.ISurveyDetailView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;

import java.util.HashMap;

/**
 * 门店运营-门店运营情况详情
 */
public class StoreOperateSurveyDetailPresenterImpl extends BaseSurveyDetailPresenterImpl implements ISurveyDetailPresenter {

    public StoreOperateSurveyDetailPresenterImpl(ISurveyDetailView iView) {
        super(iView);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        // Added after the base init so pageSize is already in params for every list call.
        params.put("pageSize", String.valueOf(20));
    }

    @Override
    protected HttpCall<Result<SurveyConfigList>> createConfigCall() {
        Api api = createApi();
        return api.getRunningStoreEnum();
    }

    @Override
    protected void onLoadConfigSuccess(SurveyConfigList objData) {
        super.onLoadConfigSuccess(objData);
        final ISurveyDetailView iView = getView();
        final SurveyDetailActivity act = getActivity();
        if (iView == null || act == null || objData == null) {
            return;
        }

        iView.clearTab();

        // 添加报表种类tab
        LabelFilterTab tab = new LabelFilterTab(act, "type", objData.type, oneParamsListener);
        if (objData.type != null && !objData.type.isEmpty()) {
            int code = objData.type.get(0).code;
            params.put("type", String.valueOf(code));
            tab.bind(code);
        }
        iView.addTab(tab);

        iView.showSuccess();

        // Called after the type is set, so the first list request is filtered by it.
        loadApi();
    }

    @Override
    protected HttpCall<Result<SurveyDetailLabelList>> createApiCall() {
        // The inherited pageNo is written into the shared params on each call, so the request
        // carries the current page.
        params.put("pageNo", String.valueOf(pageNo));
        Api api = createApi();
        return api.getRunningStoreStatusDetail(params);
    }

    @Override
    protected HttpCall<Result<SurveyTips>> createDownloadApiCall() {
        // The download gets its own map holding only the selected type. Paging values and other
        // params are not sent.
        HashMap<String, String> params = new HashMap<>();
        String type = this.params.get("type");
        params.put("type", type);
        Api api = createApi();
        return api.downloadRunningStoreSurvey(params);
    }

}
