/*
 * Shows one franchisee's detail as four stacked sections in a list. init reads the franchisee id
 * from the launching Intent and sets up the view with a linear layout, a spaced item decoration
 * and an empty adapter. loadApi clears that adapter, fetches the detail for the id and, on a
 * usable reply, fills the adapter with basic, follow, investment and major section models. init
 * must run before loadApi, because loadApi works on the adapter that init creates.
 */
package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.decoration.ItemDecorationProxy;
import com.cydetec.cadesk.entity.FranchiseeDetailInfoDto;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.model.FranchiseeBasicModel;
import com.cydetec.cadesk.model.FranchiseeFollowModel;
import com.cydetec.cadesk.model.FranchiseeInvesmentModel;
import com.cydetec.cadesk.model.FranchiseeMajorModel;
import com.cydetec.cadesk.presenter.IFranchiseeMessagePresenter;
import com.cydetec.cadesk.view.IFranchiseeMessageView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.recyclerview.adapter.DefaultAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class FranchiseeMessagePresenterImpl extends LifeRecyclePresenterImpl implements IFranchiseeMessagePresenter {

    private long franchiseeId;
    private DefaultAdapter adapter;
    /**
     * Held weakly so the presenter does not keep the screen alive; once the view is collected,
     * getView returns null and every entry point returns early.
     */
    private WeakReference<IFranchiseeMessageView> mView;

    public FranchiseeMessagePresenterImpl(IFranchiseeMessageView view) {
        mView = new WeakReference<>(view);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);

        Bundle bundle = intent.getBundleExtra("key_message_args");
        if (bundle != null) {
            // Zero stands for "absent", so a stored id of 0 and a missing long key both fall
            // through to the string lookup below. If neither key is present, franchiseeId stays 0
            // and is sent as is.
            franchiseeId = bundle.getLong("franchiseID", 0);

            // the id may also be passed as a string
            if (franchiseeId == 0) {
                String value = bundle.getString("franchiseID");
                if (!TextUtils.isEmpty(value)) {
                    franchiseeId = Long.valueOf(value);
                }
            }
        }

        Activity act = getActivity();
        IFranchiseeMessageView iView = getView();
        // Without a live view and activity the list is never set up, and adapter stays null.
        if (act == null || iView == null) {
            return;
        }
        iView.setLayoutManager(new LinearLayoutManager(act));

        ItemDecorationProxy itemDecorationProxy = new ItemDecorationProxy(
                Color.parseColor("#F9F9F9"),
                0,
                UIUtils.getPixel(10f)
        );
        iView.addItemDecoration(itemDecorationProxy);

        adapter = new DefaultAdapter();
        iView.setAdapter((RecyclerView.Adapter) adapter);
    }

    @Override
    public void loadApi() {
        Activity act = getActivity();
        final IFranchiseeMessageView iView = getView();
        if (act == null || iView == null) {
            return;
        }

        iView.showProgress();
        // Clearing before the request means stale sections are not shown during a reload, and a
        // failed reload leaves the list empty under the failed state.
        adapter.removeAll();

        //start to load
        Api api = createApi();
        HttpCall<Result<FranchiseeDetailInfoDto>> call = api.getFranchiseeDetail(franchiseeId);
        call.enqueue(new LinkCallbackAdapter<Result<FranchiseeDetailInfoDto>>(act) {
            @Override
            public void onResponse(Result<FranchiseeDetailInfoDto> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);

                // dataCorrect is inherited from LinkCallbackAdapter and is read only after
                // super.onResponse has run on the same reply.
                if (result == null || !dataCorrect) {
                    iView.showFialed();
                    return;
                }

                FranchiseeDetailInfoDto dto = result.data;
                if (dto == null) {
                    iView.showFialed();
                    return;
                }

                // Insertion order is display order, basic first and major last. All four sections
                // are added even when the matching part of dto is null; each model receives
                // whatever its getter returns.
                List<DefaultAdapter.AbstractModel> list = new ArrayList<>();
                list.add(new FranchiseeBasicModel(dto.getBasic()));
                list.add(new FranchiseeFollowModel(dto.getFollow()));
                list.add(new FranchiseeInvesmentModel(dto.getInvestment()));
                list.add(new FranchiseeMajorModel(dto.getMajor()));

                adapter.replace(list);
                iView.showSuceess();
            }
        });
        // The call is handed to the base presenter through addCall, so the base class also keeps a
        // reference to the in-flight request.
        addCall(call);
    }

    IFranchiseeMessageView getView() {
        if (mView == null) {
            return null;
        }
        return mView.get();
    }

    /**
     * The activity is taken from the view, so it is null whenever the view is gone.
     */
    Activity getActivity() {
        IFranchiseeMessageView iView = getView();
        if (iView == null) {
            return null;
        }
        return iView.getActivity();
    }
}
