/*
 * Base for rows that show a contract-related application, built on WeightModel with a type that is
 * passed through to it. It keeps the application detail and header texts, and offers three bind
 * helpers for the layouts of its subclasses. The helpers bind a header, a summary of the first two
 * applied stores, and the first two check records. getType chooses the labels these helpers write
 * and returns TYPE_CONTRACT unless it is overridden. enableCancel is one of the conditions for
 * showing the cancel-apply links, and changes made through the setters take effect on the next
 * bind.
 */
package com.cydetec.cadesk.model;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.ContractDetailList;
import com.cydetec.cadesk.entity.ContractStoreList;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.cadesk.widget.AppendTextView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.List;

public abstract class BaseContractModel extends WeightModel {

    /**
     * May be null, in which case bindContractStoreMessage and bindCheckHistory return without
     * touching any view.
     */
    protected ContractDetailList.ContractDetail detail;
    /**
     * Fixed at construction, and false when the two-argument constructor is used.
     */
    private boolean enableCancel;
    /**
     * An empty title hides the whole header in bindHeader.
     */
    protected String title;
    protected String enter;


    public BaseContractModel(int type, ContractDetailList.ContractDetail detail) {
        this(type,detail,false);
    }

    public BaseContractModel(int type, ContractDetailList.ContractDetail detail, boolean enableCancel) {
        super(type);
        this.detail = detail;
        this.enableCancel = enableCancel;
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> other) {
        // isInstance is false for null, so null or unrelated models never match. Only the details
        // are compared; title, enter and enableCancel are ignored.
        if (!BaseContractModel.class.isInstance(other)) {
            return false;
        }
        return Utils.equals(((BaseContractModel) other).detail, detail);
    }

    public ContractDetailList.ContractDetail getDetail() {
        return detail;
    }

    public void setHeader(String title,String enter){
        this.title = title;
        this.enter = enter;
    }

    public void setDetail(ContractDetailList.ContractDetail detail){
        this.detail = detail;
    }

    public void bindHeader(OrdinaryAdapter.ViewHolderWrapper holderWrapper){
        if(holderWrapper == null)
            return;

        View rlHeader = holderWrapper.findViewById(R.id.rl_header);
        TextView tvTitle = (TextView) holderWrapper.findViewById(R.id.tv_title);
        TextView tvEnter = (TextView) holderWrapper.findViewById(R.id.tv_enter);

        // With an empty title the header is hidden, and the title and enter views keep their old
        // text.
        if(TextUtils.isEmpty(title)){
            rlHeader.setVisibility(View.GONE);
            return;
        }else{
            rlHeader.setVisibility(View.VISIBLE);
        }

        tvTitle.setText(title);
        tvEnter.setText(enter);
        // The enter text is hidden when it is empty, so a header with a title and a null enter
        // shows the title alone.
        tvEnter.setVisibility(TextUtils.isEmpty(enter) ? View.GONE : View.VISIBLE);
    }

    public void bindContractStoreMessage(OrdinaryAdapter.ViewHolderWrapper holderWrapper){
        if(holderWrapper == null || detail == null)
            return;

        View rlContainer = holderWrapper.findViewById(R.id.rl_contract_store_container);
        TextView tvDesc = (TextView) holderWrapper.findViewById(R.id.tv_store_desc);
        // Only the contract and cancel-contract types set a description; for the other types the
        // view keeps its existing text.
        switch (getType()) {
            case TYPE_CONTRACT:
                tvDesc.setText("申请签约门店信息:");
                break;
            case TYPE_CANCEL_CONCTRACT:
                tvDesc.setText("申请解约门店信息:");
                break;
        }

        AppendTextView appendTextView = (AppendTextView) holderWrapper.findViewById(R.id.tv_store_count);
        // A store count of 0 or less hides the count view; otherwise a count of 5 is shown as the
        // label followed by "5".
        if(detail.getStoreCount() <= 0){
            appendTextView.setVisibility(View.GONE);
        }else{
            appendTextView.setVisibility(View.VISIBLE);
            switch (getType()) {
                case TYPE_CONTRACT:
                    appendTextView.setText("申请签约门店个数:  ",""+detail.getStoreCount());
                    break;
                case TYPE_CANCEL_CONCTRACT:
                    appendTextView.setText("申请解约门店个数:  ",""+detail.getStoreCount());
                    break;
            }
        }

        TextView tvEnter = (TextView) holderWrapper.findViewById(R.id.tv_store_enter);
        TextView tvCompany1 = (TextView) holderWrapper.findViewById(R.id.tv_company_1);
        TextView tvAddress1 = (TextView) holderWrapper.findViewById(R.id.tv_address_1);
        TextView tvCompany2 = (TextView) holderWrapper.findViewById(R.id.tv_company_2);
        TextView tvAddress2 = (TextView) holderWrapper.findViewById(R.id.tv_address_2);
        List<ContractStoreList.ApplySignStoreDtos> stores = detail.getApplySignStoreDtos();

        // The container is hidden when the list is empty. This is separate from the count view
        // above, which reads getStoreCount rather than the size of the list.
        if(stores == null || stores.isEmpty()){
            rlContainer.setVisibility(View.GONE);
            return;
        }

        rlContainer.setVisibility(View.VISIBLE);

        // The enter link depends on the reported count, not on the list, so a count of 3 with two
        // listed stores shows both rows plus the link.
        tvEnter.setVisibility(detail.getStoreCount() > 2 ? View.VISIBLE : View.GONE);

        ContractStoreList.ApplySignStoreDtos firstStore = stores.get(0);
        tvCompany1.setText(firstStore.getStoreName());
        tvAddress1.setText(firstStore.getStoreAddress());

        // The second row appears only when at least two stores are listed.
        if(stores.size() >= 2){
            tvCompany2.setVisibility(View.VISIBLE);
            tvAddress2.setVisibility(View.VISIBLE);
            ContractStoreList.ApplySignStoreDtos secondStore = stores.get(1);
            tvCompany2.setText(secondStore.getStoreName());
            tvAddress2.setText(secondStore.getStoreAddress());
        }else{
            tvCompany2.setVisibility(View.GONE);
            tvAddress2.setVisibility(View.GONE);
        }
    }

    public void bindCheckHistory(OrdinaryAdapter.ViewHolderWrapper holderWrapper){
        if(holderWrapper == null || detail == null)
            return;

        View rlCheckContainer = holderWrapper.findViewById(R.id.rl_check_container);

        TextView tvName1 = (TextView) holderWrapper.findViewById(R.id.tv_check_name_1);
        TextView tvCode1 = (TextView) holderWrapper.findViewById(R.id.tv_check_code_1);
        TextView tvCancelApply1 = (TextView) holderWrapper.findViewById(R.id.tv_cancel_apply_1);

        TextView tvName2 = (TextView) holderWrapper.findViewById(R.id.tv_check_name_2);
        TextView tvCode2 = (TextView) holderWrapper.findViewById(R.id.tv_check_code_2);
        TextView tvCancelApply2 = (TextView) holderWrapper.findViewById(R.id.tv_cancel_apply_2);
         // Both cancel labels are set by type before the list is checked. For the cancel-contract
         // type the label depends on whether getInvalidCancelContract returns 1.
         switch (getType()){
             case TYPE_CONTRACT:
                 tvCancelApply1.setText("撤销签约申请");
                 tvCancelApply2.setText("撤销签约申请");
                 break;
             case TYPE_CANCEL_CONCTRACT:
                 if(detail.getInvalidCancelContract() == 1){
                     tvCancelApply1.setText("取消解约申请");
                     tvCancelApply2.setText("取消解约申请");
                 }else{
                     tvCancelApply1.setText("撤销解约申请");
                     tvCancelApply2.setText("撤销解约申请");
                 }
                 break;
             case TYPE_INTENT:
                 tvCancelApply1.setText("撤销意向协议签约申请");
                 tvCancelApply2.setText("撤销意向协议签约申请");
                 break;
             case TYPE_CANCEL_INTENT:
                 tvCancelApply1.setText("撤销退意向协议申请");
                 tvCancelApply2.setText("撤销退意向协议申请");
                 break;
             case TYPE_CANCEL_INVES:
                 tvCancelApply1.setText("撤销法务尽职调申请");
                 tvCancelApply2.setText("撤销法务尽职调申请");
                 break;
         }


        List<ContractDetailList.ContractDetail.CheckListDtos> checkList = detail.getCheckListDtos();
        // Without check records the container is hidden and no row is filled.
        if(checkList == null || checkList.isEmpty()){
            rlCheckContainer.setVisibility(View.GONE);
            return;
        }
        rlCheckContainer.setVisibility(View.VISIBLE);
        ContractDetailList.ContractDetail.CheckListDtos item = checkList.get(0);
        // The line is the name, then the status description inside 【】, then the apply time, with
        // no separator after the bracket.
        tvName1.setText(item.getUcName() + " 【"+ item.getApplyStatusDesc() + "】" + item.getApplyTime());
        String value;
        // Status 2 shows the reject reason, status 3 shows nothing, and any other status shows the
        // code description; an empty result hides the line.
        if(item.getApplyStatus() == 2){
           value = item.getRejectReason();
        }else if(item.getApplyStatus() == 3){
           value = "";
        }else{
           value = item.getCodeDesc();
        }
        tvCode1.setText(value);
        tvCode1.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
        // The cancel link needs all three conditions: the record's status is 0, enableCancel is
        // true, and the detail's own status is 0.
        tvCancelApply1.setVisibility(item.getApplyStatus() == 0 && enableCancel && detail.getApplyStatus() == 0 ? View.VISIBLE : View.GONE);

        // With a single record the whole second row is hidden, including its cancel link.
        if(checkList.size() < 2){
            tvName2.setVisibility(View.GONE);
            tvCode2.setVisibility(View.GONE);
            tvCancelApply2.setVisibility(View.GONE);
            return;
        }

        tvName2.setVisibility(View.VISIBLE);
        tvCode2.setVisibility(View.VISIBLE);
        // The second record follows the same status rules as the first.
        ContractDetailList.ContractDetail.CheckListDtos item2 = checkList.get(1);
        tvName2.setText(item2.getUcName() + " 【"+ item2.getApplyStatusDesc() + "】" + item2.getApplyTime());
        if(item2.getApplyStatus() == 2){
           value = item2.getRejectReason();
        }else if(item2.getApplyStatus() == 3){
           value = "";
        }else{
           value = item2.getCodeDesc();
        }
        tvCode2.setText(value);
        tvCode2.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
        tvCancelApply2.setVisibility(item2.getApplyStatus() == 0 && enableCancel && detail.getApplyStatus() == 0 ? View.VISIBLE : View.GONE);

    }

    /**
     * Default type; overriding it changes the labels chosen in the bind helpers.
     */
    protected int getType(){
        return TYPE_CONTRACT;
    }

    /**
     * Type codes that the switches above compare against getType.
     */
    final static int TYPE_CONTRACT = 1;
    final static int TYPE_CANCEL_CONCTRACT = 2;
    final static int TYPE_INTENT = 3;
    final static int TYPE_CANCEL_INTENT = 4;
    final static int TYPE_CANCEL_INVES = 5;
}
