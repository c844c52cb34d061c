/*
 * Builds a list row for one finance payment record. The row has an optional header with a title
 * and an enter label, the contract number and update time, and up to six label/value lines taken
 * from the record's payment items. setHeader must be called before binding for the header to
 * appear, since bindData hides it whenever the title is empty. Two rows count as unchanged when
 * their records' toString output is equal.
 */
package com.cydetec.cadesk.model;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.FinancePaymentList;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.cadesk.widget.AppendTextView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.ArrayList;
import java.util.List;

public class FinancePaymentModel extends WeightModel {
  private FinancePaymentList.FinancePayment financePayment;
  /**
   * Header texts stay null until setHeader is called, and a null or empty title hides the whole
   * header.
   */
  private String title;
  private String enter;

  public FinancePaymentModel(FinancePaymentList.FinancePayment financePayment) {
    this(0, financePayment);
  }

  public FinancePaymentModel(int weight, FinancePaymentList.FinancePayment financePayment) {
    super(weight);
    this.financePayment = financePayment;
  }

  public void setHeader(String title, String enter) {
    this.title = title;
    this.enter = enter;
  }

  @Override
  public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> model) {
    if (model instanceof FinancePaymentModel) {
      // The records are compared by their string form rather than field by field.
      return Utils.equals(financePayment.toString(), ((FinancePaymentModel) model).getFinancePayment().toString());
    } else {
      return false;
    }
  }

  @Override
  public int getLayoutRes() {
    return R.layout.model_finance_payment_layout;
  }

  @Override
  public void bindData(OrdinaryAdapter.ViewHolderWrapper viewHolder) {
    super.bindData(viewHolder);
    TextView tvTitle = (TextView) viewHolder.findViewById(R.id.tv_title);
    RelativeLayout rlHeader = (RelativeLayout) viewHolder.findViewById(R.id.rl_header);
    tvTitle.setText(title);
    TextView tvEnter = (TextView) viewHolder.findViewById(R.id.tv_enter);
    View dividerBottom = viewHolder.findViewById(R.id.divider_bottom);
    // With no header the bottom divider is shown, and with a header it is hidden, so exactly one
    // of the two separates the row.
    if (TextUtils.isEmpty(title)) {
      rlHeader.setVisibility(View.GONE);
      dividerBottom.setVisibility(View.VISIBLE);
    } else {
      rlHeader.setVisibility(View.VISIBLE);
      tvTitle.setText(title);
      tvEnter.setText(enter);
      tvEnter.setVisibility(TextUtils.isEmpty(enter) ? View.GONE : View.VISIBLE);
      dividerBottom.setVisibility(View.GONE);
    }

    // The six slots are gathered in order so that payment item i fills slot i.
    List<AppendTextView> appendTextViews = new ArrayList<>();
    appendTextViews.add((AppendTextView) viewHolder.findViewById(R.id.tv_1));
    appendTextViews.add((AppendTextView) viewHolder.findViewById(R.id.tv_2));
    appendTextViews.add((AppendTextView) viewHolder.findViewById(R.id.tv_3));
    appendTextViews.add((AppendTextView) viewHolder.findViewById(R.id.tv_4));
    appendTextViews.add((AppendTextView) viewHolder.findViewById(R.id.tv_5));
    appendTextViews.add((AppendTextView) viewHolder.findViewById(R.id.tv_6));

    ((TextView) viewHolder.findViewById(R.id.tv_contract_code)).setText(financePayment.contractNo);
    ((TextView) viewHolder.findViewById(R.id.tv_update_time)).setText("更新时间：" + financePayment.updateTime);

    TextView tvHint = (TextView) viewHolder.findViewById(R.id.tv_hint);
    // An isHave of 0 shows the hint text in place of every slot.
    if (financePayment.isHave == 0) {
      tvHint.setVisibility(View.VISIBLE);
      tvHint.setText("该合同下暂无财务款项记录");
      for (TextView temp : appendTextViews) {
        temp.setVisibility(View.GONE);
      }
    } else {
      tvHint.setVisibility(View.GONE);
      List<FinancePaymentList.FinancePayment.PaymentItem> items = financePayment.paymentItems;
      // Items beyond the sixth are not shown, and an item with an empty value hides its slot
      // rather than showing a bare label.
      for (int i = 0; i < items.size() && i < appendTextViews.size(); i++) {
        if (TextUtils.isEmpty(items.get(i).eventValue)) {
          appendTextViews.get(i).setVisibility(View.GONE);
        } else {
          appendTextViews.get(i).setText(items.get(i).eventName + "：", items.get(i).eventValue);
          appendTextViews.get(i).setVisibility(View.VISIBLE);
        }
      }

      // Slots past the last item are hidden because a recycled view may still show lines from an
      // earlier record; with 4 items, slots 5 and 6 are hidden.
      for (int i = items.size(); i < appendTextViews.size(); i++) {
        appendTextViews.get(i).setVisibility(View.GONE);
      }
    }
  }

  public FinancePaymentList.FinancePayment getFinancePayment() {
    return financePayment;
  }
}
