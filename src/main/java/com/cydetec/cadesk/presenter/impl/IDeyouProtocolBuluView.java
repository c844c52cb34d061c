/*
 * Defines what the Deyou protocol form screen offers its presenter: its activity, setters for the
 * franchise, company, name and phone fields, per-product form items and fees, the remark text, the
 * photo list and a success callback.
 */
package com.cydetec.cadesk.presenter.impl;

import android.support.v7.widget.RecyclerView;

import com.cydetec.cadesk.activity.DeyouProtocolBuluActivity;
import com.cydetec.cadesk.framework.activity.ILoadingView;
import com.cydetec.cadesk.widget.FormItemView;

public interface IDeyouProtocolBuluView extends ILoadingView {
    DeyouProtocolBuluActivity getActivity();

    void setFranchiseId(String franchise);

    void setCompanyName(String companyName);

    void setName(String name);

    void setPhone(String phone);

    FormItemView getFormItem(String productName);

    void setFormItemContent(String productName, String fee);

    String getRemarkContent();

    RecyclerView getPhotoRecyclerView();

    void commitSuccess();
}
