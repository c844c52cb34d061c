/*
 * Drives the key-indicator detail screen on BaseSurveyDetailPresenterImpl with two filters, type
 * and date. Both are read from the intent into the shared params map in init. The indicator enum
 * request supplies the choices for each filter. On success, two filter tabs are built and set to
 * the intent values, and then the first page is loaded. Downloads send only type and date, without
 * the page.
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

public class IndicatorSurveyDetailPresenterImpl extends BaseSurveyDetailPresenterImpl {

    private int type;
    private int date;

    public IndicatorSurveyDetailPresenterImpl(ISurveyDetailView iView) {
        super(iView);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        Digs.trackExposure("20290", "bktd", "贝壳拓店", "bktd_survey_indicator_detail", "概览重点指标详情页");
        type = intent.getIntExtra("key_type", 0);
        // Both extras default to 0 when absent. They are stored as strings because the params map
        // carries every request value as text.
        date = intent.getIntExtra("key_date", 0);
        params.put("type", String.valueOf(type));
        params.put("date", String.valueOf(date));
    }

    @Override
    protected HttpCall<Result<SurveyConfigList>> createConfigCall() {
        return createApi().getIndicatorEnum();
    }

    @Override
    protected void onLoadConfigSuccess(SurveyConfigList res) {
        super.onLoadConfigSuccess(res);
        ISurveyDetailView view = getView();
        SurveyDetailActivity activity = getActivity();
        if (view == null || activity == null || res == null) {
            return;
        }
        view.clearTab();
        LabelFilterTab tab = new LabelFilterTab(activity, "type", res.type, oneParamsListener);
        tab.bind(type);
        view.addTab(tab);
        // Both tabs share oneParamsListener, so a change to either filter goes through the same
        // base-class handler.
        LabelFilterTab tab2 = new LabelFilterTab(activity, "date", res.date, oneParamsListener);
        tab2.bind(date);
        view.addTab(tab2);
        view.showSuccess();
        // Loading waits for the config, so both tabs are in place before the rows are requested.
        loadApi();
    }

    @Override
    protected HttpCall<Result<SurveyDetailLabelList>> createApiCall() {
        // Sends the shared params map as built so far, including the type and date filters, with
        // the current page written again, as a filter change resets it.
        params.put("pageNo", String.valueOf(pageNo));
        return createApi().getIndicatorDetail(params);
    }

    @Override
    protected HttpCall<Result<SurveyTips>> createDownloadApiCall() {
        Map<String, String> map = new HashMap<>();
        // Values are copied from params rather than from the fields, so the download sends
        // whatever the map holds at that moment, not the values read in init.
        map.put("type", params.get("type"));
        map.put("date", params.get("date"));
        return createApi().downLoadIndicatorDetail(map);
    }
}
