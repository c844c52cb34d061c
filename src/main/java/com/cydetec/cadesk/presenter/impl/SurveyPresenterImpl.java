/*
 * Survey list screen for key indicators: it plugs into BaseSurveyPresenterImpl by giving it the
 * request to make and the title to show. init reads an integer argument from the intent, which
 * createApiCall later passes to getIndicator, and adds a click hook that opens the detail screen
 * for the tapped indicator.
 */
package com.cydetec.cadesk.presenter.impl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cydetec.cadesk.activity.SurveyDetailActivity;
import com.cydetec.cadesk.entity.SurveyIndex;
import com.cydetec.cadesk.entity.SurveyIndexList;
import com.cydetec.cadesk.framework.activity.BaseActivity;
import com.cydetec.cadesk.model.SurveyIndexModel;
import com.cydetec.cadesk.view.ISurveyView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;

public class SurveyPresenterImpl extends BaseSurveyPresenterImpl {

    /**
     * Stays null when the intent carries no "key_args" bundle, and in that case null is passed to
     * getIndicator.
     */
    private Integer param;

    public SurveyPresenterImpl(ISurveyView view) {
        super(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Adds nothing of its own; the base class handles the result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        ISurveyView view = getView();
        final BaseActivity act = getActivity();
        if (view == null || act == null) {
            return;
        }
        // The adapter used below is inherited, so super.init must have set it up before this hook
        // is added.
        Bundle bundle = intent.getBundleExtra("key_args");
        if (bundle != null) {
            // The bundle is stored under "key_args" and the integer inside it uses the same key;
            // Bundle.getInt returns 0 when that key is absent.
            param = bundle.getInt("key_args");
        }
        adapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
            @Override
            public void onClick(View view, OrdinaryAdapter.ViewHolderWrapper holder, int position, OrdinaryAdapter.AbstractModel model) {
                if (model == null) {
                    return;
                }
                // The cast is unchecked, so every non-null model in this adapter has to be a
                // SurveyIndexModel.
                SurveyIndex data = ((SurveyIndexModel) model).getData();
                if (data == null) {
                    return;
                }
                // Opens the detail screen in indicator mode with the tapped item's title, type and
                // date.
                SurveyDetailActivity.start(act, data.title, SurveyDetailActivity.TYPE_INDICATOR, data.type, data.date);
            }

            @Override
            public View onBind(OrdinaryAdapter.ViewHolderWrapper holder) {
                // The whole row is bound, so a tap anywhere on an item opens its detail.
                return holder.itemView;
            }
        });
    }

    @Override
    protected HttpCall<Result<SurveyIndexList>> createApiCall() {
        return createApi().getIndicator(param);
    }

    @Override

    protected String getSurveyTitle() {
        // The base class uses this fixed string as the screen title.
        return "重点指标";
    }

}
