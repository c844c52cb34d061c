/*
 * Drives the screen for changing a franchisee's basic information. init reads the franchisee id
 * from the launching intent, and loadApi fetches the current change data, stores it in the
 * inherited info field and fills the view. commit validates the form into the inherited params
 * map, asks for confirmation in a dialog, posts params, and after success closes the activity with
 * RESULT_OK. The updateData, checkParams and checkLinkedCompanyRegisterAddress overrides extend
 * the base presenter's steps with the company register address and the change number.
 */
package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import com.cydetec.cadesk.activity.FranchiseeInfoChangeActivity;
import com.cydetec.cadesk.entity.FranchiseeChangeInfo;
import com.cydetec.cadesk.framework.task.MainThreadExecutor;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.helper.CheckParamsHelper;
import com.cydetec.cadesk.presenter.IFranchiseeChangeInfoPresenter;
import com.cydetec.cadesk.view.IFranchiseeChangeInfoView;
import com.cydetec.common.dialog.AlertDialog;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import retrofit2.Response;

public class FranchiseeChangeInfoPresenterImpl
        extends BaseChangeInfoPresenterImpl<IFranchiseeChangeInfoView, FranchiseeInfoChangeActivity, FranchiseeChangeInfo>
        implements IFranchiseeChangeInfoPresenter {
    public FranchiseeChangeInfoPresenterImpl(IFranchiseeChangeInfoView view) {
        super(view);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        // A missing extra yields 0L, and that value is sent unchanged to getFranchiseeChangeInfo.
        franchiseeId = intent.getLongExtra("key_franchisee_id", 0L);
    }

    @Override
    public void loadApi() {
        final IFranchiseeChangeInfoView iView = getView();
        final FranchiseeInfoChangeActivity activity = getActivity();
        // When the view or its activity is already gone, no request is made.
        if (iView == null || activity == null) {
            return;
        }
        // Commit stays disabled until a load succeeds, so commit does not run before info is set
        // and its company name is available to the dialog.
        iView.setCommitEnable(false);
        iView.showProgress();
        HttpCall<Result<FranchiseeChangeInfo>> call = createApi().getFranchiseeChangeInfo(franchiseeId);
        call.enqueue(new LinkCallbackAdapter<Result<FranchiseeChangeInfo>>(activity) {
            @Override
            public void onResponse(Result<FranchiseeChangeInfo> result, Response<?> response, Throwable error) {
                super.onResponse(result, response, error);
                // The check runs after super.onResponse, which sets dataCorrect. A failed call or
                // a null result shows the failure state and leaves commit disabled.
                if (!dataCorrect || result == null) {
                    iView.showFailed();
                    return;
                }
                // info is kept in the shared field because commit later reads info.companyName for
                // the confirmation text.
                info = result.data;
                if (info == null) {
                    iView.showNone();
                    return;
                }
                // The change list and franchisee message are set first, then updateData fills the
                // form fields, including the register address added below.
                setChangeInfos(info.changeInfoList);
                setFranchiseeMessage(info);
                updateData(info);
                iView.showSuccess();
                iView.setCommitEnable(true);
            }
        });
        // The call is handed to addCall, as commit also does with its post.
        addCall(call);
    }

    @Override
    public void commit() {
        final IFranchiseeChangeInfoView iView = getView();
        final FranchiseeInfoChangeActivity act = getActivity();
        if (iView == null || act == null) {
            return;
        }
        // checkParams writes the form values into params as it validates. On failure commit
        // returns with the button still enabled.
        if (!checkParams()) {
            return;
        }
        // The button stays disabled while the dialog is open. Cancel enables it again, and confirm
        // keeps it disabled until the post fails or the screen closes.
        iView.setCommitEnable(false);
        String highlight = "#9297A6";
        // The three content strings pair by position with the three colors, so the company name is
        // drawn in black between two grey segments.
        AlertDialog dialog = new AlertDialog.Builder()
                .title("加盟商基本信息变更")
                .content(new String[]{"您正在申请加盟商",
                        info.companyName,
                        "的基本信息变更，请确认。"})
                .titleColor(Color.parseColor("#253238"))
                .titleSize(18)
                .contentColors(new int[]{Color.parseColor(highlight), Color.BLACK, Color.parseColor(highlight)})
                .cancel("返回查看")
                .confirm("确认")
                .build();
        dialog.setOnClickListener(new AlertDialog.OnClickListener() {
            @Override
            public void onCancel() {
                iView.setCommitEnable(true);
            }

            @Override
            public void onConfirm() {
                iView.showLoading();
                HttpCall<Result> call = createApi().postFranchiseeChangeInfo(params);
                call.enqueue(new LinkCallbackAdapter<Result>(act) {
                    @Override
                    public void onResponse(Result result, Response<?> response, Throwable error) {
                        super.onResponse(result, response, error);
                        // On failure the button is enabled again, the server's error text is
                        // toasted when a result exists, and showSuccess brings back the normal
                        // content in place of the loading state.
                        if (!dataCorrect) {
                            iView.setCommitEnable(true);
                            if (result != null) {
                                ToastWrapperUtil.toast(result.error);
                            }
                            iView.showSuccess();
                            return;
                        }
                        iView.showLoadingSuccess();
                        // The 1500 ms delay keeps the success state visible before the activity
                        // returns RESULT_OK. The task is posted under getTaskTag().
                        MainThreadExecutor.postDelayed(getTaskTag(), new Runnable() {
                            @Override
                            public void run() {
                                act.setResult(Activity.RESULT_OK);
                                act.finish();
                            }
                        }, 1500);
                    }
                });
                addCall(call);
            }
        });
        dialog.show(act.getSupportFragmentManager());
    }

    @Override
    void updateData(FranchiseeChangeInfo info) {
        // The base class fills its fields first, and this override then adds the register address
        // when both info and the view exist.
        super.updateData(info);
        IFranchiseeChangeInfoView view = getView();
        if (info == null || view == null) {
            return;
        }
        view.setFormItemContent("companyRegisterAddress", info.companyRegisterAddress);
    }

    @Override
    boolean checkParams() {
        IFranchiseeChangeInfoView view = getView();
        if (view == null) {
            return false;
        }
        String changeNo = view.getFormItemContent("changeNo");
        // changeNo is put into params before the base checks run, so it is sent even though it is
        // not validated here.
        params.put("changeNo", changeNo);
        return super.checkParams();
    }

    @Override
    boolean checkLinkedCompanyRegisterAddress() {
        IFranchiseeChangeInfoView view = getView();
        if (view == null) {
            return false;
        }
        String changedText = view.getFormItemContent("companyRegisterAddress");
        // An empty address fails with that toast text and leaves params unchanged.
        if (!CheckParamsHelper.check(changedText, "公司注册地址不能为空!")) {
            return false;
        }
        params.put("companyRegisterAddress", changedText);
        return true;
    }
}
