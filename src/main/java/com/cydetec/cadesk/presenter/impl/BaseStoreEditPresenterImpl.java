/*
 * Base presenter for a store-edit screen that fetches a StoreEditM for storeId, keeps it, and
 * decides from its checkStatus whether editing is allowed. The view is held weakly, and getView
 * and getActivity return null once it is gone, which turns loadApi into a no-op. Subclasses fill
 * in commit, getResultIntent and the updateModel hook, which runs each time a loaded model is
 * stored.
 */
package com.cydetec.cadesk.presenter.impl;

import android.content.Intent;

import com.cydetec.cadesk.activity.StoreEditActivity;
import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.entity.StoreEditM;
import com.cydetec.cadesk.presenter.IStoreEditPresenters;
import com.cydetec.cadesk.view.IStoreEditView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public abstract class BaseStoreEditPresenterImpl extends LifeRecyclePresenterImpl implements IStoreEditPresenters {


    /**
     * A weak reference does not keep the view reachable, so every use goes through getView, which
     * may return null.
     */
    WeakReference<IStoreEditView> mView;
    StoreEditM model;
    /**
     * Sent as the "storeId" request parameter in loadApi; the base class never assigns it, so it
     * stays 0 unless set elsewhere in the package.
     */
    long storeId;
    private boolean isEditSuccess;

    public BaseStoreEditPresenterImpl(IStoreEditView view) {
        mView = new WeakReference<>(view);
    }

    @Override
    public void loadApi() {
        final StoreEditActivity activity = getActivity();
        final IStoreEditView iView = getView();
        if (iView == null || activity == null) {
            return;
        }
        iView.showProgress();
        Api api = createApi();
        Map<String, String> param = new HashMap<>();
        param.put("storeId", String.valueOf(storeId));
        HttpCall<Result<StoreEditM>> call = api.getPreStoreEdit(param);
        call.enqueue(new LinkCallbackAdapter<Result<StoreEditM>>(activity) {
            @Override
            public void onResponse(Result<StoreEditM> result, Response<?> response, Throwable error) {
                super.onResponse(result, response, error);
                // dataCorrect is read only after super.onResponse has run. The model is stored,
                // then updateModel and showSuccess run, only for correct data with a non-null
                // payload; every other outcome, including a transport error, reaches showFailed.
                if (dataCorrect && result != null && result.data != null) {
                    BaseStoreEditPresenterImpl.this.model = (StoreEditM) result.data;
                    BaseStoreEditPresenterImpl.this.updateModel();
                    iView.showSuccess();
                    return;
                }
                iView.showFailed();
            }
        });
        addCall(call);
    }

    @Override
    public boolean isCommitSuccess() {
        return isEditSuccess;
    }

    @Override
    public StoreEditM getModel() {
        return model;
    }

    @Override
    public boolean isEnableEdit() {
        if (model == null) {
            return true;
        }
        // Status 1 or 4 locks editing; any other status, or having no model yet, allows it.
        if (model.checkStatus == 1 || model.checkStatus == 4) {
            return false;
        }
        return true;
    }

    @Override
    public void commit() {
    }

    @Override
    public Intent getResultIntent() {
        return null;
    }

    void updateModel() {
    }

    IStoreEditView getView() {
        if (mView == null) {
            return null;
        }
        return mView.get();
    }

    StoreEditActivity getActivity() {
        IStoreEditView v = getView();
        if (v == null) {
            return null;
        }
        return v.getActivity();
    }
}
