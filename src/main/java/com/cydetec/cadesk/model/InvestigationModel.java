/*
 * Shows a legal due-diligence contract entry as a BaseContractModel subclass with type code 5.
 * bindData binds the base header first, then stops when detail is null, and otherwise binds check
 * history, the name line with its status suffix, and the field rows. The field rows take their
 * values directly, with no 未填写 placeholder.
 */
package com.cydetec.cadesk.model;

import android.graphics.Color;
import android.text.TextUtils;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.ContractDetailList;
import com.cydetec.cadesk.widget.AppendTextView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class InvestigationModel extends BaseContractModel {
    public InvestigationModel(int source, ContractDetailList.ContractDetail detail) {
        // The short constructor passes showTips as false.
        this(source, detail, false);
    }

    public InvestigationModel(int source, ContractDetailList.ContractDetail detail, boolean showTips) {
        super(source, detail, showTips);
    }

    @Override
    protected int getType() {
        return 5;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_investigation_layout;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        // bindHeader runs before the null check, so the header is bound even when detail is null.
        bindHeader(holder);
        if (detail == null)
            return;
        bindCheckHistory(holder);
        AppendTextView tvName = holder.findViewById(R.id.tv_name);
        tvName.setSize(16, 12);
        // Same rule as the intent card: applyStatus 2 picks "#EC3737" for the suffix, and any
        // other status picks "#0984F9".
        if (detail.getApplyStatus() == 2) {
            tvName.setColor(Color.parseColor("#4A4E59"), Color.parseColor("#EC3737"));
        } else {
            tvName.setColor(Color.parseColor("#4A4E59"), Color.parseColor("#0984F9"));
        }
        String applyStatusDesc = TextUtils.isEmpty(detail.getApplyStatusDesc()) ? "" : " ·" + detail.getApplyStatusDesc();
        tvName.setText(detail.getOpreatorName(), applyStatusDesc);

        ((AppendTextView) holder.findViewById(R.id.tv_store_count)).setText("申请法务尽职调查门店个数:  ", detail.getStoreCount() + "");
        ((AppendTextView) holder.findViewById(R.id.tv_apply_time)).setText("法务尽职调查申请时间:  ", detail.getInvistigationApplyTime());
        ((AppendTextView) holder.findViewById(R.id.tv_branch_select)).setText("加盟品牌选择:  ", detail.getFranchiserBrandName());
        ((AppendTextView) holder.findViewById(R.id.tv_brand_name)).setText("品牌名称:  ", detail.getBrandName());
        ((AppendTextView) holder.findViewById(R.id.tv_register_name)).setText("注册公司名称:  ", detail.getRegisterCompanyName());

        AppendTextView tv_time = holder.findViewById(R.id.tv_time);
        // The whole "label plus time" string goes in as the first part, with an empty second part.
        tv_time.setText("创建时间:  " + detail.getCreateTime(), "");
    }
}
