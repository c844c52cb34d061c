/*
 * Presenter for a contract preview screen. It reads the contract fields and two type codes from
 * the launching Intent, posts them to a preview endpoint to get a PDF URL with a title and
 * content, and posts the same payload to a save endpoint when the user confirms. It also opens a
 * share dialog for the stored PDF URL. The view is held weakly, and every entry point re-reads the
 * view and its activity and returns early when either is gone. share depends on an earlier
 * successful loadApi, since mPdfUrl, mTitle and mContent are only set in its response.
 */
package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.cydetec.alliance.share.ICustomShare;
import com.cydetec.alliance.share.ShareDialog;
import com.cydetec.cadesk.R;
import com.cydetec.cadesk.activity.PreviewContractActivity;
import com.cydetec.cadesk.entity.ContractSaveInfo;
import com.cydetec.cadesk.entity.PreviewContractInfo;
import com.cydetec.cadesk.framework.config.Config;
import com.cydetec.cadesk.utils.PluginDialogContext;
import com.cydetec.cadesk.view.IPreviewContractView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class PreviewContractImpl extends LifeRecyclePresenterImpl {

    /**
     * Filled only by a successful loadApi response; share returns early while mPdfUrl is empty.
     */
    private String mPdfUrl;
    private String mTitle, mContent;
    private int dataSource, protoType;
    /**
     * Nested map from the contract_info extra that becomes the JSON request body, so each outer
     * key turns into a JSON object of string pairs.
     */
    private HashMap<String, HashMap<String, String>> mParams;
    /**
     * Weak so the presenter does not keep the view or its activity alive after it is destroyed.
     */
    private final WeakReference<IPreviewContractView> mIView;

    public PreviewContractImpl(IPreviewContractView view) {
        super();
        mIView = new WeakReference<>(view);
    }

    /**
     * Reads the extras, and both type codes default to 1 when absent. With a null intent the
     * fields keep their Java defaults (0 for the ints, null for mParams), so later requests return
     * early on the null mParams.
     */
    @Override
    public void init(Intent intent) {
        super.init(intent);
        if (intent != null) {
            dataSource = intent.getIntExtra("dataSource", 1);
            protoType = intent.getIntExtra("protoType", 1);
            mParams = (HashMap<String, HashMap<String, String>>) intent.getSerializableExtra("contract_info");
        }
    }

    public void loadApi() {
        final IPreviewContractView view = getView();
        Activity act = getAct();
        if (view == null || act == null) {
            return;
        }

        if (mParams == null) {
            return;
        }

        // The body is the contract map plus protoType and dataSource written as strings, e.g.
        // protoType 2 is sent as "2".
        JSONObject params = new JSONObject(mParams);
        try {
            params.put("protoType", "" + protoType);
            params.put("dataSource", "" + dataSource);
        } catch (JSONException e) {
        }
        view.showProgress();
        HttpCall<Result<PreviewContractInfo>> call = createApi().previewContractInfo(params.toString());
        call.enqueue(new LinkCallbackAdapter<Result<PreviewContractInfo>>(act) {
            @Override
            public void onResponse(Result<PreviewContractInfo> result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                // dataCorrect is inherited from the callback adapter and is read only after
                // super.onResponse has run. A correct result with null data still ends in
                // showSuccess, just without onFetchContractSuccess.
                if (result != null && dataCorrect) {
                    if (result.data != null) {
                        mPdfUrl = result.data.getUrl();
                        mTitle = result.data.getTitle();
                        mContent = result.data.getContent();

                        view.onFetchContractSuccess(mPdfUrl);
                    }
                    view.showSuccess();
                } else {
                    view.showFailed();
                }
            }
        });
        addCall(call);
    }

    public void confirmAndSend() {
        final IPreviewContractView view = getView();
        Activity act = getAct();
        if (view == null || act == null) {
            return;
        }
        // Unlike loadApi, an empty map is also rejected here, so nothing is saved without contract
        // fields.
        if (mParams == null || mParams.size() <= 0) {
            return;
        }

        JSONObject params = new JSONObject(mParams);
        try {
            params.put("protoType", "" + protoType);
            params.put("dataSource", "" + dataSource);
        } catch (JSONException e) {
        }
        view.showLoading();
        HttpCall<Result<ContractSaveInfo>> call = createApi().saveContract(params.toString());
        call.enqueue(new LinkCallbackAdapter<Result<ContractSaveInfo>>(act) {
            @Override
            public void onResponse(Result<ContractSaveInfo> result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                // The loading state is ended with showSuccess before the result is inspected. A
                // result that is not correct makes no further view call, and a correct result with
                // null data shows the empty state instead of calling onSendSuccess.
                view.showSuccess();
                if (result != null && dataCorrect) {
                    ContractSaveInfo data = result.data;
                    if (data == null) {
                        view.showNone();
                        return;
                    }
                    view.onSendSuccess(protoType, dataSource, data);
                }
            }
        });
        addCall(call);
    }

    /**
     * Opens a share dialog for the PDF fetched by loadApi, passing an empty title or content as
     * empty strings. The view's activity must be a PreviewContractActivity, because it is cast
     * without a check.
     */
    public void share() {
        if (TextUtils.isEmpty(mPdfUrl)) {
            return;
        }
        PreviewContractActivity act = (PreviewContractActivity) getAct();
        if (act == null) {
            return;
        }

        ShareDialog shareDialog = new ShareDialog.Builder(new PluginDialogContext(act, Config.getContext().getApplicationContext()))
                .setShareChannels(new int[]{0, 2, 5})
                .setShareType(0)
                .setShareToThirdAppBean(new ShareDialog.ShareToThirdAppBean(TextUtils.isEmpty(mTitle) ? "" : mTitle,
                        TextUtils.isEmpty(mContent) ? "" : mContent, mPdfUrl,
                        BitmapFactory.decodeResource(getAct().getResources(), R.drawable.icon_share_logo), null, null, null))
                .setCustomShare(new ICustomShare() {
                    // No custom items are offered: creation returns null and clicks do nothing.
                    @Override
                    public ShareDialog.CustomItemInfo onCreateCustomItem(int customItemId) {
                        return null;
                    }

                    @Override
                    public void onCustomItemClick(int customItemId, ShareDialog.CustomItemInfo info) {
                    }
                }).build();
        // Tapping outside the dialog dismisses it.
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
    }

    /**
     * Returns null once the view has been garbage collected, and callers treat that as a signal to
     * stop.
     */
    public IPreviewContractView getView() {
        return mIView == null ? null : mIView.get();
    }

    public Activity getAct() {
        IPreviewContractView view = getView();
        if (view == null) return null;
        return view.getActivity();
    }
}
