/*
 * Binds one OpenHistory record into a row without a header: creator with role, module, operated
 * content, optional notes and creation time. The record is fixed at construction and is the only
 * basis for content equality.
 */
package com.cydetec.cadesk.model;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.OpenHistoryList;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.cadesk.widget.AppendTextView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class OpenRecordModel extends OrdinaryAdapter.AbstractModelWrapper {

    /**
     * Must be non-null when bindData runs, because its getters are called without a check.
     */
    private OpenHistoryList.OpenHistory history;

    public OpenRecordModel(OpenHistoryList.OpenHistory history) {
        this.history = history;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_open_record_layout;
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> otherModel) {
        if (!OpenRecordModel.class.isInstance(otherModel)) {
            return false;
        }

        return Utils.equals(((OpenRecordModel) otherModel).history, history);
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper wrapper) {
        super.bindData(wrapper);

        AppendTextView tvName = (AppendTextView) wrapper.findViewById(R.id.tv_name);
        // Two-part text: the creator name in the first color, and the role, prefixed with four
        // spaces, in the second.
        tvName.setText(history.getCreator(), "    " + history.getRoleDesc());
        tvName.setColor(Color.parseColor("#243238"), Color.parseColor("#9297A6"));

        AppendTextView tvMergeModule = (AppendTextView) wrapper.findViewById(R.id.tv_merge_module);
        tvMergeModule.setText("融合模块:  ", history.getContentParent());

        AppendTextView tvOperateContent = (AppendTextView) wrapper.findViewById(R.id.tv_operate_content);
        tvOperateContent.setText("操作内容:  ", history.getCheckContent());

        AppendTextView tvRemark = (AppendTextView) wrapper.findViewById(R.id.tv_remark);
        // Null or empty notes collapse the remark row. Otherwise it is filled and made visible
        // again for a recycled row.
        if (TextUtils.isEmpty(history.getNotes())) {
            tvRemark.setVisibility(View.GONE);
        } else {
            tvRemark.setText("操作内容:  ", history.getNotes());
            tvRemark.setVisibility(View.VISIBLE);
        }

        TextView tvCreateTime = (TextView) wrapper.findViewById(R.id.tv_create_time);
        // A null creation time shows as the text "null".
        tvCreateTime.setText("创建时间:  " + history.getCreateTime());
    }
}
