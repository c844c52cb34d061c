/*
 * Shows one fund bill, identified by an id from the launching Intent, and offers void, attachment
 * upload and payment actions for it. loadApi fetches the bill, clears earlier real-payment rows,
 * fills the named form items and uses isAbolish to toggle the void action and the bottom submit
 * area. cancelOrder asks for confirmation, sends the void request and, on success, finishes the
 * screen with RESULT_OK after half a second. init must run first so billId is set before any
 * request or screen launch.
 */
package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;
import android.content.Intent;

import com.cydetec.cadesk.activity.FundDetailActivity;
import com.cydetec.cadesk.activity.PayPageActivity;
import com.cydetec.cadesk.activity.UploadAttacActivity;
import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.entity.FundDetail;
import com.cydetec.cadesk.framework.task.MainThreadExecutor;
import com.cydetec.cadesk.presenter.IFundDetailPresenter;
import com.cydetec.cadesk.view.IFundDetailView;
import com.cydetec.common.dialog.AlertDialog;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import java.lang.ref.WeakReference;
import java.util.List;

import retrofit2.Response;

public class FundDetailPresenterImpl extends LifeRecyclePresenterImpl implements IFundDetailPresenter {

    private WeakReference<IFundDetailView> mView;

    /**
     * Null when the Intent lacks the extra; passed unchanged to every request and launched screen.
     */
    private String billId;  //单据id

    public FundDetailPresenterImpl(IFundDetailView view) {
        mView = new WeakReference<>(view);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);

        billId = intent.getStringExtra("key_bill_id");
    }

    @Override
    public void loadApi() {
        final IFundDetailView iView = getView();
        final FundDetailActivity act = getActivity();
        if (iView == null || act == null) {
            return;
        }

        //访问
        iView.showProgress();
        Api api = createApi();
        final HttpCall<Result<FundDetail>> call = api.getFundDetail(billId);
        call.enqueue(new LinkCallbackAdapter<Result<FundDetail>>(act) {
            @Override
            public void onResponse(Result<FundDetail> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);

                //成功
                if (dataCorrect && result != null && result.data != null) {
                    // Rows added through addFormItem are cleared first, so a reload does not show
                    // the real-payment list twice.
                    iView.clearRealPay();
                    FundDetail data = result.data;

                    setFormItemContent(data);

                    iView.showSuccess();
                } else {
                    iView.showFailed();
                }
            }
        });
        addCall(call);
    }

    /**
     * 作废
     */
    @Override
    public void cancelOrder() {
        final IFundDetailView iView = getView();
        final FundDetailActivity act = getActivity();
        if (iView == null || act == null) {
            return;
        }

        final AlertDialog dialog = new AlertDialog.Builder()
                .title("确定作废订单？")
                .confirm("确定")
                .cancel("返回")
                .content("订单作废后，若要收款，需重新创建订单")
                .build();
        dialog.setOnClickListener(new AlertDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                iView.showLoading();
                Api api = createApi();
                final HttpCall<Result> call = api.cancelOrder(billId);
                call.enqueue(new LinkCallbackAdapter<Result>(act) {
                    @Override
                    public void onResponse(Result result, Response<?> response, Throwable throwable) {
                        super.onResponse(result, response, throwable);

                        // On failure only the loading state is ended; the dialog stays open so the
                        // user can confirm again or go back.
                        if (!dataCorrect || result == null || result.data == null) {
                            iView.showSuccess();
                            return;
                        }

                        iView.showLoadingSuccess();
                        dialog.dismiss();
                        //0.5S后退出
                        MainThreadExecutor.postDelayed(getTaskTag(), new Runnable() {
                            @Override
                            public void run() {
                                act.setResult(Activity.RESULT_OK);
                                act.finish();
                            }
                        }, 500);
                    }
                });
                addCall(call);
            }

            @Override
            public void onCancel() {

            }
        });

        // The void request is sent only from onConfirm; onCancel does nothing in this presenter.
        dialog.show(act.getSupportFragmentManager());
    }

    @Override
    public void upload() {
        FundDetailActivity act = getActivity();
        if (act == null) {
            return;
        }
        //上传附件
        UploadAttacActivity.start(act, billId);
    }

    @Override
    public void toPay() {
        IFundDetailView iView = getView();
        FundDetailActivity act = getActivity();
        if (iView == null || act == null) {
            return;
        }
        // Started for result with request code 103, so the pay page's outcome comes back to
        // FundDetailActivity.
        PayPageActivity.startForResult(act, 103, billId);
    }

    private void setFormItemContent(FundDetail fundDetail) {
        IFundDetailView iView = getView();
        if (fundDetail == null || iView == null) {
            return;
        }

        //控制是否显示作废和提交窗口
        //1表示可作废
        iView.setCancelEnable(fundDetail.isAbolish == 1);
        //2表示显示提交窗口
        iView.setBottomContainerEnable(fundDetail.isAbolish == 2);

        // Each call pairs a view-side form key with one field of the bill, and all of them are set
        // on every load.
        iView.setFormItemContent("form_franchise_id", fundDetail.franchiserId);
        iView.setFormItemContent("form_order_no", fundDetail.orderNo);
        iView.setFormItemContent("FORM_contract_id", fundDetail.contractId);
        iView.setFormItemContent("form_agreement_no", fundDetail.agreementNo);
        iView.setFormItemContent("form_fund_type", fundDetail.fundType);
        iView.setFormItemContent("form_should_pay", fundDetail.shouldPay);
        iView.setFormItemContent("form_real_pay", fundDetail.realPay);
        iView.setFormItemContent("form_to_pay", fundDetail.toPay);
        iView.setFormItemContent("form_create_time", fundDetail.createTime);
        iView.setFormItemContent("form_expire_time", fundDetail.expireTime);
        //收款信息
        if (fundDetail.receiveInfo != null) {
            iView.setFormItemContent("form_account_name", fundDetail.receiveInfo.account);
            iView.setFormItemContent("form_account_bank", fundDetail.receiveInfo.accountBank);
            iView.setFormItemContent("form_account_no", fundDetail.receiveInfo.bankAccount);
            iView.setFormItemContent("form_lifangtong", fundDetail.receiveInfo.lifangtongAccount);
        }
        List<FundDetail.RealPay> realPayList = fundDetail.realPayList;
        // Each real payment becomes one extra form item, added in list order after the fixed
        // fields.
        if (realPayList != null && !realPayList.isEmpty()) {
            for (FundDetail.RealPay realPay : realPayList) {
                iView.addFormItem(realPay);
            }
        }
    }

    private IFundDetailView getView() {
        if (mView == null) {
            return null;
        }
        return mView.get();
    }

    /**
     * The activity is taken from the view, so it is null whenever the view has been collected.
     */
    private FundDetailActivity getActivity() {
        IFundDetailView iView = getView();
        if (iView == null) {
            return null;
        }
        return iView.getActivity();
    }
}
