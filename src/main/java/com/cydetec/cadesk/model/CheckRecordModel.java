/*
 * Standalone list row for one CheckHistory entry. It reuses the model_base_check_layout layout but
 * extends AbstractModelWrapper directly, with no weight or header. bindData follows the same
 * status branch as CheckListModel. Status 0 shows the closing-audit views with proof pictures,
 * remark and reject reason. Other statuses hide those views and show a duplication note or a
 * reject reason, chosen by checkStatus. bindData also writes the operator name into tv_name before
 * filling the audit status, store status and time rows. isContentTheSame compares only the
 * CheckHistory entries.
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

public class CheckRecordModel extends OrdinaryAdapter.AbstractModelWrapper {
    private CheckHistory checkHistory;

    /**
     * The entry is fixed here, and bindData reads it without a null check, so a non-null
     * CheckHistory is required.
     */
    public CheckRecordModel(CheckHistory checkHistory) {
        this.checkHistory = checkHistory;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_base_check_layout;
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> model) {
        // Models of other types, and null, never match. Equality is delegated to Utils.equals on
        // the two entries.
        if (!CheckRecordModel.class.isInstance(model)) {
            return false;
        }
        return Utils.equals(((CheckRecordModel) model).checkHistory, checkHistory);
    }


    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        TextView tvName = (TextView) holder.findViewById(R.id.tv_name);
        AppendTextView tvExplain = (AppendTextView) holder.findViewById(R.id.tv_explain);
        AppendTextView tvcheckType = (AppendTextView) holder.findViewById(R.id.tv_check_type);
        TextView tvCloseEvidence = (TextView) holder.findViewById(R.id.tv_close_evidence);
        RecyclerView rvClosePics = (RecyclerView) holder.findViewById(R.id.recycler_view);
        AppendTextView tvRemark = (AppendTextView) holder.findViewById(R.id.tv_close_remark);

        // Status 0 is the closing-audit case. The views are looked up first so both branches can
        // set them.
        if (checkHistory.getStatus() == 0) {
            tvcheckType.setText("审核类型:  ","关店");

            List<String> closePics = checkHistory.getCloseProof();
            // The helper is built on every bind with the picture RecyclerView, and loadPics runs
            // only for a non-empty list.
            ImageUploadHelper imageUploadHelper = new ImageUploadHelper(rvClosePics, false);
            if (null == closePics || closePics.isEmpty()) {
                rvClosePics.setVisibility(View.GONE);
            } else {
                imageUploadHelper.loadPics(closePics);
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
            rvClosePics.setVisibility(View.VISIBLE);
        } else {
            // Hiding each close-only view matters because rows are recycled and may come from an
            // earlier status-0 entry.
            tvCloseEvidence.setVisibility(View.GONE);
            tvcheckType.setVisibility(View.GONE);
            rvClosePics.setVisibility(View.GONE);
            tvRemark.setVisibility(View.GONE);

            // A checkStatus of 1 or 2 uses the duplication description; every other value uses the
            // reject reason. Empty text hides the row in both cases.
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
        // The operator name is set after the branch, so it shows for every status.
        tvName.setText(checkHistory.getOperatorName());

        AppendTextView tvCheckStatus = (AppendTextView) holder.findViewById(R.id.tv_check_status);
        tvCheckStatus.setText("审核状态:  ",checkHistory.getCheckStatusName());

        AppendTextView tvStoreStatus = (AppendTextView) holder.findViewById(R.id.tv_store_status);
        // String concatenation makes a null status name show as "null".
        tvStoreStatus.setText("门店状态:  ",checkHistory.getStatusName()+"");

        TextView tvCreateTime = (TextView) holder.findViewById(R.id.tv_create_time);
        tvCreateTime.setText("创建时间:  "+checkHistory.getUpdateTime());
    }

}
