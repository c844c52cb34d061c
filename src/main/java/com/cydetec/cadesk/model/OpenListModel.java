/*
 * One entry of an open-history list, with an optional header row above it. The weight passed to
 * the constructor goes to WeightModel. history can be given then or later through setHistory, and
 * setHeader supplies the header title and optional enter text. bindData fills the header, then
 * writes the creator and role, module, operated content, notes and creation time. history must be
 * set before binding, because its getters are called without a null check.
 */
package com.cydetec.cadesk.model;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.OpenHistoryList;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.cadesk.widget.AppendTextView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class OpenListModel extends WeightModel {

    private OpenHistoryList.OpenHistory history;

    private String title;
    private String enter;

    public OpenListModel(int sumWeight) {
        this(sumWeight, null);
    }

    public OpenListModel(int sumWeight, OpenHistoryList.OpenHistory history) {
        super(sumWeight);
        this.history = history;
    }

    /**
     * Header values reach the views only at the next bindData. They are not part of content
     * equality.
     */
    public void setHeader(String title, String enter) {
        this.title = title;
        this.enter = enter;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_open_history_layout;
    }

    public void setHistory(OpenHistoryList.OpenHistory history) {
        this.history = history;
    }

    /**
     * Only history is compared, through Utils.equals. A change in title or enter text alone
     * reports unchanged content.
     */
    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> otherModel) {
        if (!OpenListModel.class.isInstance(otherModel)) {
            return false;
        }

        return Utils.equals(((OpenListModel) otherModel).history, history);
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper wrapper) {
        super.bindData(wrapper);

        RelativeLayout rlHeader = (RelativeLayout) wrapper.findViewById(R.id.rl_header);
        TextView titleView = (TextView) wrapper.findViewById(R.id.tv_title);
        titleView.setText(title);

        TextView tvEnter = (TextView) wrapper.findViewById(R.id.tv_enter);
        // The enter text also decides whether the header row takes clicks. Null or empty text
        // hides the label and makes the row non-clickable.
        if (!TextUtils.isEmpty(enter)) {
            tvEnter.setText(enter);
            tvEnter.setVisibility(View.VISIBLE);
            rlHeader.setClickable(true);
        } else {
            rlHeader.setClickable(false);
            tvEnter.setVisibility(View.GONE);
        }

        AppendTextView tvName = (AppendTextView) wrapper.findViewById(R.id.tv_name);
        // The role is prefixed with four spaces to separate it from the creator name. setColor
        // then passes one color for each of the two parts, in the same order.
        tvName.setText(history.getCreator(), "    " + history.getRoleDesc());
        tvName.setColor(Color.parseColor("#243238"), Color.parseColor("#9297A6"));

        AppendTextView tvMergeModule = (AppendTextView) wrapper.findViewById(R.id.tv_merge_module);
        tvMergeModule.setText("融合模块:  ", history.getContentParent());

        AppendTextView tvOperateContent = (AppendTextView) wrapper.findViewById(R.id.tv_operate_content);
        tvOperateContent.setText("操作内容:  ", history.getCheckContent());

        AppendTextView tvRemark = (AppendTextView) wrapper.findViewById(R.id.tv_remark);
        // The remark row is collapsed when notes are null or empty, and shown again otherwise, so
        // a recycled row does not keep old notes.
        if (TextUtils.isEmpty(history.getNotes())) {
            tvRemark.setVisibility(View.GONE);
        } else {
            tvRemark.setText("操作内容:  ", history.getNotes());
            tvRemark.setVisibility(View.VISIBLE);
        }

        TextView tvCreateTime = (TextView) wrapper.findViewById(R.id.tv_create_time);
        // The creation time is concatenated as-is. A null value shows as the text "null".
        tvCreateTime.setText("创建时间:  " + history.getCreateTime());
    }
}
