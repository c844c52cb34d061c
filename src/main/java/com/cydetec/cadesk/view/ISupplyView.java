/*
 * Contract for the supply form screen: a RecyclerView the caller sets up with adapter, layout
 * manager and decoration, form items found by id, one setter per header field such as brand, start
 * and end time, franchisee and company names, a remark that is both set and read back, and commit
 * enabling with a success callback.
 */
package com.cydetec.cadesk.view;

import android.support.v7.widget.RecyclerView;

import com.cydetec.cadesk.activity.SupplyActivity;
import com.cydetec.cadesk.framework.activity.ILoadingView;
import com.cydetec.cadesk.widget.FormItemView;
import com.cydetec.recyclerview.adapter.DefaultAdapter;

public interface ISupplyView extends ILoadingView {

    void setAdapter(DefaultAdapter adapter);

    void addItemDecoration(RecyclerView.ItemDecoration itemDecoration);

    void setLayoutManager(RecyclerView.LayoutManager linearLayoutManager);

    FormItemView findFormItem(String formId);

    SupplyActivity getActivity();

    void enableCommit(boolean isActive);

    void commitSuccess();

    void setBrandName(String brandName);

    void setSupplyPro(String supplyPro);

    void setStartTime(String startTime);

    void setEndTime(String endTime);

    void setFranchiseBrandSelect(String franchiseBrandSelect);

    void setFranchiseeName(String franchiseeName);

    void setFranchiseePhone(String franchiseePhone);

    void setRegisterCompanyName(String registerCompanyName);

    void setMasterCompanyName(String masterCompanyName);

    String getRemark();

    void setRemark(String remark);
}
