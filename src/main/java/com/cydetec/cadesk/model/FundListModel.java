/*
 * Binds one FundList.Fund entry into a list row: order number, a status tag with a rounded colored
 * outline, a missing-attachment notice, amount, type and expiry lines, and an action button.
 * getFund exposes the bound entry to callers.
 */
package com.cydetec.cadesk.model;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.FundList;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class FundListModel extends OrdinaryAdapter.AbstractModelWrapper {
    private FundList.Fund fund;

    public FundListModel(FundList.Fund fund) {
        this.fund = fund;
    }

    public FundList.Fund getFund() {
        return fund;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_fund_list_layout;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        // When either the holder or the fund is null, only the base bind runs.
        if (holder == null || fund == null)
            return;
        ((TextView) holder.findViewById(R.id.tv_order_no)).setText("订单编号 " + fund.orderId);
        TextView tvStatus = holder.findViewById(R.id.order_status);
        // A new outline drawable is made on each bind: radius 3 and stroke 1 go through
        // UIUtils.getPixel. Outline and text share fund.color, which must be a string
        // Color.parseColor accepts, such as "#RRGGBB", or it throws IllegalArgumentException.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(UIUtils.getPixel(3f));
        drawable.setStroke(UIUtils.getPixel(1f), Color.parseColor(fund.color));
        tvStatus.setText(fund.financeStatusDesc);
        tvStatus.setBackground(drawable);
        tvStatus.setTextColor(Color.parseColor(fund.color));

        //没有附件显示
        TextView tv_attachment = holder.findViewById(R.id.tv_attachment);
        tv_attachment.setText("未上传备件");
        // The notice is visible when attachment is null or empty, and hidden once any attachment
        // value is present.
        tv_attachment.setVisibility(TextUtils.isEmpty(fund.attachment) ? View.VISIBLE : View.GONE);

        ((TextView) holder.findViewById(R.id.tv_should_pay)).setText("应收金额：" + fund.shouldPay);
        ((TextView) holder.findViewById(R.id.tv_to_pay)).setText("待收金额：" + fund.toPay);
        ((TextView) holder.findViewById(R.id.tv_order_type)).setText("订单类型：" + fund.businessType);
        ((TextView) holder.findViewById(R.id.tv_expire_time)).setText("到期时间：" + fund.expireTime);

        TextView tv_go_pay = holder.findViewById(R.id.tv_go_pay);
        // The button starts hidden on each bind. It becomes visible only when operateDetail is
        // non-null, non-empty and contains "RECEIVE".
        tv_go_pay.setVisibility(View.GONE);
        if (fund.operateDetail != null && !fund.operateDetail.isEmpty()) {
            if (fund.operateDetail.contains("RECEIVE")) {
                tv_go_pay.setVisibility(View.VISIBLE);
            } else {
                tv_go_pay.setVisibility(View.GONE);
            }
        }
    }
}
