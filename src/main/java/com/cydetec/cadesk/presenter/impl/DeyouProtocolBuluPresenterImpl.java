/*
 * Drives a form that submits a Deyou protocol supplement for a franchiser. It fills the displayed
 * company, franchiser, name and phone from the intent, manages up to five attached photos through
 * ImageUploadHelper, lets the user pick the signing date, and posts the form. init must run first,
 * because commit and the lifecycle forwarders use the helper it creates. commit checks, in order,
 * that uploads are finished, that the contract code and sign date are filled in and that there is
 * an attachment. It then fills the shared params map and enqueues the request, registering it with
 * addCall. The date picker writes into the same map.
 */
package com.cydetec.cadesk.presenter.impl;

import android.content.Intent;
import android.text.TextUtils;

import com.cydetec.cadesk.activity.DeyouProtocolBuluActivity;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.helper.ImageUploadHelper;
import com.cydetec.cadesk.presenter.IDeyouProtocolBuluPresenter;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.cadesk.widget.DatetimePickerDialog;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class DeyouProtocolBuluPresenterImpl extends LifeRecyclePresenterImpl implements IDeyouProtocolBuluPresenter {
    private WeakReference<IDeyouProtocolBuluView> mView;
    private String franchiseId;
    /**
     * Shared by chooseDate and commit and kept across submits, so keys from an earlier attempt
     * stay until they are overwritten.
     */
    private Map<String, String> params = new HashMap<>();
    private ImageUploadHelper helper;

    public DeyouProtocolBuluPresenterImpl(IDeyouProtocolBuluView view) {
        mView = new WeakReference<>(view);
    }

    /**
     * Shows the toast and returns false when the value is null or empty, letting commit stop at
     * the first missing field.
     */
    private static boolean isValueValid(String value, String toastMsg) {
        if (TextUtils.isEmpty(value)) {
            ToastWrapperUtil.toast(toastMsg);
            return false;
        }
        return true;
    }

    private IDeyouProtocolBuluView getView() {
        return mView == null ? null : mView.get();
    }

    private DeyouProtocolBuluActivity getActivity() {
        IDeyouProtocolBuluView view = getView();
        if (null == view) return null;
        return view.getActivity();
    }

    @Override
    public void init(Intent intent) {

        IDeyouProtocolBuluView view = getView();
        final DeyouProtocolBuluActivity activity = getActivity();
        // If the view or activity is gone, no field is filled and helper stays null.
        if (view == null || activity == null) return;
        String companyName = intent.getStringExtra("key_company_name");
        franchiseId = intent.getStringExtra("key_franchiser_id");
        String name = intent.getStringExtra("key_name");
        String phone = intent.getStringExtra("key_phone");
        view.setCompanyName(companyName);
        view.setFranchiseId(franchiseId);
        view.setName(name);
        view.setPhone(phone);
        helper = new ImageUploadHelper(view.getPhotoRecyclerView());
        // Photos are capped at five; the request codes 0 and 1 are given to the helper, which gets
        // their results through onActivityResult below.
        helper.setMaxCount(5);
        helper.setCodephoto(0);
        helper.setCodeAlbum(1);
    }

    @Override
    public void commit() {
        final IDeyouProtocolBuluView iView = getView();
        final DeyouProtocolBuluActivity activity = getActivity();
        if (iView == null || activity == null) return;
        // Nothing is submitted while uploads are still in progress.
        if (!helper.uploadFinish()) return;
        String transContractCode = iView.getFormItem("transContractCode").getEditContent();
        String transContractSignDate = iView.getFormItem("transContractSignDate").getEditContent();
        String remark = iView.getRemarkContent();
        // The checks stop at the first failure, so at most one toast is shown per attempt.
        if (!isValueValid(transContractCode, "合同编号不能为空")) return;
        if (!isValueValid(transContractSignDate, "协议日期不能为空")) return;
        // The uploaded URLs are turned by Utils.getContent into the protocolAttachments value; an
        // empty result is rejected.
        String content = Utils.getContent(helper.getUrls());
        if (!isValueValid(content, "协议附件不能为空")) return;
        // The sign date read from the form here overwrites any value chooseDate stored earlier.
        params.put("franchiserId", franchiseId);
        params.put("protocolAttachments", content);
        params.put("remark", remark);
        params.put("transContractCode", transContractCode);
        params.put("transContractSignDate", transContractSignDate);
        // The loading state shown here is replaced by whichever branch the callback takes.
        iView.showLoading();
        HttpCall<Result> call = createApi().launchTransDeYouBuLu(params);
        call.enqueue(new LinkCallbackAdapter<Result>(activity) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // dataCorrect is set by the superclass onResponse, which is why super is called
                // first.
                if (dataCorrect) {
                    iView.showLoadingSuccess();
                    iView.commitSuccess();
                } else {
                    iView.showSuccess();
                    ToastWrapperUtil.toast("提交失败");
                }
            }
        });
        // Registers the call with the lifecycle base class so it is tracked with this presenter.
        addCall(call);

    }

    @Override
    public void chooseDate() {
        final IDeyouProtocolBuluView iView = getView();
        final DeyouProtocolBuluActivity activity = getActivity();
        if (iView == null || activity == null) return;
        DatetimePickerDialog dialog = new DatetimePickerDialog.Builder().build();
        dialog.setOnConfirmListener(new DatetimePickerDialog.OnConfirmListener() {
            @Override
            public void onConfirm(String datetime) {
                // Updates both the visible form item and the params map, keeping them in step.
                iView.setFormItemContent("transContractSignDate", datetime);
                params.put("transContractSignDate", datetime);
            }
        });
        dialog.show(activity.getSupportFragmentManager());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // helper is null if init returned early, so the result is forwarded only when it exists.
        if (helper != null)
            helper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (helper != null)
            helper.onDestroy();
    }
}
