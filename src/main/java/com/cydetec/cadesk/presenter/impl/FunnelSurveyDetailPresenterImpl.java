/*
 * Drives the store-funnel detail screen on top of BaseSurveyDetailPresenterImpl. init records an
 * exposure event and writes the funnel type from the intent into the shared params map. The funnel
 * enum request supplies the type choices. Once they arrive, one type filter tab is built, set to
 * that type, and the first page is loaded. Page requests send the whole params map with the
 * current page, while downloads send only the type.
 */
package com.cydetec.cadesk.presenter.impl;

import android.content.Intent;

import com.cydetec.cadesk.activity.SurveyDetailActivity;
import com.cydetec.cadesk.entity.SurveyConfigList;
import com.cydetec.cadesk.entity.SurveyDetailLabelList;
import com.cydetec.cadesk.entity.SurveyTips;
import com.cydetec.cadesk.filter.LabelFilterTab;
import com.cydetec.cadesk.points.Digs;
import com.cydetec.cadesk.view.ISurveyDetailView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;

import java.util.HashMap;
import java.util.Map;

public class FunnelSurveyDetailPresenterImpl extends BaseSurveyDetailPresenterImpl {

    private int type;

    public FunnelSurveyDetailPresenterImpl(ISurveyDetailView iView) {
        super(iView);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        Digs.trackExposure("20290", "bktd", "贝壳拓店", "bktd_survey_funnel_detail", "概览门店漏斗详情页");
        // A missing extra gives type 0, which is also the value the filter tab starts on.
        type = intent.getIntExtra("key_type", 0);
        params.put("type", String.valueOf(type));
    }

    @Override
    protected HttpCall<Result<SurveyConfigList>> createConfigCall() {
        return createApi().getFunnelEnum();
    }

    @Override
    protected void onLoadConfigSuccess(SurveyConfigList res) {
        super.onLoadConfigSuccess(res);
        ISurveyDetailView view = getView();
        SurveyDetailActivity activity = getActivity();
        if (view == null || activity == null || res == null) {
            return;
        }
        // Clearing first means a repeated config load replaces the tab instead of adding a second
        // one.
        view.clearTab();
        LabelFilterTab tab = new LabelFilterTab(activity, "type", res.type, oneParamsListener);
        tab.bind(type);
        view.addTab(tab);
        view.showSuccess();
        // Rows are fetched only after the config arrives, so the tab exists before the list loads.
        loadApi();
    }

    @Override
    protected HttpCall<Result<SurveyDetailLabelList>> createApiCall() {
        params.put("pageNo", String.valueOf(pageNo));
        return createApi().getFunnelDetail(params);
    }

    @Override
    protected HttpCall<Result<SurveyTips>> createDownloadApiCall() {
        Map<String, String> map = new HashMap<>();
        map.put("type", params.get("type"));
        return createApi().downLoadStoreFunnelDetail(map);
    }
}
