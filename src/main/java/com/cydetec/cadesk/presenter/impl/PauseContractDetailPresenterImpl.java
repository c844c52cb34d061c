/*
 * Shows one pause-contract record. The contract id comes from the launching Intent, either from an
 * extra or from a query parameter of its data URI. loadApi fetches that record and moves the view
 * through progress, failure, empty or success states. Image lists go through ImageUploadHelper
 * instances, which are kept so onDestroy can release them. init must run before loadApi so the
 * request carries the parsed id.
 */
package com.cydetec.cadesk.presenter.impl;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.cydetec.cadesk.activity.PauseContractDetailActivity;
import com.cydetec.cadesk.entity.PauseContractHistory;
import com.cydetec.cadesk.helper.ImageUploadHelper;
import com.cydetec.cadesk.presenter.IPauseContractDetailPresenter;
import com.cydetec.cadesk.view.IPauseContractDetailView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Response;

public class PauseContractDetailPresenterImpl extends LifeRecyclePresenterImpl implements IPauseContractDetailPresenter {

    private long contractId;

    /**
     * Held weakly so the presenter does not keep the view alive; getView then yields null and
     * loadApi returns early.
     */
    private WeakReference<IPauseContractDetailView> mView;
    private List<ImageUploadHelper> uploadHelpers = new ArrayList<>();


    public PauseContractDetailPresenterImpl(IPauseContractDetailView view) {
        mView = new WeakReference<>(view);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);

        // -1 marks the extra as absent; only then is the id read from the data URI's query
        // parameter of the same name.
        contractId = intent.getLongExtra("key_detail_id", -1);
        if (contractId == -1) {
            Uri uri = intent.getData();
            if (uri != null) {
                try {
                    // A missing parameter makes requireNonNull throw and a non-numeric one makes
                    // parseLong throw; both are swallowed, so contractId stays -1.
                    contractId = Long.parseLong(Objects.requireNonNull(uri.getQueryParameter("key_detail_id")));
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void loadApi() {
        final IPauseContractDetailView iView = getView();
        final PauseContractDetailActivity act = getActivity();
        // The callback captures both the view and the activity, so no request is made once either
        // has been released.
        if (iView == null || act == null) {
            return;
        }

        iView.showProgress();

        HttpCall<Result<PauseContractHistory.PauseContract>> call = createApi().getPauseContractDetail(contractId);
        call.enqueue(new LinkCallbackAdapter<Result<PauseContractHistory.PauseContract>>(act) {
            @Override
            public void onResponse(Result<PauseContractHistory.PauseContract> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);

                // super.onResponse runs before dataCorrect is read. A false dataCorrect or no body
                // means failure, while a body whose data is null counts as empty rather than
                // failed.
                if (!dataCorrect || result == null) {
                    iView.showFailed();
                    return;
                }

                if (result.data == null) {
                    iView.showNone();
                } else {
                    iView.setDetail(result.data);
                    iView.showSuccess();
                }
            }
        });
        addCall(call);
    }

    @Override
    public void loadImages(RecyclerView rv, List<String> pics) {
        // Null or empty lists create no helper, so nothing is added to uploadHelpers.
        if (pics == null || pics.isEmpty()) {
            return;
        }

        ImageUploadHelper helper = new ImageUploadHelper(rv, false);
        helper.loadPics(pics);
        // Each non-empty call adds one helper, and each helper stays here until onDestroy.
        uploadHelpers.add(helper);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        for (ImageUploadHelper helper : uploadHelpers) {
            helper.onDestroy();
        }
        // Cleared after destroying so a later onDestroy does not destroy the same helpers again.
        uploadHelpers.clear();
    }

    private IPauseContractDetailView getView() {
        return null == mView ? null : mView.get();
    }

    /**
     * Resolved through the view, so it is null whenever the view is gone.
     */
    private PauseContractDetailActivity getActivity() {
        IPauseContractDetailView iView = getView();
        return iView == null ? null : iView.getActivity();
    }
}
