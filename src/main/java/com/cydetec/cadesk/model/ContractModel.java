/*
 * Renders a contract record as a name line coloured by apply status, followed by labelled rows
 * with raw values. BaseContractModel supplies the header, store message and check history.
 * bindData binds the header first so it appears even for a null record, then stops early when
 * detail is null.
 */
package com.cydetec.cadesk.model;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.ContractDetailList;
import com.cydetec.cadesk.widget.AppendTextView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class ContractModel extends BaseContractModel {
    /**
     * Delegates with isFirst false.
     */
    public ContractModel(int index, ContractDetailList.ContractDetail detail) {
        this(index, detail,false);
    }

    public ContractModel(int index, ContractDetailList.ContractDetail detail, boolean isFirst) {
        super(index,detail,isFirst);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_contract_layout;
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
        // setSize and setColor each take two values, matching the two text parts passed to setText
        // below.
        tv_name.setSize(16,12);

        // Apply status 2 selects #EC3737 as the second colour; every other status uses #0984F9,
        // and the first colour never changes.
        if (detail.getApplyStatus()==2){
            tv_name.setColor(Color.parseColor("#4A4E59"),Color.parseColor("#EC3737"));
        }else {
            tv_name.setColor(Color.parseColor("#4A4E59"),Color.parseColor("#0984F9"));
        }
        // The suffix is empty when there is no status description; otherwise it is " ·" followed
        // by the description.
        String reason = TextUtils.isEmpty(detail.getApplyStatusDesc()) ? "" : " ·" +detail.getApplyStatusDesc();
        tv_name.setText(detail.getOpreatorName(),reason);



        AppendTextView tv_property = (AppendTextView) holder.findViewById(R.id.tv_property);
        AppendTextView tv_branch_select = (AppendTextView) holder.findViewById(R.id.tv_branch_select);
        AppendTextView tv_brand_name = (AppendTextView) holder.findViewById(R.id.tv_brand_name);
        AppendTextView tv_register_name = (AppendTextView) holder.findViewById(R.id.tv_register_name);
        AppendTextView tv_intent_money = (AppendTextView) holder.findViewById(R.id.tv_intent_money);
        AppendTextView tv_remark = (AppendTextView) holder.findViewById(R.id.tv_remark);
        AppendTextView tv_time = (AppendTextView) holder.findViewById(R.id.tv_time);

        tv_property.setText("协议属性:  ",detail.getSupplyProperty());
        tv_branch_select.setText("加盟品牌选择:  ",detail.getFranchiserBrandName());
        tv_brand_name.setText("品牌名称:  ",detail.getBrandName());
        tv_register_name.setText("注册公司名称:  ",detail.getRegisterCompanyName());
        String intentMoney = detail.getIntentMoney();
        tv_intent_money.setText("意向收取金额(万元):  ", intentMoney);
        // The intent money and remark rows are hidden when empty; the other rows show raw values
        // with no placeholder.
        tv_intent_money.setVisibility(TextUtils.isEmpty(intentMoney)?View.GONE:View.VISIBLE);
        tv_remark.setText("备注信息:  ",detail.getRemark());
        tv_remark.setVisibility(TextUtils.isEmpty(detail.getRemark())?View.GONE:View.VISIBLE);
        // The whole line goes in the first part with an empty second part; a null create time
        // prints as null.
        tv_time.setText("创建时间:  "+detail.getCreateTime(),"");
    }

}
