/*
 * Card model for one cancel-intent contract record, built on BaseContractModel, which supplies the
 * detail field, the bindHeader and bindCheckHistory steps, and the audit flag passed by the second
 * constructor. bindData first lets the base class bind and stops if there is no detail. It then
 * draws the shared header and history before filling this layout's own rows: operator name with a
 * status suffix, store count, property, intent time, brand choice, brand name, company, remark and
 * creation time. Each optional field either hides its row or shows the placeholder 未填写, depending
 * on the field.
 */
package com.cydetec.cadesk.model;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.ContractDetailList;
import com.cydetec.cadesk.widget.AppendTextView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class CancelIntentModel extends BaseContractModel {
    public CancelIntentModel(int weight, ContractDetailList.ContractDetail detail) {
        super(weight, detail);
    }

    public CancelIntentModel(int weight, ContractDetailList.ContractDetail detail, boolean isFromMyAudit) {
        super(weight, detail, isFromMyAudit);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_cancel_intent_layout;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        if (null == detail) return;

        bindHeader(holder);
        bindCheckHistory(holder);

        AppendTextView tvName = (AppendTextView) holder.findViewById(R.id.tv_name);
        tvName.setSize(16,12);
        // Apply status 2 uses a different second color. Every other status, including unknown
        // values, uses the default color pair.
        if (2==detail.getApplyStatus()) tvName.setColor(Color.parseColor("#4A4E59"), Color.parseColor("#EC3737"));
        else tvName.setColor(Color.parseColor("#4A4E59"), Color.parseColor("#0984F9"));
        // The " ·" separator is added only when a status description exists; for example, the
        // description "X" gives " ·X".
        String content =TextUtils.isEmpty(detail.getApplyStatusDesc())?"":" ·"+detail.getApplyStatusDesc();
        tvName.setText( detail.getOpreatorName() ,content);

        AppendTextView tvStoreCount = (AppendTextView) holder.findViewById(R.id.tv_store_count);
        // A zero or negative count hides the row. A count of 3 is shown as the string "3" through
        // concatenation with "".
        if (detail.getStoreCount() <= 0) {
            tvStoreCount.setVisibility(View.GONE);
        } else {
            tvStoreCount.setVisibility(View.VISIBLE);
            tvStoreCount.setText("申请退意向协议门店个数:  ", detail.getStoreCount()+"");
        }

        AppendTextView tvProperty = (AppendTextView) holder.findViewById(R.id.tv_property);
        String property = detail.getSupplyProperty();
        // The property row is hidden when the value is empty. The rows below always show and fall
        // back to the placeholder instead.
        if (!TextUtils.isEmpty(property)) {
            tvProperty.setText("协议属性:  ", property);
            tvProperty.setVisibility(View.VISIBLE);
        } else tvProperty.setVisibility(View.GONE);

        AppendTextView tvIntentTime = (AppendTextView) holder.findViewById(R.id.tv_intent_time);
        String intentTime = detail.getIntentTime();
        tvIntentTime.setText("退意向协议签署时间:  ",TextUtils.isEmpty(intentTime)?"未填写":intentTime);

        AppendTextView tvSelect = (AppendTextView) holder.findViewById(R.id.tv_contract_brand_select);
        String brandSelect = detail.getFranchiserBrandName();
        tvSelect.setText("加盟品牌选择:  ",TextUtils.isEmpty(brandSelect)?"未填写":brandSelect);

        AppendTextView tvBrandName = (AppendTextView) holder.findViewById(R.id.tv_contract_branch_name);
        String brandName = detail.getBrandName();
        tvBrandName.setText("品牌名称:  ",TextUtils.isEmpty(brandName)?"未填写":brandName);

        AppendTextView tvCompany = (AppendTextView) holder.findViewById(R.id.tv_company);
        String company = detail.getRegisterCompanyName();
        tvCompany.setText("注册公司名称:  ",TextUtils.isEmpty(company)?"未填写":company);

        AppendTextView tvRemark = (AppendTextView) holder.findViewById(R.id.tv_remark);
        String remark = detail.getRemark();
        tvRemark.setText("备注信息:  ",TextUtils.isEmpty(remark)?"未填写":remark);
        // The remark row is first filled with the placeholder, then hidden when the remark is
        // empty, so the placeholder never actually shows for the remark.
        tvRemark.setVisibility(TextUtils.isEmpty(detail.getRemark()) ? View.GONE : View.VISIBLE);

        TextView tvCreateTime = (TextView) holder.findViewById(R.id.tv_create_time);
        // The time is concatenated directly, so a null value is rendered as the text "null".
        tvCreateTime.setText("创建时间:  "+detail.getCreateTime());
    }

    @Override
    protected int getType() {
        return 4;
    }
}
