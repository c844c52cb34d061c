/*
 * Renders a signed contract record much like ContractModel, but with the contract signing time as
 * the first data row and a placeholder for every empty value. BaseContractModel supplies the
 * header, store message and check history. The header is bound before the null check, so a null
 * record still shows it. The name line gets two sizes and colours, and the second colour depends
 * on apply status.
 */
package com.cydetec.cadesk.model;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.ContractDetailList;
import com.cydetec.cadesk.widget.AppendTextView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class ContractSuccessModel extends BaseContractModel {

    public ContractSuccessModel(int index, ContractDetailList.ContractDetail detail) {
        // Delegates with isFirst false.
        this(index, detail,false);
    }

    public ContractSuccessModel(int index, ContractDetailList.ContractDetail detail, boolean isFirst) {
        super(index,detail,isFirst);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_contract_success_layout;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        bindHeader(holder);
        // Null record: the header only, because every binder below reads detail.
        if (detail == null) {
            return;
        }
        bindContractStoreMessage(holder);
        bindCheckHistory(holder);
        AppendTextView tv_name = (AppendTextView) holder.findViewById(R.id.tv_name);
        tv_name.setSize(16,12);

        // Apply status 2 selects #EC3737 as the second colour; every other status uses #0984F9.
        if (detail.getApplyStatus()==2){
            tv_name.setColor(Color.parseColor("#4A4E59"),Color.parseColor("#EC3737"));
        }else {
            tv_name.setColor(Color.parseColor("#4A4E59"),Color.parseColor("#0984F9"));
        }
        // The suffix is empty when there is no status description; otherwise it is " ·" followed
        // by the description.
        String reason = TextUtils.isEmpty(detail.getApplyStatusDesc()) ? "" : " ·" +detail.getApplyStatusDesc();
        tv_name.setText(detail.getOpreatorName(),reason);


        AppendTextView tv_contract_time = (AppendTextView) holder.findViewById(R.id.tv_contract_time);
        AppendTextView tv_branch_select = (AppendTextView) holder.findViewById(R.id.tv_branch_select);
        AppendTextView tv_brand_name = (AppendTextView) holder.findViewById(R.id.tv_brand_name);
        AppendTextView tv_register_name = (AppendTextView) holder.findViewById(R.id.tv_register_name);
        AppendTextView tv_intent_money = (AppendTextView) holder.findViewById(R.id.tv_intent_money);
        AppendTextView tv_remark = (AppendTextView) holder.findViewById(R.id.tv_remark);
        AppendTextView tv_time = (AppendTextView) holder.findViewById(R.id.tv_time);

        // The contract signing time takes the row that ContractModel uses for the agreement
        // property.
        String createTime = detail.getContractTime();
        tv_contract_time.setText("加盟合同签署时间:  ", TextUtils.isEmpty(createTime) ? "未填写" : createTime);

        String title = detail.getFranchiserBrandName();
        tv_branch_select.setText("加盟品牌选择:  ",TextUtils.isEmpty(title) ? "未填写" : title);

        String brandName = detail.getBrandName();
        tv_brand_name.setText("品牌名称:  ", TextUtils.isEmpty(brandName) ? "未填写" : brandName);

        String registerCompanyName = detail.getRegisterCompanyName();
        tv_register_name.setText("注册公司名称:  ", TextUtils.isEmpty(registerCompanyName) ? "未填写" : registerCompanyName);

        // Unlike in ContractModel, the intent money row is never hidden here; an empty amount
        // shows the placeholder instead.
        String intentMoney = detail.getIntentMoney();
        tv_intent_money.setText("意向收取金额(万元):  ", TextUtils.isEmpty(intentMoney) ? "未填写" : intentMoney);


        String remark = detail.getRemark();
        tv_remark.setText("备注信息:  ", TextUtils.isEmpty(remark) ? "未填写" : remark );

        // Only the remark row is hidden when empty, which overrides the placeholder set just
        // above.
        tv_remark.setVisibility(TextUtils.isEmpty(remark) ? View.GONE : View.VISIBLE);
        // A null create time is concatenated as the text null, and the second part is left empty.
        tv_time.setText("创建时间:  "+detail.getCreateTime(),"");
    }

}
