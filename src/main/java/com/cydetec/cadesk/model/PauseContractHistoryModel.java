/*
 * Renders one pause-cooperation request under an optional header row: applicant name, a coloured
 * status tag, and four label/value lines. The weight goes to WeightModel. The contract is fixed at
 * construction and exposed through getContract. setHeader supplies the header text used on the
 * next bind. With a null contract, bindData does nothing beyond the base bind.
 */
package com.cydetec.cadesk.model;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.PauseContractHistory;
import com.cydetec.cadesk.widget.SpannableTextView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class PauseContractHistoryModel extends WeightModel {
    private String title;
    private String enter;

    /**
     * Header values are only read in bindData, so they must be set before the row is bound.
     */
    public void setHeader(String title, String enter) {
        this.title = title;
        this.enter = enter;
    }

    private PauseContractHistory.PauseContract contract;

    /**
     * There is no setter for the contract. It can only be read back through getContract.
     */
    public PauseContractHistoryModel(int weight, PauseContractHistory.PauseContract contract) {
        super(weight);
        this.contract = contract;
    }

    public PauseContractHistory.PauseContract getContract() {
        return contract;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_pause_contract_history_layout;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper wrapper) {
        super.bindData(wrapper);
        // A null contract leaves header and fields as an earlier bind left them.
        if (contract == null) {
            return;
        }
        RelativeLayout rlHeader = (RelativeLayout) wrapper.findViewById(R.id.rl_header);
        TextView titleView = (TextView) wrapper.findViewById(R.id.tv_title);
        titleView.setText(title);
        TextView tvEnter = (TextView) wrapper.findViewById(R.id.tv_enter);
        // Without enter text the whole header row is hidden, not just the enter view. With enter
        // text the header row is made visible again.
        if (!TextUtils.isEmpty(enter)) {
            tvEnter.setText(enter);
            tvEnter.setVisibility(View.VISIBLE);
            rlHeader.setVisibility(View.VISIBLE);
            // In this model the row is only made clickable. Nothing here makes it non-clickable
            // again, since the else branch hides it instead.
            rlHeader.setClickable(true);
        } else {
            rlHeader.setVisibility(View.GONE);
        }
        ((TextView) wrapper.findViewById(R.id.tv_apply_name)).setText(contract.applyName);
        TextView storeStatus = (TextView) wrapper.findViewById(R.id.tv_store_status);
        storeStatus.setText(contract.applyStatusDesc);
        // Styling is chosen by exact text match on the status description. Each of three known
        // values gets its own background and text color. Any other value shows its text but keeps
        // whatever background and color the layout or a previous bind set.
        if (TextUtils.equals(contract.applyStatusDesc, "跟进中")) {
            storeStatus.setBackgroundResource(R.drawable.rect_blue_fill_thin_shape);
            storeStatus.setTextColor(Color.parseColor("#0984F9"));
        } else if (TextUtils.equals(contract.applyStatusDesc, "待跟进")) {
            storeStatus.setBackgroundResource(R.drawable.rect_fef7e4_fill_shape);
            storeStatus.setTextColor(Color.parseColor("#FFA000"));
        } else if (TextUtils.equals(contract.applyStatusDesc, "跟进结束")) {
            storeStatus.setBackgroundResource(R.drawable.rect_e3f8ef_fill_shape);
            storeStatus.setTextColor(Color.parseColor("#0DBD70"));
        }
        // The same two colors are passed to all four SpannableTextView lines below.
        int colorPrimary = Color.parseColor("#9297A6");
        int colorSecondary = Color.parseColor("#4A4E59");
        SpannableTextView tvPauseType = (SpannableTextView) wrapper.findViewById(R.id.tv_pause_type);
        tvPauseType.setColors(colorPrimary, colorSecondary);
        // Each line pairs a fixed label with one contract field, set through setContents.
        tvPauseType.setContents("申请暂停合作类型：", contract.pauseTypeDesc);

        SpannableTextView tvOtherRemark = (SpannableTextView) wrapper.findViewById(R.id.tv_other_remark);
        tvOtherRemark.setColors(colorPrimary, colorSecondary);
        tvOtherRemark.setContents("其他说明：", contract.otherDesc);

        SpannableTextView tvPauseTarget = (SpannableTextView) wrapper.findViewById(R.id.tv_pause_target);
        tvPauseTarget.setColors(colorPrimary, colorSecondary);
        tvPauseTarget.setContents("申请暂停合作对象：", contract.pauseTarget);

        SpannableTextView tvStoreCount = (SpannableTextView) wrapper.findViewById(R.id.tv_store_count);
        tvStoreCount.setColors(colorPrimary, colorSecondary);
        tvStoreCount.setContents("申请暂停合作门店个数：", contract.storeCount);

    }
}
