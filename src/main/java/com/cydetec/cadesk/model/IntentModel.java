/*
 * Displays one intent-agreement contract entry as a BaseContractModel subclass, passing source,
 * detail and the optional showTips flag to the base. bindData runs the base bind, then the base
 * class's bindHeader and bindCheckHistory, then fills a name line with a status suffix and the
 * agreement fields. Each row follows one of three patterns: it is hidden when its value is
 * missing, it shows 未填写, or a status number decides whether it appears.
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

public class IntentModel extends BaseContractModel {
    public IntentModel(int source, ContractDetailList.ContractDetail detail) {
        super(source, detail);
    }

    public IntentModel(int source, ContractDetailList.ContractDetail detail, boolean showTips) {
        super(source, detail, showTips);
    }

    /**
     * Type code 3 is this subclass's answer to the base class's getType hook; InvestigationModel
     * returns 5 for the same hook.
     */
    @Override
    protected int getType() {
        return 3;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_intent_layout;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        // A null detail returns before bindHeader, so in that case neither the header nor the
        // check history is bound.
        if (detail == null)
            return;
        bindHeader(holder);
        bindCheckHistory(holder);
        AppendTextView tvName = holder.findViewById(R.id.tv_name);
        tvName.setSize(16, 12);
        // The first color, for the operator name, is the same in both branches. Only applyStatus 2
        // picks "#EC3737" for the status suffix; every other status uses "#0984F9".
        if (detail.getApplyStatus() == 2) {
            tvName.setColor(Color.parseColor("#4A4E59"), Color.parseColor("#EC3737"));
        } else {
            tvName.setColor(Color.parseColor("#4A4E59"), Color.parseColor("#0984F9"));
        }
        // A description "X" becomes the suffix " ·X". An empty or null description gives "", so
        // the name is shown alone.
        String applyStatusDesc = TextUtils.isEmpty(detail.getApplyStatusDesc()) ? "" : " ·" + detail.getApplyStatusDesc();
        tvName.setText(detail.getOpreatorName(), applyStatusDesc);

        AppendTextView tv_store_count = holder.findViewById(R.id.tv_store_count);
        int storeCount = detail.getStoreCount();
        // A count of zero or less hides the row. A count of 3 shows "3" through string
        // concatenation.
        if (storeCount <= 0) {
            tv_store_count.setVisibility(View.GONE);
        } else {
            tv_store_count.setVisibility(View.VISIBLE);
            tv_store_count.setText("申请签约门店个数:  ", detail.getStoreCount() + "");
        }

        AppendTextView tvProperty = holder.findViewById(R.id.tv_property);
        String textProperty = detail.getSupplyProperty();
        // Unlike most rows here, an empty property hides the row instead of showing 未填写.
        if (!TextUtils.isEmpty(textProperty)) {
            tvProperty.setText("协议属性:  ", textProperty);
            tvProperty.setVisibility(View.VISIBLE);
        } else {
            tvProperty.setVisibility(View.GONE);
        }

        AppendTextView tv_intent_time = holder.findViewById(R.id.tv_intent_time);
        String intentTime = detail.getIntentTime();
        tv_intent_time.setText("意向协议签署时间:  ", TextUtils.isEmpty(intentTime) ? "未填写" : intentTime);

        AppendTextView tv_contract_brand_select = holder.findViewById(R.id.tv_contract_brand_select);
        String franchiserBrandName = detail.getFranchiserBrandName();
        tv_contract_brand_select.setText("加盟品牌选择:  ", TextUtils.isEmpty(franchiserBrandName) ? "未填写" : franchiserBrandName);
        AppendTextView tv_contract_branch_name = holder.findViewById(R.id.tv_contract_branch_name);
        String brandName = detail.getBrandName();
        tv_contract_branch_name.setText("品牌名称:  ", TextUtils.isEmpty(brandName) ? "未填写" : brandName);
        AppendTextView tv_company = holder.findViewById(R.id.tv_company);
        String registerCompanyName = detail.getRegisterCompanyName();
        tv_company.setText("注册公司名称:  ", TextUtils.isEmpty(registerCompanyName) ? "未填写" : registerCompanyName);

        AppendTextView tv_money = holder.findViewById(R.id.tv_intent_money);
        String money = detail.getIntentMoney();
        // The money row is shown only when checkStatus is exactly 2. With that status, an empty
        // amount shows 未填写.
        if (detail.getCheckStatus() == 2) {
            tv_money.setText("意向收取金额(万元):  ", TextUtils.isEmpty(money) ? "未填写" : money);
            tv_money.setVisibility(View.VISIBLE);
        } else {
            tv_money.setVisibility(View.GONE);
        }

        AppendTextView tvRemark = holder.findViewById(R.id.tv_remark);
        String remark = detail.getRemark();
        tvRemark.setText("备注信息:  ", TextUtils.isEmpty(remark) ? "未填写" : remark);
        // Visibility uses the same emptiness test as the text, so this row appears only when there
        // is a real remark.
        tvRemark.setVisibility(TextUtils.isEmpty(detail.getRemark()) ? View.GONE : View.VISIBLE);

        TextView tv_time = holder.findViewById(R.id.tv_create_time);
        // A plain TextView, so label and time are joined into one string rather than passed as two
        // parts.
        tv_time.setText("创建时间:  " + detail.getCreateTime());
    }
}
