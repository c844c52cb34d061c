/*
 * Loads one store's detail info and shows it as a fixed four-section list. init must run first: it
 * reads the store id from the intent and creates the adapter that loadApi later clears and fills.
 * The view is held only weakly, and each method stops early when the view or its activity is gone.
 */
package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.activity.StoreDetailActivity;
import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.decoration.ItemDecorationProxy;
import com.cydetec.cadesk.dialog.TipDialog;
import com.cydetec.cadesk.entity.StoreDetailInfoDto;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.model.StoreBasicModel;
import com.cydetec.cadesk.model.StoreManagerModel;
import com.cydetec.cadesk.model.StoreMemberModel;
import com.cydetec.cadesk.model.StoreStatusModel;
import com.cydetec.cadesk.presenter.IStoreMessagePresenter;
import com.cydetec.cadesk.view.IStoreMessageView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class StoreMessagePresenterImpl extends LifeRecyclePresenterImpl implements IStoreMessagePresenter {

    /**
     * A weak reference, so the presenter does not keep the view alive; getView returns null once
     * the view has been collected.
     */
    private WeakReference<IStoreMessageView> mView;
    private long storeId;
    private DefaultAdapter adapter;

    public StoreMessagePresenterImpl(IStoreMessageView iStoreMessageView) {
        mView = new WeakReference<>(iStoreMessageView);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        // storeId stays 0 when the bundle or the key is missing, and that 0 is still sent by
        // loadApi.
        Bundle bundle = intent.getBundleExtra("key_message_args");
        if (bundle != null) {
            storeId = bundle.getLong("storeId", 0);
        }
        final Activity act = getActivity();
        IStoreMessageView view = getView();
        if (act == null || view == null) {
            return;
        }
        view.setLayoutManager(new LinearLayoutManager(act));
        view.addItemDecoration(new ItemDecorationProxy(Color.parseColor("#F9F9F9"), 0, UIUtils.getPixel(10.0F)));
        adapter = new DefaultAdapter();
        // Tapping the store-pictures item shows a tip dialog. The host activity must be a
        // StoreDetailActivity, because the cast needs its support fragment manager.
        adapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
            @Override
            public List<? extends View> onBindArrays(OrdinaryAdapter.ViewHolderWrapper holder) {
                return Arrays.asList(holder.findViewById(R.id.tv_store_pics));
            }

            @Override
            public void onClick(View v, OrdinaryAdapter.ViewHolderWrapper holder, int position, OrdinaryAdapter.AbstractModel model) {
                if (v.getId() == R.id.tv_store_pics) {
                    TipDialog.Builder builder = new TipDialog.Builder().layoutRes(R.layout.dialog_store_tips);
                    TipDialog dialog = builder.build();
                    dialog.show(((StoreDetailActivity) act).getSupportFragmentManager());
                }
            }
        });
        view.setAdapter(adapter);
    }

    @Override
    public void loadApi() {
        Activity act = getActivity();
        final IStoreMessageView view = getView();
        if (act == null || view == null) {
            return;
        }
        view.showProgress();
        adapter.removeAll();
        Api api = createApi();
        Map<String, String> params = new HashMap<>();
        params.put("storeId", String.valueOf(storeId));
        HttpCall<Result<StoreDetailInfoDto>> call = api.getStoreDetailInfo(params);
        call.enqueue(new LinkCallbackAdapter<Result<StoreDetailInfoDto>>(act) {
            @Override
            public void onResponse(Result<StoreDetailInfoDto> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                if (result == null || !dataCorrect) {
                    view.showFailed();
                    return;
                }

                StoreDetailInfoDto storeDetailInfoDto = result.data;
                if (storeDetailInfoDto == null) {
                    view.showFailed();
                } else {
                    // The sections always appear in the order basic info, status, member, manager,
                    // each wrapping the matching part of the response.
                    List<OrdinaryAdapter.AbstractModel> models = new ArrayList<>();
                    models.add(new StoreBasicModel(storeDetailInfoDto.getBasic()));
                    models.add(new StoreStatusModel(storeDetailInfoDto.getStoreStatus()));
                    models.add(new StoreMemberModel(storeDetailInfoDto.getMember()));
                    models.add(new StoreManagerModel(storeDetailInfoDto.getManager()));
                    adapter.replace(models);
                    view.showSuccess();
                }
            }
        });
        addCall(call);
    }

    IStoreMessageView getView() {
        // A null result here means either no reference was set or the view has already been
        // released, and every caller treats both cases as "stop".
        return mView == null ? null : mView.get();
    }

    /**
     * Derives the activity from the live view, so it turns null at the same moment the view does.
     */
    Activity getActivity() {
        IStoreMessageView view = getView();
        return view == null ? null : view.getActivity();
    }
}
