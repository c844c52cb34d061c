/*
 * Fills a payment result screen from intent extras and sets the activity result. init reads the
 * status (1 success, 2 failure) and the order number, picks the description and hint texts from
 * the status and the constructor's type (1 to 4), and applies shared colours. onTry reopens the
 * payment page on failure and closes this screen in every case where the activity is still
 * running.
 */
package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.activity.MessageTipActivity;
import com.cydetec.cadesk.activity.PayPageActivity;
import com.cydetec.cadesk.presenter.IMessageTipPresenter;
import com.cydetec.cadesk.view.IMessageTipView;

import java.lang.ref.WeakReference;

public class PayMessagePresenterImpl extends LifeRecyclePresenterImpl implements IMessageTipPresenter {

    private WeakReference<IMessageTipView> mView;
    private int mStatus;//支付成功和失败
    private String billId;
    /**
     * Selects the wording: 1 and 2 payment, 3 submission, 4 text message; other values leave the
     * description and hint texts unset.
     */
    private final int type;//类型

    public PayMessagePresenterImpl(IMessageTipView view, int type) {
        this.mView = new WeakReference<>(view);
        this.type = type;
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        IMessageTipView iView = getView();
        MessageTipActivity act = getActivity();
        if (iView == null || act == null) {
            return;
        }
        // A missing status extra defaults to 2, so the screen reads as a failure.
        mStatus = intent.getIntExtra("key_status", 2);
        billId = intent.getStringExtra("key_order_no");
        iView.updateStatus(mStatus);
        // Shown by default so a failure offers the retry button; the success branch hides it
        // again.
        iView.setStatusVisiable(true);
        // E.g. status 1 with type 4 shows "短信已发送" (message sent) with the button hidden; a status
        // other than 1 or 2 sets no texts at all.
        if (mStatus == 1) {
            if (type == 1) {
                iView.setDesc("支付成功");
                iView.setRank("支付成功，系统正在对账中");
            } else if (type == 2) {
                iView.setDesc("支付成功");
                iView.setRank("支付成功，系统正在对账中");

            } else if (type == 3) {
                iView.setDesc("提交成功");
                iView.setRank("提交成功，系统正在对账中");
            } else if (type == 4) {
                iView.setDesc("短信已发送");
                iView.setRank("短信已发送，等待对方支付");
            }
            iView.setStatusVisiable(false);
        } else if (mStatus == 2) {

            if (type == 1) {
                iView.setDesc("支付失败");
                iView.setStatusText("重新支付");
                iView.setRank("支付失败，请重试");
            } else if (type == 2) {
                iView.setDesc("支付失败");
                iView.setStatusText("重新支付");
                iView.setRank("支付失败，请重试");
            } else if (type == 3) {
                iView.setDesc("提交失败");
                iView.setStatusText("重新提交");
                iView.setRank("提交失败，请重试");
            } else if (type == 4) {
                iView.setDesc("短信发送失败");
                iView.setStatusText("重新发送");
                iView.setRank("短信发送失败，请重试");
            }
        }
        iView.setRankColor(Color.parseColor("#666666"));
        iView.setStatusTextColor(0xffffffff);
        iView.setStatusBackground(R.drawable.rect_blue_fill_shape);
        // RESULT_OK only for status 1; every other status reports RESULT_CANCELED to the caller.
        act.setResult(mStatus == 1 ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
    }

    @Override
    public void onTry() {
        MessageTipActivity act = getActivity();
        if (act == null || act.isFinishing()) {
            return;
        }
        // On failure the payment page is reopened for the same order with request code -1; this
        // screen finishes either way.
        if (mStatus == 2) {
            PayPageActivity.startForResult(act, -1, billId);
        }
        act.finish();
    }

    private IMessageTipView getView() {
        if (mView == null) {
            return null;
        }

        return mView.get();
    }

    private MessageTipActivity getActivity() {
        IMessageTipView iView = getView();
        if (iView == null) {
            return null;
        }

        return iView.getActivity();
    }
}
