/*
 * init reads the send's details and status from the starting intent, fills the message tip view
 * and sets the activity result. onTry resends with the same details and updates the shown status
 * from the reply, and isSuccessed reports the current status. The view is held weakly and the
 * activity is reached through it, so every entry point returns early once the view is gone.
 */
package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.activity.MessageTipActivity;
import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.entity.TransInfo;
import com.cydetec.cadesk.presenter.IBranchMessageTipPresenter;
import com.cydetec.cadesk.view.IMessageTipView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

/**
 * Shows the outcome of a message send and lets a failed send be retried. Status 1 means sent, 2
 * means failed.
 */
public class BranchMessageTipPresenterImpl extends LifeRecyclePresenterImpl implements IBranchMessageTipPresenter {
    /**
     * Weak, so the presenter does not keep the view, and through it the activity, alive.
     */
    private WeakReference<IMessageTipView> mView;

    // 1: sent successfully, 2: sending failed
    private int mStatus;
    /**
     * Copied from the intent in init and sent unchanged on every retry.
     */
    private String legalName;
    private String workPhone;
    private String franchiseeId;

    public BranchMessageTipPresenterImpl(IMessageTipView view) {
        mView = new WeakReference<>(view);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        IMessageTipView view = getView();
        MessageTipActivity activity = getActivity();
        // Returning here leaves every field unset, with mStatus at 0.
        if (view == null || activity == null) {
            return;
        }
        legalName = intent.getStringExtra("key_legal_entity_name");
        workPhone = intent.getStringExtra("key_worker_phone");
        franchiseeId = intent.getStringExtra("key_franchiser_id");
        // A missing status extra counts as failure (2). Values other than 1 and 2 set neither text
        // nor button.
        mStatus = intent.getIntExtra("key_status", 2);
        // A missing key_status gives 2, so the view shows the failure text and a blue status
        // button with white text, and the result becomes RESULT_CANCELED; a 1 gives RESULT_OK.
        view.updateStatus(mStatus);
        view.setRankVisiable(false);
        if (mStatus == 1) {
            view.setDesc("短信发送成功");
            view.setStatusVisiable(false);
        } else if (mStatus == 2) {
            view.setDesc("短信发送失败");
            view.setStatusVisiable(true);
            view.setStatusBackground(R.drawable.rect_blue_fill_shape);
            view.setStatusTextColor(Color.WHITE);
        }
        // The activity result comes only from the status in the intent. onTry changes mStatus but
        // does not call setResult.
        activity.setResult(mStatus == 1 ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
    }

    @Override
    public void onTry() {
        final MessageTipActivity activity = getActivity();
        final IMessageTipView iView = getView();
        // No retry once the send has succeeded.
        if (iView == null || activity == null || mStatus == 1) {
            return;
        }
        iView.showLoading();
        Api api = createApi();
        Map<String, String> params = new HashMap<>();
        params.put("legalEntityName", legalName);
        params.put("workerPhone", workPhone);
        params.put("franchiserId", franchiseeId);
        // The request repeats the three intent values under the API's own key names, with sendType
        // fixed at "1".
        params.put("sendType", "1");

        HttpCall<Result<TransInfo>> call = api.transBrandLaunch(params);

        // The reply is handled by a LinkCallbackAdapter built on the activity; super.onResponse
        // runs before the status is decided.
        call.enqueue(new LinkCallbackAdapter<Result<TransInfo>>(activity) {
            @Override
            public void onResponse(Result<TransInfo> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // Loading is hidden first on every response. A null result, null data or incorrect
                // data all leave status 2.
                iView.showSuccess();
                if (result == null || result.data == null || !dataCorrect) {
                    mStatus = 2;
                    iView.updateStatus(mStatus);
                    return;
                }
                // Only this path sets status 1, after which isSuccessed is true and onTry returns
                // at once; only updateStatus is called, so the texts set in init stay as they
                // were.
                mStatus = 1;
                iView.updateStatus(mStatus);
            }
        });
        addCall(call);
    }

    @Override
    public boolean isSuccessed() {
        return mStatus == 1;
    }

    private IMessageTipView getView() {
        if (mView == null) {
            return null;
        }
        return mView.get();
    }

    private MessageTipActivity getActivity() {
        IMessageTipView view = getView();
        if (view == null) {
            return null;
        }
        // Null whenever the view has been collected, since the activity is only known through the
        // view.
        return view.getActivity();
    }
}
