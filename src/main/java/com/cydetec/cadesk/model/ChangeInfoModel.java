/*
 * Row model for one basic-info change request record, holding a ChangeInfoRecord.Record and an
 * optional header given through setHeader. bindData binds the base class first and returns early
 * when there is no record. It shows the header bar only when an enter label is set. It then writes
 * the applicant name and a status tag whose background and text color depend on the exact status
 * text. Finally it fills three two-color label/value rows from the record and its nested
 * changeRecord.
 */
package com.cydetec.cadesk.model;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.ChangeInfoRecord;
import com.cydetec.cadesk.widget.SpannableTextView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class ChangeInfoModel extends WeightModel {
    private String title, enter;
    private ChangeInfoRecord.Record record;

    public ChangeInfoModel(int weight, ChangeInfoRecord.Record record) {
        super(weight);
        this.record = record;
    }

    /**
     * Only takes effect if called before bindData. With a null or empty enter label, the whole
     * header bar is hidden, title included.
     */
    public void setHeader(String title, String enter) {
        this.title = title;
        this.enter = enter;
    }

    public ChangeInfoRecord.Record getChangeRecord() {
        return record;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_change_info_layout;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        if (null == record) return;

        RelativeLayout rlHeader = (RelativeLayout) holder.findViewById(R.id.rl_header);
        TextView title = (TextView) holder.findViewById(R.id.tv_title);
        // Qualified with ChangeInfoModel.this because the local TextView named title shadows the
        // field.
        title.setText(ChangeInfoModel.this.title);
        TextView tvEnter = (TextView) holder.findViewById(R.id.tv_enter);
        // tvEnter is only ever made visible here. In the empty case its parent layout is hidden
        // instead.
        if (!TextUtils.isEmpty(enter)) {
            tvEnter.setText(enter);
            tvEnter.setVisibility(View.VISIBLE);
            rlHeader.setVisibility(View.VISIBLE);
            rlHeader.setClickable(true);
        } else rlHeader.setVisibility(View.GONE);

        TextView tvApplyName = (TextView) holder.findViewById(R.id.tv_apply_name);
        tvApplyName.setText(record.applyName);

        TextView tvStoreStatus = (TextView) holder.findViewById(R.id.tv_store_status);
        tvStoreStatus.setText(record.applyStatusDesc);
        // The tag style is chosen by exact string match on the description: 通过, 驳回 or 申请中. Any
        // other text leaves the background and text color as they were.
        if (TextUtils.equals(record.applyStatusDesc, "通过")) {
            tvStoreStatus.setBackgroundResource(R.drawable.rect_blue_fill_thin_shape);
            tvStoreStatus.setTextColor(Color.parseColor("#0984F9"));
        } else if(TextUtils.equals(record.applyStatusDesc, "驳回")){
            tvStoreStatus.setBackgroundResource(R.drawable.rect_fef7e4_fill_shape);
            tvStoreStatus.setTextColor(Color.parseColor("#FFA000"));
        }else if(TextUtils.equals(record.applyStatusDesc, "申请中")){
            tvStoreStatus.setBackgroundResource(R.drawable.rect_e3f8ef_fill_shape);
            tvStoreStatus.setTextColor(Color.parseColor("#0DBD70"));
        }

        // The same title/content color pair is applied to all three label/value rows below.
        int colorTitle = Color.parseColor("#9297A6");
        int colorContent = Color.parseColor("#4A4E59");

        SpannableTextView tvChangeType = (SpannableTextView) holder.findViewById(R.id.tv_change_type);
        tvChangeType.setColors(colorTitle, colorContent);
        tvChangeType.setContents("申请基本信息变更类型：", record.changeTypeDesc);

        SpannableTextView tvFranchiseeCompany = (SpannableTextView) holder.findViewById(R.id.tv_franchisee_company);
        tvFranchiseeCompany.setColors(colorTitle, colorContent);
        // record.changeRecord is dereferenced without a check, so every bound record must carry a
        // non-null changeRecord.
        tvFranchiseeCompany.setContents("加盟商公司名称：", record.changeRecord.name);

        SpannableTextView changeContent = (SpannableTextView) holder.findViewById(R.id.tv_change_content);
        changeContent.setColors(colorTitle, colorContent);
        changeContent.setContents("申请基本信息变更内容：", record.changeRecord.selectChangeTypeDesc);

    }
}
