/*
 * Renders a contract-cancellation application card from the inherited contract detail. bindData
 * binds the header first. When a detail exists it then binds the store summary, up to two review
 * history entries, and a series of labelled text fields, with the name line coloured by the
 * application status. Both helper overrides read getInvalidCancelContract, where a value of 1
 * switches the store and button labels to alternate texts.
 */
package com.cydetec.cadesk.model;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.ContractDetailList;
import com.cydetec.cadesk.entity.ContractStoreList;
import com.cydetec.cadesk.widget.AppendTextView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.List;

public class CancelContractApplyModel extends BaseContractModel {
    /**
     * Fixed type code for this row kind.
     */
    @Override
    protected int getType() {
        return 2;
    }
    /**
     * Delegates with mine set to false.
     */
    public CancelContractApplyModel(int weight, ContractDetailList.ContractDetail contractRes) {
       this(weight,contractRes,false);
    }

    public CancelContractApplyModel(int weight, ContractDetailList.ContractDetail contractRes, boolean mine) {
        super(weight, contractRes, mine);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_contract_cancel_apply;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holderWrapper) {
        super.bindData(holderWrapper);
        // The header is bound before the null check, so it is set even when there is no detail.
        bindHeader(holderWrapper);
        if (detail == null) {
            return;
        }
        bindContractStoreMessage(holderWrapper);
        bindCheckHistory(holderWrapper);
        AppendTextView tvName = (AppendTextView) holderWrapper.findViewById(R.id.tv_name);
        tvName.setSize(16f, 12f);
        // Status 2 gives the appended status text a different second colour from every other
        // status; the colour of the name part stays the same in both cases.
        if (detail.getApplyStatus() == 2) {
            tvName.setColor(Color.parseColor("#4A4E59"), Color.parseColor("#EC3737"));
        } else {
            tvName.setColor(Color.parseColor("#4A4E59"), Color.parseColor("#0984F9"));
        }
        // The status description is appended after a separator only when it is non-empty, so a
        // missing description adds nothing. Example: name "A" with description "X" shows "A ·X".
        String result = TextUtils.isEmpty(detail.getApplyStatusDesc()) ? "" : " ·" + detail.getApplyStatusDesc();
        tvName.setText(detail.getOpreatorName(), result);
        AppendTextView tvProperty = (AppendTextView) holderWrapper.findViewById(R.id.tv_property);
        tvProperty.setText("申请解约类型:  ", detail.getSupplyProperty());

        AppendTextView tvBrandSelect = (AppendTextView) holderWrapper.findViewById(R.id.tv_branch_select);
        tvBrandSelect.setText("加盟品牌选择:  ", detail.getFranchiserBrandName());

        AppendTextView tvBrandName = (AppendTextView) holderWrapper.findViewById(R.id.tv_brand_name);
        tvBrandName.setText("品牌名称:  ", detail.getBrandName());

        AppendTextView tvMasterCompanyName = (AppendTextView) holderWrapper.findViewById(R.id.tv_master_company_name);
        tvMasterCompanyName.setText("品牌主公司名称:  ", detail.getBrandMasterCompanyName());

        AppendTextView tvRegisterName = (AppendTextView) holderWrapper.findViewById(R.id.tv_register_name);
        tvRegisterName.setText("注册公司名称:  ", detail.getRegisterCompanyName());


        AppendTextView tvCancelReason = (AppendTextView) holderWrapper.findViewById(R.id.tv_cancel_reason);
        tvCancelReason.setText("解约原因:  ", detail.getCancelReason());

        AppendTextView tvRemark = (AppendTextView) holderWrapper.findViewById(R.id.tv_remark);
        tvRemark.setText("备注信息:  ", detail.getRemark());
        // Only the remark row is hidden when its value is empty; the other fields stay visible
        // even with empty values.
        tvRemark.setVisibility(TextUtils.isEmpty(detail.getRemark()) ? View.GONE : View.VISIBLE);

        AppendTextView tvTime = (AppendTextView) holderWrapper.findViewById(R.id.tv_time);
        // The creation time is joined into the prefix text, and the appended part is left empty.
        tvTime.setText("创建时间:  " + detail.getCreateTime(), "");

    }

    @Override
    public void bindContractStoreMessage(OrdinaryAdapter.ViewHolderWrapper holderWrapper) {
        // Shows at most two stores from getApplySignStoreDtos. The block heading and the count
        // prefix depend on whether getInvalidCancelContract is 1.
        if (holderWrapper == null || detail == null) {
            return;
        }
        //展示申请解约门店
        View rlStore = holderWrapper.findViewById(R.id.rl_contract_store_container);
        TextView tvStoreDesc = (TextView) holderWrapper.findViewById(R.id.tv_store_desc);
        if (detail.getInvalidCancelContract() == 1) {
            tvStoreDesc.setText("取消解约门店信息:");
        } else {
            tvStoreDesc.setText("申请解约门店信息:");
        }

        AppendTextView tvStoreCount = (AppendTextView) holderWrapper.findViewById(R.id.tv_store_count);
        // A store count of zero or less hides the count row.
        if (detail.getStoreCount() <= 0) {
            tvStoreCount.setVisibility(View.GONE);
        } else {
            tvStoreCount.setVisibility(View.VISIBLE);
            if (detail.getInvalidCancelContract() == 1) {
                tvStoreCount.setText("取消解约门店个数:  ", detail.getStoreCount() + "");
            } else {
                tvStoreCount.setText("申请解约门店个数:  ", detail.getStoreCount() + "");
            }
        }


        TextView tvStoreEnter = (TextView) holderWrapper.findViewById(R.id.tv_store_enter);

        TextView tvStore1 = (TextView) holderWrapper.findViewById(R.id.tv_company_1);
        TextView tvAddress1 = (TextView) holderWrapper.findViewById(R.id.tv_address_1);
        TextView tvStore2 = (TextView) holderWrapper.findViewById(R.id.tv_company_2);
        TextView tvAddress2 = (TextView) holderWrapper.findViewById(R.id.tv_address_2);


        List<ContractStoreList.ApplySignStoreDtos> storeDtos = detail.getApplySignStoreDtos();

        // A null or empty store list hides the whole store block, and the views inside it keep
        // their earlier state.
        if ((storeDtos == null) || (storeDtos.isEmpty())) {
            rlStore.setVisibility(View.GONE);
        } else {
            rlStore.setVisibility(View.VISIBLE);
            // The enter link appears only when getStoreCount exceeds two, meaning more stores
            // exist than the two shown. It reads the stated count, not the list size.
            tvStoreEnter.setVisibility(detail.getStoreCount() > 2 ? View.VISIBLE : View.GONE);
            ContractStoreList.ApplySignStoreDtos store1 = storeDtos.get(0);
            tvStore1.setText(store1.getStoreName());
            tvAddress1.setText(store1.getStoreAddress());
            // With a single store in the list, the second name and address are hidden. Example:
            // list size 1 with a count of 3 shows store one plus the enter link.
            if (storeDtos.size() >= 2) {
                tvStore2.setVisibility(View.VISIBLE);
                tvAddress2.setVisibility(View.VISIBLE);
                ContractStoreList.ApplySignStoreDtos store2 = storeDtos.get(1);
                tvStore2.setText(store2.getStoreName());
                tvAddress2.setText(store2.getStoreAddress());
            } else {
                tvStore2.setVisibility(View.GONE);
                tvAddress2.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void bindCheckHistory(OrdinaryAdapter.ViewHolderWrapper holderWrapper) {
        // Shows up to two review history entries. Each entry gets a name line built from
        // getUcName, the bracketed status description and the apply time, plus a code line and a
        // cancel button.
        if (holderWrapper == null || detail == null) {
            return;
        }
        View rlCheck = holderWrapper.findViewById(R.id.rl_check_container);

        TextView tvCheckName1 = (TextView) holderWrapper.findViewById(R.id.tv_check_name_1);
        TextView tvCheckCode1 = (TextView) holderWrapper.findViewById(R.id.tv_check_code_1);
        TextView tvCancelApply1 = (TextView) holderWrapper.findViewById(R.id.tv_cancel_apply_1);

        TextView tvCheckName2 = (TextView) holderWrapper.findViewById(R.id.tv_check_name_2);
        TextView tvCheckCode2 = (TextView) holderWrapper.findViewById(R.id.tv_check_code_2);
        TextView tvCancelApply2 = (TextView) holderWrapper.findViewById(R.id.tv_cancel_apply_2);

        // Both button labels are set before the list is checked, so they already hold the right
        // text whenever the block becomes visible.
        if (detail.getInvalidCancelContract() == 1) {
            tvCancelApply1.setText("取消解约申请");
            tvCancelApply2.setText("取消解约申请");
        } else {
            tvCancelApply1.setText("撤销解约申请");
            tvCancelApply2.setText("撤销解约申请");
        }

        List<ContractDetailList.ContractDetail.CheckListDtos> listDtos = detail.getCheckListDtos();
        if ((listDtos == null) || (listDtos.isEmpty())) {
            rlCheck.setVisibility(View.GONE);
        } else {
            rlCheck.setVisibility(View.VISIBLE);
            ContractDetailList.ContractDetail.CheckListDtos history1 = listDtos.get(0);
            tvCheckName1.setText(history1.getUcName() + " 【" + history1.getApplyStatusDesc() + "】" + history1.getApplyTime());
            String code;
            // Status 2 shows the reject reason, status 3 shows nothing, and any other status shows
            // the code description; an empty result hides the code line.
            if (history1.getApplyStatus() == 2) {
                code = history1.getRejectReason();
            } else if (history1.getApplyStatus() == 3) {
                code = "";
            } else {
                code = history1.getCodeDesc();
            }
            tvCheckCode1.setText(code);
            tvCheckCode1.setVisibility(TextUtils.isEmpty(code) ? View.GONE : View.VISIBLE);
            // When getInvalidCancelContract is 1 the first button is always shown; otherwise it
            // shows only when both the detail and this entry have status 0.
            if (detail.getInvalidCancelContract() == 1) {
                tvCancelApply1.setVisibility(View.VISIBLE);
            } else {
                tvCancelApply1.setVisibility(((detail.getApplyStatus() == 0) && (history1.getApplyStatus() == 0)) ? View.VISIBLE : View.GONE);
            }

            // The second code line is made visible here and then hidden again below if code2 turns
            // out empty.
            if (listDtos.size() >= 2) {
                tvCheckName2.setVisibility(View.VISIBLE);
                tvCheckCode2.setVisibility(View.VISIBLE);
                ContractDetailList.ContractDetail.CheckListDtos history2 = listDtos.get(1);
                tvCheckName2.setText(history2.getUcName() + " 【" + history2.getApplyStatusDesc() + "】" + history2.getApplyTime());
                String code2;
                if (history2.getApplyStatus() == 2) {
                    code2 = history2.getRejectReason();
                } else if (history2.getApplyStatus() == 3) {
                    code2 = "";
                } else {
                    code2 = history2.getCodeDesc();
                }
                tvCheckCode2.setText(code2);
                tvCheckCode2.setVisibility(TextUtils.isEmpty(code2) ? View.GONE : View.VISIBLE);
                // Unlike the first button, the second ignores getInvalidCancelContract and always
                // needs both statuses to be 0.
                tvCancelApply2.setVisibility(((detail.getApplyStatus() == 0) && (history2.getApplyStatus() == 0)) ? View.VISIBLE : View.GONE);
            } else {
                // With only one entry, every second-row view is hidden, including the button.
                tvCheckName2.setVisibility(View.GONE);
                tvCheckCode2.setVisibility(View.GONE);
                tvCancelApply2.setVisibility(View.GONE);
            }
        }

    }


}
