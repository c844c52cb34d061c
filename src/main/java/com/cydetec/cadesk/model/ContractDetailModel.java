/*
 * Binds one contract record into a list row: a header with a title and an optional enter label,
 * then a block of labelled rows whose content depends on the record's check status. The title and
 * enter text come from setHeader, and the record comes from the constructor or setDetail; each
 * bindData call reads all of them, so the setters must run before the row is bound. bindData
 * resets the block and shows a placeholder when there is no record. Otherwise it dispatches on
 * getCheckStatus to one of five private binders, each of which shows the first N children of
 * ll_contract and fills them in.
 */
package com.cydetec.cadesk.model;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.ContractDetailList;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.cadesk.widget.AppendTextView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

/**
 * Extends WeightModel, which receives the width; this class adds only the record and the two
 * header strings.
 */
public class ContractDetailModel extends WeightModel {

    /**
     * Record to display; null yields the placeholder content instead of the detail block.
     */
    private ContractDetailList.ContractDetail detail;
    /**
     * Header texts set through setHeader; a null or empty enter hides the enter label and makes
     * the header non-clickable.
     */
    private String title;
    private String enter;

    /**
     * Creates a model with no record, so binding shows the placeholder until setDetail supplies
     * one.
     */
    public ContractDetailModel(int width) {
        this(width, null);
    }

    public ContractDetailModel(int width, ContractDetailList.ContractDetail detail) {
        super(width);
        this.detail = detail;
    }

    /**
     * Replacing the record takes effect only on the next bindData; nothing here notifies the
     * adapter.
     */
    public void setDetail(ContractDetailList.ContractDetail detail) {
        this.detail = detail;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_base_contract_layout;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);

        // The block is hidden up front and shown again only after the null check, so the no-record
        // case leaves it hidden.
        LinearLayout layout = (LinearLayout) holder.findViewById(R.id.ll_contract);
        layout.setVisibility(View.GONE);
        RelativeLayout relativeLayout2 = (RelativeLayout) holder.findViewById(R.id.rl_header);
        TextView tv_title = (TextView) holder.findViewById(R.id.tv_title);
        tv_title.setText(title);
        TextView tv_enter = (TextView) holder.findViewById(R.id.tv_enter);


        // TextUtils.isEmpty treats null and "" alike, so either one hides the enter label and
        // turns off clicks on the header row.
        if (!TextUtils.isEmpty(enter)){
            tv_enter.setText(enter);
            tv_enter.setVisibility(View.VISIBLE);
            relativeLayout2.setClickable(true);
        }else {
            tv_enter.setVisibility(View.GONE);
            relativeLayout2.setClickable(false);
        }
        TextView tv = (TextView) holder.findViewById(R.id.tv_content);
        // With no record only the tv_content placeholder is shown; returning here skips the status
        // switch, which dereferences detail.
        if (detail == null) {
            tv.setText("暂无签约记录");
            tv.setVisibility(View.VISIBLE);
            return;
        }
        tv.setVisibility(View.GONE);
        layout.setVisibility(View.VISIBLE);
        // Status 2 and 9 share the intent layout, and 4 and 5 share the legal-check layout; any
        // other value binds nothing, so the rows keep whatever text and visibility they already
        // had while the block is shown.
        switch (detail.getCheckStatus()) {
            case 2:
            case 9:
                bindIntent(holder);
                break;
            case 3:
                bindContract(holder);
                break;
            case 4:
            case 5:
                bindLawCheck(holder);
                break;
            case 6://合同解约
                bindCancelContract(holder);
                break;
            case 7://已签约
                bindContracted(holder);
                break;
        }
    }

    /**
     * Status 2 or 9 layout: eight rows, each empty field replaced by the placeholder text.
     */
    private void bindIntent(OrdinaryAdapter.ViewHolderWrapper holder) {
        LinearLayout layout = (LinearLayout) holder.findViewById(R.id.ll_contract);
        TextView tv1 = (TextView) holder.findViewById(R.id.tv_1);
        AppendTextView tv2 = (AppendTextView) holder.findViewById(R.id.tv_2);
        AppendTextView tv3 = (AppendTextView) holder.findViewById(R.id.tv_3);
        AppendTextView tv4 = (AppendTextView) holder.findViewById(R.id.tv_4);
        AppendTextView tv5 = (AppendTextView) holder.findViewById(R.id.tv_5);
        AppendTextView tv6 = (AppendTextView) holder.findViewById(R.id.tv_6);
        AppendTextView tv7 = (AppendTextView) holder.findViewById(R.id.tv_7);
        TextView tv8 = (TextView) holder.findViewById(R.id.tv_8);
        // Shows children 0 to 7 and hides the rest; with ten children, indices 8 and 9 become
        // GONE. This must run before the remark visibility below, which overrides it for that row.
        int count = layout.getChildCount();
        for (int index = 0; index < count; index++) {
            View view = layout.getChildAt(index);
            view.setVisibility(index < 8 ? View.VISIBLE : View.GONE);
        }
        tv1.setText(detail.getOpreatorName());
        String createTime = detail.getIntentTime();
        tv2.setText("意向协议签署时间:  ", TextUtils.isEmpty(createTime) ? "未填写" : createTime);
        String title = detail.getFranchiserBrandName();
        tv3.setText("加盟品牌选择:  ", TextUtils.isEmpty(title) ? "未填写" : title);
        String brandName = detail.getBrandName();
        tv4.setText("品牌名称:  ", TextUtils.isEmpty(brandName) ? "未填写" : brandName);
        String registerCompanyName = detail.getRegisterCompanyName();
        tv5.setText("注册公司名称:  ", TextUtils.isEmpty(registerCompanyName) ? "未填写" : registerCompanyName);
        String intentMoney = detail.getIntentMoney();
        tv6.setText("意向收取金额(万元):  ", TextUtils.isEmpty(intentMoney) ? "未填写" : intentMoney);
        String remark = detail.getRemark();
        tv7.setText("备注信息:  ", TextUtils.isEmpty(remark) ? "未填写" : remark);
        // The remark row stays visible only for a non-empty remark; it is set after the loop so
        // the loop doesn't undo it.
        tv7.setVisibility(TextUtils.isEmpty(detail.getRemark()) ? View.GONE : View.VISIBLE);
        // Plain string concatenation, so a null create time shows as the text null rather than the
        // placeholder.
        tv8.setText("创建时间:  " + detail.getCreateTime());
    }

    /**
     * Status 3 layout: values go in without placeholders, and intent money sits in tv_7 while the
     * remark sits in tv_6.
     */
    private void bindContract(OrdinaryAdapter.ViewHolderWrapper holder) {
        LinearLayout layout = (LinearLayout) holder.findViewById(R.id.ll_contract);
        AppendTextView tv1 = (AppendTextView) holder.findViewById(R.id.tv_1);
        AppendTextView tv2 = (AppendTextView) holder.findViewById(R.id.tv_2);
        AppendTextView tv3 = (AppendTextView) holder.findViewById(R.id.tv_3);
        AppendTextView tv4 = (AppendTextView) holder.findViewById(R.id.tv_4);
        AppendTextView tv5 = (AppendTextView) holder.findViewById(R.id.tv_5);
        AppendTextView tv6 = (AppendTextView) holder.findViewById(R.id.tv_6);
        AppendTextView tv7 = (AppendTextView) holder.findViewById(R.id.tv_7);
        AppendTextView tv8 = (AppendTextView) holder.findViewById(R.id.tv_8);
        int count = layout.getChildCount();
        for (int index = 0; index < count; index++) {
            View view = layout.getChildAt(index);
            view.setVisibility(index < 8 ? View.VISIBLE : View.GONE);
        }
        tv1.setText(detail.getOpreatorName());
        tv2.setText("协议属性:  ", detail.getSupplyProperty());
        tv3.setText("加盟品牌选择:  ", detail.getFranchiserBrandName());
        tv4.setText("品牌名称:  ", detail.getBrandName());
        tv5.setText("注册公司名称:  ", detail.getRegisterCompanyName());
        String money = detail.getIntentMoney();
        tv7.setText("意向收取金额(万元):  ", money);
        // Both optional rows are hidden when empty, so the eight rows shown by the loop can shrink
        // to six.
        tv7.setVisibility(TextUtils.isEmpty(money) ? View.GONE : View.VISIBLE);
        tv6.setText("备注信息:  ", detail.getRemark());
        tv6.setVisibility(TextUtils.isEmpty(detail.getRemark()) ? View.GONE : View.VISIBLE);
        tv8.setText("创建时间:  " + detail.getCreateTime());
    }

    //法务审核
    private void bindLawCheck(OrdinaryAdapter.ViewHolderWrapper holder) {
        LinearLayout layout = (LinearLayout) holder.findViewById(R.id.ll_contract);
        AppendTextView tv1 = (AppendTextView) holder.findViewById(R.id.tv_1);
        AppendTextView tv2 = (AppendTextView) holder.findViewById(R.id.tv_2);
        AppendTextView tv3 = (AppendTextView) holder.findViewById(R.id.tv_3);
        AppendTextView tv4 = (AppendTextView) holder.findViewById(R.id.tv_4);
        AppendTextView tv5 = (AppendTextView) holder.findViewById(R.id.tv_5);
        AppendTextView tv6 = (AppendTextView) holder.findViewById(R.id.tv_6);
        // Only six rows; children from index 6 on are hidden, including tv_7 and tv_8 left over
        // from other layouts.
        int count = layout.getChildCount();
        for (int index = 0; index < count; index++) {
            View view = layout.getChildAt(index);
            view.setVisibility(index < 6 ? View.VISIBLE : View.GONE);
        }
        // An empty label, so the operator name appears only as the second part.
        tv1.setText("", detail.getOpreatorName());
        String contract = detail.getContractNo();
        tv2.setText("合同编号:  ", TextUtils.isEmpty(contract) ? "未填写" : contract);
        String contractType = detail.getSupplyProperty();
        tv3.setText("合同类型:  ", TextUtils.isEmpty(contractType) ? "未填写" : contractType);
        String result = detail.getCheckResult();
        tv4.setText("审批结果:  ", TextUtils.isEmpty(result) ? "未填写" : result);
        String follow = detail.getFollowName();
        tv5.setText("跟进人:  ", TextUtils.isEmpty(follow) ? "未填写" : follow);
        String createTime = detail.getCreateTime();
        // The approval time row reads getCreateTime and falls back to the placeholder when it is
        // empty.
        tv6.setText("审批时间:  ", TextUtils.isEmpty(createTime) ? "未填写" : createTime);
    }

    //解约
    private void bindCancelContract(OrdinaryAdapter.ViewHolderWrapper holder) {
        LinearLayout layout = (LinearLayout) holder.findViewById(R.id.ll_contract);
        AppendTextView tv1 = (AppendTextView) holder.findViewById(R.id.tv_1);
        AppendTextView tv2 = (AppendTextView) holder.findViewById(R.id.tv_2);
        AppendTextView tv3 = (AppendTextView) holder.findViewById(R.id.tv_3);
        int count = layout.getChildCount();
        // Three rows are visible: operator, reason and creation time.
        for (int index = 0; index < count; index++) {
            View view = layout.getChildAt(index);
            view.setVisibility(index < 3 ? View.VISIBLE : View.GONE);
        }
        tv1.setText(detail.getOpreatorName());
        String remarks = detail.getRemark();
        tv2.setText("解约原因:  ", TextUtils.isEmpty(remarks) ? "未填写" : remarks);
        // The whole line is concatenated into a single argument, so a null time prints as null.
        tv3.setText("创建时间:  " + detail.getCreateTime());
    }

    //已签约
    private void bindContracted(OrdinaryAdapter.ViewHolderWrapper holder) {
        LinearLayout layout = (LinearLayout) holder.findViewById(R.id.ll_contract);
        TextView tv1 = (TextView) holder.findViewById(R.id.tv_1);
        AppendTextView tv2 = (AppendTextView) holder.findViewById(R.id.tv_2);
        AppendTextView tv3 = (AppendTextView) holder.findViewById(R.id.tv_3);
        AppendTextView tv4 = (AppendTextView) holder.findViewById(R.id.tv_4);
        AppendTextView tv5 = (AppendTextView) holder.findViewById(R.id.tv_5);
        AppendTextView tv6 = (AppendTextView) holder.findViewById(R.id.tv_6);
        AppendTextView tv7 = (AppendTextView) holder.findViewById(R.id.tv_7);
        TextView tv8 = (TextView) holder.findViewById(R.id.tv_8);
        int count = layout.getChildCount();
        for (int index = 0; index < count; index++) {
            View view = layout.getChildAt(index);
            view.setVisibility(index < 8 ? View.VISIBLE : View.GONE);
        }
        tv1.setText(detail.getOpreatorName());
        // Same rows as the intent layout, except that row 2 uses the signing time from
        // getContractTime.
        String createTime = detail.getContractTime();
        tv2.setText("加盟合同签署时间:  ", TextUtils.isEmpty(createTime) ? "未填写" : createTime);
        String title = detail.getFranchiserBrandName();
        tv3.setText("加盟品牌选择:  ", TextUtils.isEmpty(title) ? "未填写" : title);
        String brandName = detail.getBrandName();
        tv4.setText("品牌名称:  ", TextUtils.isEmpty(brandName) ? "未填写" : brandName);
        String registerCompanyName = detail.getRegisterCompanyName();
        tv5.setText("注册公司名称:  ", TextUtils.isEmpty(registerCompanyName) ? "未填写" : registerCompanyName);
        String intentMoney = detail.getIntentMoney();
        tv6.setText("意向收取金额(万元):  ", TextUtils.isEmpty(intentMoney) ? "未填写" : intentMoney);
        String remark = detail.getRemark();
        tv7.setText("备注信息:  ", TextUtils.isEmpty(remark) ? "未填写" : remark);
        tv7.setVisibility(TextUtils.isEmpty(detail.getRemark()) ? View.GONE : View.VISIBLE);
        tv8.setText("创建时间:  " + detail.getCreateTime());
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> newItem) {
        // Other model types are rejected before the cast. Equality then depends only on detail, so
        // a change in title or enter alone doesn't count as a content change.
        if (!ContractDetailModel.class.isInstance(newItem)) {
            return false;
        }
        ContractDetailModel hotelModel = (ContractDetailModel) newItem;
        return Utils.equals(hotelModel.detail, detail);
    }


    /**
     * Values are only stored here; the header updates on the next bindData.
     */
    public void setHeader(String title,String enter){

        this.title = title;
        this.enter = enter;
    }

}
