/*
 * Runs the payment collection page for one bill. init reads the bill id, loadApi fetches the
 * receiving account details into info and enables commit, and onCommit merges those details with
 * the view's form values and posts them. A successful post is then routed by pay way: 1 opens the
 * QR screen, 2 shows the payment code, 3 opens the transfer result screen, and 4 asks for
 * confirmation before posting a text message request. The commit button is disabled while a
 * request is out and re-enabled in the callbacks and dialog buttons shown here.
 */
package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import com.cydetec.cadesk.activity.MessageTipActivity;
import com.cydetec.cadesk.activity.PayPageActivity;
import com.cydetec.cadesk.activity.QRReceiveActivity;
import com.cydetec.cadesk.entity.ReceiveEntity;
import com.cydetec.cadesk.entity.ReceiveInfo;
import com.cydetec.cadesk.presenter.IPayPagePresenter;
import com.cydetec.cadesk.view.IPayPageView;
import com.cydetec.common.dialog.AlertDialog;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class PayPagePresenterImpl extends LifeRecyclePresenterImpl implements IPayPagePresenter {

    /**
     * Read from the "key_bill_id" extra, sent as orderNo and passed on to every result screen.
     */
    private String fundBillId;
    private WeakReference<IPayPageView> mView;
    /**
     * Null until loadApi succeeds; addParams returns null meanwhile, so commit does nothing. The
     * account getters read it directly and so belong after a successful load.
     */
    private ReceiveInfo info;

    public PayPagePresenterImpl(IPayPageView view) {
        mView = new WeakReference<>(view);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        fundBillId = intent.getStringExtra("key_bill_id");
    }

    @Override
    public void loadApi() {
        final IPayPageView iView = getView();
        final PayPageActivity act = getActivity();
        if (iView == null || act == null) {
            return;
        }

        iView.showProgress();
        HttpCall<Result<ReceiveInfo>> call = createApi().getReceiveInfo(fundBillId);
        call.enqueue(new LinkCallbackAdapter<Result<ReceiveInfo>>(act) {
            @Override
            public void onResponse(Result<ReceiveInfo> infoResult, Response<?> response, Throwable
                    throwable) {
                super.onResponse(infoResult, response, throwable);
                if (!dataCorrect || infoResult == null || infoResult.data == null) {
                    iView.showFailed();
                    return;
                }
                // Commit is enabled only once the account data has arrived.
                iView.setCommitEnable(true);
                info = infoResult.data;
                iView.setPayAccount(info.toPay);
                // lazyInit runs after the pay account is set and before the content state is
                // shown.
                iView.lazyInit();
                iView.showSuccess();
            }
        });

        addCall(call);
    }


    @Override
    public String getAccount() {
        return info.account;
    }

    @Override
    public String getAccountBank() {
        return info.accountBank;
    }

    @Override
    public String getBankAccount() {
        return info.bankAccount;
    }

    @Override
    public String getLiFangTongAccount() {
        return info.lifangtongAccount;
    }

    @Override
    public void onCommit() {
        final IPayPageView iView = getView();
        final PayPageActivity act = getActivity();
        if (iView == null || act == null) {
            return;
        }

        // Parameters are built first and the form validated second; either failure returns before
        // the button or loading state changes.
        final Map<String, String> params = addParams();
        if (params == null) {
            return;
        }

        if (!iView.checkParams()) {
            return;
        }

        // Read before the request, so the routing below uses the pay way chosen at commit time.
        final int payWay = iView.getPayWay();

        iView.showLoading();
        // Disabled so the same entry cannot be posted twice while the request is out.
        iView.setCommitEnable(false);
        HttpCall<Result<ReceiveEntity>> call = createApi().saveReceiveEntry(params);
        call.enqueue(new LinkCallbackAdapter<Result<ReceiveEntity>>(act) {
            @Override
            public void onResponse(Result<ReceiveEntity> entityResult, Response<?> response, Throwable
                    throwable) {
                super.onResponse(entityResult, response, throwable);
                // The content state and the button are restored on every outcome before branching.
                iView.showSuccess();
                iView.setCommitEnable(true);
                // On failure only ways 3 and 4 open the failure screen; ways 1 and 2 show nothing
                // further.
                if (!dataCorrect || entityResult == null || entityResult.data == null) {
                    if (payWay == 3) {
                        MessageTipActivity.startForResult(act, -1, MessageTipActivity.STATUS_FAILED, fundBillId, MessageTipActivity.PRESENTER_TRANSFER);
                    } else if (payWay == 4) {
                        MessageTipActivity.startForResult(act, -1, MessageTipActivity.STATUS_FAILED, fundBillId, MessageTipActivity.PRESENTER_CASHIER);
                    }
                    return;
                }

                // E.g. way 2 hands the returned entity to payPosWay, which shows its payment code.
                if (payWay == 1) {
                    payQrCode(entityResult.data);
                } else if (payWay == 2) {
                    payPosWay(entityResult.data);
                } else if (payWay == 3) {
                    payTransferFund(entityResult.data);
                } else if (payWay == 4) {
                    payCashier(entityResult.data);
                }
                // Set after routing for any successful response, so the caller sees RESULT_OK even
                // while a follow-up dialog is open.
                act.setResult(Activity.RESULT_OK);
            }
        });
        addCall(call);
    }

    private void payQrCode(ReceiveEntity entity) {
        IPayPageView iView = getView();
        PayPageActivity act = getActivity();
        if (iView == null || act == null) {
            return;
        }
        QRReceiveActivity.start(act, entity);
    }

    private void payPosWay(ReceiveEntity entity) {
        IPayPageView iView = getView();
        final PayPageActivity act = getActivity();

        if (iView == null || act == null || entity == null) {
            return;
        }

        // Shows the payment code large and red in a dialog that cannot be dismissed by tapping
        // outside; both buttons only re-enable commit and make no request.
        AlertDialog dialog = new AlertDialog.Builder()
                .title("请用以下付款码进行支付")
                .cancel("取消")
                .confirm("支付完成")
                .content(entity.payCode)
                .contentColor(Color.parseColor("#FA3F3F"))
                .contentSizes(new int[]{28})
                .build(new AlertDialog.AlertHandler() {
                    @Override
                    protected boolean isOutCancelable() {
                        return false;
                    }
                });
        dialog.setOnClickListener(new AlertDialog.OnClickListener() {
            @Override
            public void onCancel() {
                iView.setCommitEnable(true);
            }

            @Override
            public void onConfirm() {
                iView.setCommitEnable(true);

            }
        });
        dialog.show(act.getSupportFragmentManager());
    }

    private void payTransferFund(ReceiveEntity entity) {
        IPayPageView iView = getView();
        PayPageActivity act = getActivity();
        if (iView == null || act == null) {
            return;
        }
        // A transfer counts as submitted once the entry is saved, so the success screen opens
        // straight away.
        MessageTipActivity.startForResult(act, -1, MessageTipActivity.STATUS_SUCESS, fundBillId, MessageTipActivity.PRESENTER_TRANSFER);

    }

    private void payCashier(ReceiveEntity entity) {
        final IPayPageView iView = getView();
        final PayPageActivity act = getActivity();
        if (iView == null || act == null || entity == null) {
            return;
        }
        // Shows the message text from the entity; confirming rebuilds and rechecks the parameters
        // from the current form before posting the send request.
        AlertDialog dialog = new AlertDialog.Builder()
                .title("是否确定发送短信？")
                .cancel("取消")
                .confirm("发送短信")
                .content(entity.sendMsg)
                .contentColor(Color.parseColor("#999999"))
                .build(new AlertDialog.AlertHandler() {
                    @Override
                    protected boolean isOutCancelable() {
                        return false;
                    }
                });
        dialog.setOnClickListener(new AlertDialog.OnClickListener() {
            @Override
            public void onCancel() {
                iView.setCommitEnable(true);
            }

            @Override
            public void onConfirm() {
                // Stays disabled if the parameters are null or the form check fails, since those
                // paths return without re-enabling it.
                iView.setCommitEnable(false);
                final Map<String, String> params = addParams();
                if (params == null) {
                    return;
                }

                if (!iView.checkParams()) {
                    return;
                }
                iView.showLoading();
                HttpCall<Result<String>> call = createApi().saveSendMsg(params);
                call.enqueue(new LinkCallbackAdapter<Result<String>>(act) {
                    @Override
                    public void onResponse(Result<String> srt, Response<?> response, Throwable
                            throwable) {
                        super.onResponse(srt, response, throwable);
                        iView.showSuccess();
                        // Only dataCorrect decides the outcome; the returned string is not read.
                        // Failure also re-enables commit.
                        if (!dataCorrect) {
                            iView.setCommitEnable(true);
                            MessageTipActivity.startForResult(act, -1, MessageTipActivity.STATUS_FAILED, fundBillId, MessageTipActivity.PRESENTER_CASHIER);
                            return;
                        }
                        MessageTipActivity.startForResult(act, -1, MessageTipActivity.STATUS_SUCESS, fundBillId, MessageTipActivity.PRESENTER_CASHIER);
                    }
                });
                addCall(call);
            }
        });
        dialog.show(act.getSupportFragmentManager());
    }


    /**
     * Starts from non-null info fields and the bill id, adds payWay as a string, then copies the
     * view's parameters last, so a view key replaces the same key, e.g. a view "payWay" overrides
     * the one set here. Returns null if info, the activity or the view is missing.
     */
    private Map<String, String> addParams() {
        final PayPageActivity act = getActivity();
        final IPayPageView iView = getView();
        if (info == null || act == null || iView == null) {
            return null;
        }
        Map<String, String> params = iView.getPrams();
        Map<String, String> paramsData = new HashMap<>();
        if (fundBillId != null) {
            paramsData.put("orderNo", fundBillId);
        }

        if (info.franchiserId != null) {
            paramsData.put("franchiserId", info.franchiserId);
        }

        if (info.account != null) {
            paramsData.put("accountName", info.account);
        }

        if (info.accountBank != null) {
            paramsData.put("receiveBank", info.accountBank);
        }

        if (info.bankAccount != null) {
            paramsData.put("receiveAccount", info.bankAccount);
        }

        if (info.lifangtongAccount != null) {
            paramsData.put("lifangtongAccount", info.lifangtongAccount);
        }

        paramsData.put("payWay", String.valueOf(iView.getPayWay()));

        if (params != null) {
            paramsData.putAll(params);
        }

        return paramsData;
    }

    private IPayPageView getView() {
        if (mView == null) {
            return null;
        }

        return mView.get();
    }

    /**
     * The activity comes from the view, so it is null whenever the view is.
     */
    private PayPageActivity getActivity() {
        IPayPageView iView = getView();
        if (iView == null) {
            return null;
        }

        return iView.getActivity();
    }
}
