/*
 * Renders a plain contract-cancellation row: the inherited header, the getOpreatorName value, the
 * remark shown as the cancellation reason, and the creation time.
 */
package com.cydetec.cadesk.model;

import android.text.TextUtils;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.ContractDetailList;
import com.cydetec.cadesk.widget.AppendTextView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class CancelContractModel extends BaseContractModel {

    public CancelContractModel(int weight, ContractDetailList.ContractDetail contractRes) {
        super(weight, contractRes);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_cancel_contract_layout;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holderWrapper) {
        super.bindData(holderWrapper);
        // The header is bound even when detail is null; everything after the check needs a detail.
        bindHeader(holderWrapper);
        if (detail == null) {
            return;
        }
        ((TextView) holderWrapper.findViewById(R.id.tv_name)).setText(detail.getOpreatorName());
        AppendTextView tvReason = (AppendTextView) holderWrapper.findViewById(R.id.tv_reason);
        String remark = detail.getRemark();
        // An empty remark shows a fixed placeholder text instead of leaving the reason blank.
        tvReason.setText("解约原因:  ", TextUtils.isEmpty(remark) ? "未填写" : remark);
        ((TextView) holderWrapper.findViewById(R.id.tv_create_time)).setText("创建时间:  " + detail.getCreateTime());
    }

}
