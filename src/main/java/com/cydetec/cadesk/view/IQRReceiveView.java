/*
 * Extends ILoadingView with String setters for order number, countdown, fund type, receive count
 * and receive entity. It adds a Bitmap setter for the QR image, a status refresh flag and a
 * QRReceiveActivity getter.
 */
package com.cydetec.cadesk.view;

import android.graphics.Bitmap;

import com.cydetec.cadesk.activity.QRReceiveActivity;
import com.cydetec.cadesk.framework.activity.ILoadingView;

public interface IQRReceiveView extends ILoadingView{
    void setOrderNo(String order_no);

    void setCountDown(String countDown);

    void setFundType(String fundType);

    void setQRBitmap(Bitmap bmpFromString);

    void setReceiveCount(String receiveCount);

    void setReceiveEntity(String receiveEntity);

    void refreshStatus(boolean refresed);

    QRReceiveActivity getActivity();
}
