/*
 * Extends ILoadingView with two outcomes: a fetched contract given as a PDF path, and a send
 * result carrying an order id, a pay status and a ContractSaveInfo.
 */
package com.cydetec.cadesk.view;

import android.app.Activity;

import com.cydetec.cadesk.entity.ContractSaveInfo;
import com.cydetec.cadesk.framework.activity.ILoadingView;

public interface IPreviewContractView extends ILoadingView {
    void onFetchContractSuccess(String pdfPath);

    void onSendSuccess(int orderId, int payStatus, ContractSaveInfo saveInfo);

    Activity getActivity();
}
