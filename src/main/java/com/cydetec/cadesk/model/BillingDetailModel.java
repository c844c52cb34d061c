/*
 * Binds one billing installment to a list row. The stage number is wrapped as "第N期", the pay date
 * is shown as-is, and the amount gets a "元" suffix. Each string passes through
 * SensitiveDataMonitor.monitor before it is set on its TextView.
 */
package com.cydetec.cadesk.model;

import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.BillingInfo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class BillingDetailModel extends OrdinaryAdapter.AbstractModelWrapper {

    private BillingInfo.BillingItem mBillingItem;

    /**
     * The item is stored once here, and every later bindData call renders it.
     */
    public BillingDetailModel(BillingInfo.BillingItem billingItem) {
        mBillingItem = billingItem;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_billing_detail;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper viewHolderWrapper) {
        super.bindData(viewHolderWrapper);
        // A null holder returns only after super.bindData has already run with it.
        if (viewHolderWrapper == null) {
            return;
        }

        TextView tvBillingStage = viewHolderWrapper.findViewById(R.id.tv_billing_stage);
        // A stage number of 3 becomes "第3期".
        String stage = "第" + mBillingItem.getStageNum() + "期";
        SensitiveDataMonitor.monitor(stage);
        tvBillingStage.setText(stage);


        TextView tvBillingPayDate = viewHolderWrapper.findViewById(R.id.tv_billing_paydate);
        String payDate = mBillingItem.getPayDate();
        SensitiveDataMonitor.monitor(payDate);
        tvBillingPayDate.setText(payDate);

        TextView tvBillingAmount = viewHolderWrapper.findViewById(R.id.tv_billing_amount);
        // An amount of 1200 becomes "1200元".
        String amount = mBillingItem.getAmount() + "元";
        SensitiveDataMonitor.monitor(amount);
        tvBillingAmount.setText(amount);
    }
}
