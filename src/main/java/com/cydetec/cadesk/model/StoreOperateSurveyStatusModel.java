/*
 * Binds a store operating-status block into a list row: the title goes to a text view, each
 * label's value feeds a ColumnView, and each label's text becomes a tilted caption beneath it. The
 * two lists built from status.labels share one order, so the i-th number and the i-th caption
 * describe the same label. The weight is passed on to WeightModel.
 */
package com.cydetec.cadesk.model;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.StoreOperateStatus;
import com.cydetec.cadesk.framework.widget.LeanTextView;
import com.cydetec.cadesk.widget.ColumnView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 运营门店详情门店运营状态
 */
public class StoreOperateSurveyStatusModel extends WeightModel {
    private StoreOperateStatus status;

    public StoreOperateSurveyStatusModel(int weight, StoreOperateStatus status) {
        super(weight);
        this.status = status;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_store_operate_survey_status_layout;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        // A null status leaves the row with only the superclass binding.
        if (status == null) {
            return;
        }

        TextView tvTitle = (TextView) holder.findViewById(R.id.tv_title);
        tvTitle.setText(status.title);

        if (status.labels == null || status.labels.isEmpty()) {
            return;
        }

        // Splits the labels into two parallel lists in label order; e.g. labels (A,3) and (B,5)
        // give numbers [3, 5] and captions [A, B].
        List<String> texts = new ArrayList<>();
        List<Integer> numbers = new ArrayList<>();
        for (StoreOperateStatus.Label label : status.labels) {
            numbers.add(label.value);
            texts.add(label.label);
        }
        ColumnView columnView = (ColumnView) holder.findViewById(R.id.column_view);
        columnView.setNumbers(numbers);

        LinearLayout llLeanContainer = (LinearLayout) holder.findViewById(R.id.ll_lean_container);
        // Clears captions added by an earlier bind on this container before adding one per label.
        llLeanContainer.removeAllViews();
        for (String text : texts) {
            LeanTextView leanTextView = new LeanTextView(llLeanContainer.getContext());
            leanTextView.setDegree(-30);
            leanTextView.setText(text);
            leanTextView.setTextColor(Color.parseColor("#000000"));
            leanTextView.setTextSize(12);
            leanTextView.setGravity(Gravity.CENTER);
            // Zero width with weight 1 gives each caption an equal share of the row, one slot per
            // label.
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            p.weight = 1;
            p.gravity = Gravity.TOP;
            leanTextView.setLayoutParams(p);
            llLeanContainer.addView(leanTextView);
        }
    }

    /**
     * Returns 2 whatever the span count, position or item count.
     */
    public int getSpanSize(int spanCount, int position, int itemCount) {
        return 2;
    }
}
