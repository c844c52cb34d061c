/*
 * Presenter for a payment QR screen. init copies the ReceiveEntity from the Intent into the view
 * and starts a once-per-second countdown, and generateQRCode draws the entity's payment URL as a
 * QR bitmap. The countdown changes entity.expireTime in place, and both paths return early when no
 * entity was set.
 */
package com.cydetec.cadesk.presenter.impl;

import android.content.Intent;
import android.graphics.Bitmap;

import com.cydetec.cadesk.activity.QRReceiveActivity;
import com.cydetec.cadesk.entity.ReceiveEntity;
import com.cydetec.cadesk.framework.task.MainThreadExecutor;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.presenter.IQRReceivePresenter;
import com.cydetec.cadesk.utils.QRUtils;
import com.cydetec.cadesk.view.IQRReceiveView;

import java.lang.ref.WeakReference;

public class QRReceivePresenterImpl extends LifeRecyclePresenterImpl implements IQRReceivePresenter {

    private WeakReference<IQRReceiveView> mView;
    /**
     * Its expireTime is a count of seconds that loopExpireTime lowers in place.
     */
    private ReceiveEntity entity;

    public QRReceivePresenterImpl(IQRReceiveView iView) {
        mView = new WeakReference<>(iView);
    }

    /**
     * The countdown only starts when the view exists and the intent carried an entity.
     */
    @Override
    public void init(Intent intent) {
        super.init(intent);

        final IQRReceiveView iView = getView();
        if (iView == null) {
            return;
        }
        entity = (ReceiveEntity) intent.getSerializableExtra("key_receive_entity");
        if (entity == null) {
            return;
        }

        iView.setFundType(entity.fundType);
        iView.setOrderNo(entity.contractNo);
        iView.setReceiveCount(entity.payAmount);
        iView.setReceiveEntity(entity.receiveEntity);
        iView.setCountDown("请在 " + formatTime(entity.expireTime) + " 分钟内完成支付，否则二维码将失效！");
        loopExpireTime();
    }

    /**
     * Reschedules itself every 1000 ms under the presenter's task tag, lowering expireTime by one
     * and refreshing the message each time. When expireTime reaches 0 it calls refreshStatus(true)
     * and stops. The view is captured when each tick is scheduled.
     */
    private void loopExpireTime() {
        final IQRReceiveView iView = getView();
        if (iView == null) {
            return;
        }
        MainThreadExecutor.postDelayed(getTaskTag(), new Runnable() {
            @Override
            public void run() {
                entity.expireTime--;
                String time = formatTime(entity.expireTime);
                iView.setCountDown("请在 " + time + " 分钟内完成支付，否则二维码将失效！");
                if (entity.expireTime <= 0) {
                    iView.refreshStatus(true);
                } else {
                    loopExpireTime();
                }
            }
        }, 1000);
    }

    private IQRReceiveView getView() {
        return mView == null ? null : mView.get();
    }

    private QRReceiveActivity getActivity() {
        IQRReceiveView iView = getView();
        return iView == null ? null : iView.getActivity();
    }

    @Override
    public void generateQRCode() {
        IQRReceiveView iView = getView();
        if (iView == null) {
            return;
        }
        if (entity == null) {
            return;
        }

        iView.showProgress();

        // The bitmap is built synchronously at size UIUtils.getPixel(200). On a null result the
        // image and status are left as they were, but the progress state still ends.
        Bitmap qrBitmap = QRUtils.syncEncodeQRCode(entity.payUrl, UIUtils.getPixel(200));
        if (qrBitmap != null) {
            iView.setQRBitmap(qrBitmap);
            iView.refreshStatus(false);
        }

        iView.showSuccess();
    }

    /**
     * Formats seconds as zero-padded mm:ss, e.g. 125 gives 02:05 and 9 gives 00:09; zero or
     * negative gives 00:00.
     */
    private String formatTime(int t) {
        if (t <= 0) {
            return "00:00";
        }

        StringBuilder stringBuilder = new StringBuilder();
        int minute = t / 60;
        if (minute < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(minute);
        stringBuilder.append(":");
        int second = t % 60;
        if (second < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(second);
        return stringBuilder.toString();
    }
}
