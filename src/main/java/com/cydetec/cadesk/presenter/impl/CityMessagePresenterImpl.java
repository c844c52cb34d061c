/*
 * Fetches a city-configured entity detail and builds the view as groups of text and image rows.
 * init builds the request parameters from the key_message_args bundle and the cached CityConfig,
 * so it must run before loadApi, which sends them to getEntityDetail. On success addGroup adds a
 * header for each group and passes each field to addItem, which picks the row kind and formatting
 * from fieldInputType. The view is held weakly and re-read at each step.
 */
package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cydetec.cadesk.entity.CityConfig;
import com.cydetec.cadesk.entity.CityFieldInfo;
import com.cydetec.cadesk.manager.CityConfigManager;
import com.cydetec.cadesk.presenter.ICityMessagePresenter;
import com.cydetec.cadesk.view.ICityMessageView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class CityMessagePresenterImpl extends LifeRecyclePresenterImpl implements ICityMessagePresenter {
    private WeakReference<ICityMessageView> mView;
    /**
     * Written only by init and read by loadApi; keys are left out when the bundle or the city code
     * is missing.
     */
    private Map<String, String> params = new HashMap<>();

    public CityMessagePresenterImpl(ICityMessageView view) {
        mView = new WeakReference<>(view);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        Bundle bundle = intent.getBundleExtra("key_message_args");
        if (bundle != null) {
            long entityId = bundle.getLong("entity_id", 0);
            // Sent as text; a bundle without entity_id sends "0".
            params.put("entityId", entityId + "");

            // Falls back to CityConfig.FUN_STORE_DETAIL when the bundle has no function_code.
            String functionCode = bundle.getString("function_code", CityConfig.FUN_STORE_DETAIL);
            params.put("functionCode", functionCode);
        }

        CityConfig cityConfig = CityConfigManager.getInstance().getConfig();
        // cityCode is added only when a config exists and its code is non-empty.
        if (cityConfig != null && !TextUtils.isEmpty(cityConfig.cityCode)) {
            params.put("cityCode", cityConfig.cityCode);
        }
    }

    @Override
    public void loadApi() {
        final ICityMessageView view = getView();
        final Activity act = getActivity();
        if (view == null || act == null) {
            return;
        }
        view.showProgress();
        HttpCall<Result<CityFieldInfo>> call = createApi().getEntityDetail(params);
        call.enqueue(new LinkCallbackAdapter<Result<CityFieldInfo>>(act) {
            @Override
            public void onResponse(Result<CityFieldInfo> body, Response<?> response, Throwable t) {
                super.onResponse(body, response, t);

                if (!dataCorrect || body == null) {
                    view.showFailed();
                    return;

                }

                // Data with no groups still reaches showSuccess, since addGroup then adds nothing.
                if (body.data == null) {
                    view.showNone();
                    return;
                }

                addGroup(body.data);
                view.showSuccess();
            }
        });
        addCall(call);
    }

    private void addGroup(CityFieldInfo fieldInfo) {
        if (fieldInfo == null) {
            return;
        }
        ICityMessageView view = getView();
        if (view == null) {
            return;
        }
        List<CityFieldInfo.FieldGroup> fieldGroups = fieldInfo.fieldGroups;
        if (fieldGroups == null || fieldGroups.isEmpty()) {
            return;
        }
        for (CityFieldInfo.FieldGroup group : fieldGroups) {
            // The header is added before the field list is checked, so a group with no fields
            // still shows; isDisplay and isPackUp pass straight through.
            view.addGroupView(group.isDisplay, group.groupName, group.isPackUp);
            List<CityFieldInfo.Field> fieldList = group.fieldList;
            if (fieldList == null || fieldList.isEmpty()) {
                continue;
            }

            for (CityFieldInfo.Field field : fieldList) {
                if (field == null) {
                    continue;
                }
                addItem(group.groupName, field);
            }
        }

    }

    private void addItem(String groupName, CityFieldInfo.Field field) {
        ICityMessageView view = getView();
        if (view == null || field == null) {
            return;
        }
        // For image types displayValue is split on commas, so "a,b" gives two entries; an empty
        // value gives an empty list rather than one empty string.
        if (TextUtils.equals(field.fieldInputType, "image")
                || TextUtils.equals(field.fieldInputType, "imageIdentity")) {
            String displayValue = field.displayValue;
            String[] valueArray = TextUtils.isEmpty(displayValue) ? new String[0] : displayValue.split(",");
            view.addImageItemView(groupName, field.fieldName, Arrays.asList(valueArray));
        } else if (TextUtils.equals(field.fieldInputType, "textMap")) {
            String displayValue = field.displayValue;
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(displayValue)) {
                String[] mapArray = displayValue.split(",");
                if (mapArray.length > 1) {
                    // Each coordinate is cut down to five decimals with floor: 116.3974129 gives
                    // floor(11639741.29) / 100000 = 116.39741, and -1.234567 gives -1.23457 since
                    // floor rounds down; fewer than two parts leave the text empty.
                    double e5Double = Math.floor(Double.parseDouble(mapArray[0]) * 100000) / 100000;
                    sb.append(e5Double).append(",");
                    double n5Double = Math.floor(Double.parseDouble(mapArray[1]) * 100000) / 100000;
                    sb.append(n5Double);
                }
            }
            // The label always gets ":  " appended, as in the branches below.
            view.addTextItemView(groupName, field.fieldName + ":  ", sb.toString());
        } else if (TextUtils.equals(field.fieldInputType, "objArrayAdd")) {
            if (!TextUtils.isEmpty(field.displayValue)) {
                // Each "#&" becomes ",", so "A#&B" shows as "A,B"; the field itself is rewritten.
                field.displayValue = field.displayValue.replace("#&", ",");
            }
            view.addTextItemView(groupName, field.fieldName + ":  ", field.displayValue);
        } else {
            // Any other input type shows displayValue as is.
            view.addTextItemView(groupName, field.fieldName + ":  ", field.displayValue);
        }
    }

    private ICityMessageView getView() {
        return mView == null ? null : mView.get();
    }

    private Activity getActivity() {
        ICityMessageView view = getView();
        // The activity comes from the view, so a gone view yields null.
        return view == null ? null : view.getAct();
    }
}
