/*
 * Drives the billing detail screen. init reads the loan parameters from the launching Intent and
 * attaches a vertical OrdinaryAdapter to the view. loadApi then requests the installment schedule
 * with those stored parameters and appends a BillingDetailModel row for each non-null item. init
 * must run before loadApi, because loadApi uses the fields that init fills. The view is held
 * weakly, and each entry point returns early when the view or its activity is gone.
 */
package com.cydetec.cadesk.presenter.impl;

import android.content.Intent;

import android.support.v7.widget.LinearLayoutManager;

import com.cydetec.cadesk.activity.BillingDetailActivity;
import com.cydetec.cadesk.entity.BillingInfo;
import com.cydetec.cadesk.model.BillingDetailModel;
import com.cydetec.cadesk.view.IBillingDetailView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class BillingDetailPresenterImpl extends LifeRecyclePresenterImpl {
    /**
     * A weak reference lets the view and its activity be collected while the presenter or a
     * pending callback still exists.
     */
    private WeakReference<IBillingDetailView> mView;

    private String mLaunchAmount;
    private String mFirstAmount;
    private String mStageNum;
    private OrdinaryAdapter mAdapter;

    public BillingDetailPresenterImpl(IBillingDetailView view) {
        mView = new WeakReference<>(view);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        final IBillingDetailView view = getView();
        final BillingDetailActivity activity = getActivity();
        // Returns before the extras are read or the adapter is created, so those fields stay null.
        if (view == null || activity == null) {
            return;
        }

        // getStringExtra returns null for any extra the Intent lacks, and that null is later
        // passed to the request.
        mLaunchAmount = intent.getStringExtra("launchAmount");
        mFirstAmount = intent.getStringExtra("firstAmount");
        mStageNum = intent.getStringExtra("stageNum");


        mAdapter = new OrdinaryAdapter();
        // LinearLayoutManager built from just a context lays rows out vertically.
        view.setLayoutManager(new LinearLayoutManager(activity));
        view.setAdapter(mAdapter);
    }

    public void loadApi() {

        final IBillingDetailView view = getView();
        final BillingDetailActivity activity = getActivity();
        if (view == null || activity == null) {
            return;
        }
        // showSuccess is called first on every response to end the progress state, and showFailed
        // or showNone may then replace it.
        view.showProgress();
        HttpCall<Result<BillingInfo>> billingDetail = createApi().getBillingDetail(mLaunchAmount, mFirstAmount, mStageNum);
        billingDetail.enqueue(new LinkCallbackAdapter<Result<BillingInfo>>(activity) {

            @Override
            public void onResponse(Result<BillingInfo> response, Response<?> httpResponse, Throwable throwable) {
                // super.onResponse runs first, and dataCorrect, read on the next line, is a field
                // inherited from LinkCallbackAdapter.
                super.onResponse(response, httpResponse, throwable);
                view.showSuccess();
                if (!dataCorrect) {
                    view.showFailed();
                    return;
                }

                // A null response or null data shows the same empty state as an empty bill list.
                if (response != null && response.data != null) {
                    ArrayList<BillingInfo.BillingItem> billingInfos = response.data.getBills();
                    if (billingInfos == null || billingInfos.isEmpty()) {
                        view.showNone();
                        return;
                    }
                    addModels(billingInfos);
                } else {
                    view.showNone();
                }
            }
        });
        // The call is handed to the base presenter's addCall after it has been enqueued.
        addCall(billingDetail);
    }

    /**
     * Null entries are skipped: [a, null, b] produces two rows. The rows are appended to the
     * adapter rather than replacing the existing ones.
     */
    private void addModels(ArrayList<BillingInfo.BillingItem> billingItems) {
        List models = new ArrayList<>();
        for (int i = 0; i < billingItems.size(); i++) {
            BillingInfo.BillingItem item = billingItems.get(i);
            if (item == null) {
                continue;
            }
            models.add(new BillingDetailModel(item));
        }
        mAdapter.addModels(models);
    }


    private IBillingDetailView getView() {
        return mView == null ? null : mView.get();
    }

    private BillingDetailActivity getActivity() {
        final IBillingDetailView view = getView();
        return view == null ? null : view.getActivity();
    }
}
