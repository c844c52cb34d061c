/*
 * Row model for one store check-history entry with an optional section header. It holds a
 * CheckHistory given at construction or later through setCheckHistory. bindData writes the header,
 * then branches on the store status. Status 0 is a closing audit and shows the audit type,
 * close-proof pictures through ImageUploadHelper, the close remark and the reject reason. Any
 * other status hides those close-only views and shows either a duplication note or a reject
 * reason, depending on checkStatus. Both branches then fill the audit status, store status and
 * time rows. isContentTheSame compares only the CheckHistory entries.
 */
package com.cydetec.cadesk.model;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.CheckHistory;
import com.cydetec.cadesk.helper.ImageUploadHelper;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.cadesk.widget.AppendTextView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.List;

public class CheckListModel extends WeightModel {
    private String title, enter;
    private CheckHistory checkHistory;

    /**
     * Leaves checkHistory null. setCheckHistory must supply one before bindData runs, since
     * bindData reads it without a null check.
     */
    public CheckListModel(int weight) {
        this(weight, null);
    }

    public CheckListModel(int weight, CheckHistory checkHistory) {
        super(weight);
        this.checkHistory = checkHistory;
    }

    public void setHeader(String title, String enter) {
        this.title = title;
        this.enter = enter;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_base_check_layout;
    }

    public void setCheckHistory(CheckHistory checkHistory) {
        this.checkHistory = checkHistory;
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> model) {
        // Models of other types, and null, never match. Equality is delegated to Utils.equals on
        // the two history entries.
        if (!CheckListModel.class.isInstance(model)) {
            return false;
        }
        return Utils.equals(((CheckListModel) model).checkHistory, checkHistory);
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        TextView title = (TextView) holder.findViewById(R.id.tv_title);
        // Qualified with the outer class because the local TextView named title shadows the field.
        title.setText(CheckListModel.this.title);
        TextView tvEnter = (TextView) holder.findViewById(R.id.tv_enter);
        // Only the enter label is hidden when empty; the title row stays visible.
        if (!TextUtils.isEmpty(enter)) {
            tvEnter.setText(enter);
            tvEnter.setVisibility(View.VISIBLE);
        } else tvEnter.setVisibility(View.GONE);
        AppendTextView tvExplain = (AppendTextView) holder.findViewById(R.id.tv_explain);
        AppendTextView tvcheckType = (AppendTextView) holder.findViewById(R.id.tv_check_type);
        TextView tvCloseEvidence = (TextView) holder.findViewById(R.id.tv_close_evidence);
        RecyclerView rvClosePics = (RecyclerView) holder.findViewById(R.id.recycler_view);
        AppendTextView tvRemark = (AppendTextView) holder.findViewById(R.id.tv_close_remark);

        // Status 0 selects the closing-audit layout. Every other status value goes to the else
        // branch.
        if (checkHistory.getStatus() == 0) {
            tvcheckType.setText("审核类型:  ", "关店");

            List<String> closePics = checkHistory.getCloseProof();
            // A new helper is created on every bind with the row's RecyclerView. loadPics runs
            // only for a non-empty list; a null or empty list hides the pictures.
            ImageUploadHelper imageUploadHelper = new ImageUploadHelper(rvClosePics, false);
            if (null == closePics || closePics.isEmpty()) {
                rvClosePics.setVisibility(View.GONE);
            } else {
                imageUploadHelper.loadPics(closePics);
                rvClosePics.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(checkHistory.getCloseDesc())) tvRemark.setVisibility(View.GONE);
            else {
                tvRemark.setVisibility(View.VISIBLE);
                tvRemark.setText("关店备注:  ", checkHistory.getCloseDesc());
            }

            if (TextUtils.isEmpty(checkHistory.getRejectReason())) tvExplain.setVisibility(View.GONE);
            else {
                tvExplain.setText("驳回原因:  ",checkHistory.getRejectReason());
                tvExplain.setVisibility(View.VISIBLE);
            }

            tvCloseEvidence.setVisibility(View.VISIBLE);
            tvcheckType.setVisibility(View.VISIBLE);
        } else {
            // Each close-only view is hidden explicitly because a recycled row may still show them
            // from an earlier status-0 entry.
            tvCloseEvidence.setVisibility(View.GONE);
            tvcheckType.setVisibility(View.GONE);
            rvClosePics.setVisibility(View.GONE);
            tvRemark.setVisibility(View.GONE);

            // A checkStatus of 1 or 2 shows the duplication description under the 审核说明 label. Any
            // other checkStatus shows the reject reason under 驳回原因. In both cases the row is
            // hidden when the text is empty.
            if (checkHistory.getCheckStatus()==1 || checkHistory.getCheckStatus()==2) {
                if (TextUtils.isEmpty(checkHistory.getDuplicationDesc())) tvExplain.setVisibility(View.GONE);
                else {
                    tvExplain.setText("审核说明:  ",checkHistory.getDuplicationDesc());
                    tvExplain.setVisibility(View.VISIBLE);
                }
            } else {
                if (TextUtils.isEmpty(checkHistory.getRejectReason())) tvExplain.setVisibility(View.GONE);
                else {
                    tvExplain.setText("驳回原因:  ",checkHistory.getRejectReason());
                    tvExplain.setVisibility(View.VISIBLE);
                }
            }
        }

        AppendTextView tvCheckStatus = (AppendTextView) holder.findViewById(R.id.tv_check_status);
        tvCheckStatus.setText("审核状态:  ",checkHistory.getCheckStatusName());

        AppendTextView tvStoreStatus = (AppendTextView) holder.findViewById(R.id.tv_store_status);
        // Concatenating with "" turns a null status name into the text "null".
        tvStoreStatus.setText("门店状态:  ",checkHistory.getStatusName()+"");

        TextView tvCreateTime = (TextView) holder.findViewById(R.id.tv_create_time);
        tvCreateTime.setText("创建时间:  "+checkHistory.getUpdateTime());
    }

}
