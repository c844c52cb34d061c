/*
 * Binds a collapsible block of store status details: an ExpendTitleView controls the ll_container
 * section, and six AppendTextView rows each show a caption and the matching value from
 * StoreDetailInfoDto.Status. Every bind starts collapsed, and a click on the title toggles the
 * section through ExpandUtils.toggle.
 */
package com.cydetec.cadesk.model;

import android.text.TextUtils;
import android.view.View;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.StoreDetailInfoDto;
import com.cydetec.cadesk.utils.ExpandUtils;
import com.cydetec.cadesk.widget.AppendTextView;
import com.cydetec.cadesk.widget.ExpendTitleView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

/**
 * 门店状态评价
 */
public class StoreStatusModel extends OrdinaryAdapter.AbstractModelWrapper {
    private StoreDetailInfoDto.Status status;

    public StoreStatusModel(StoreDetailInfoDto.Status status) {
        this.status = status;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_store_status_layout;
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> other) {
        return super.isContentTheSame(other);
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        // A null status skips the collapse wiring and leaves the rows untouched.
        if (status == null) {
            return;
        }

        final ExpendTitleView expendTitleView = (ExpendTitleView) holder.findViewById(R.id.expand_view);

        // Registers ll_container as the section the title controls, then collapses it, so each
        // bind starts collapsed; the click listener is replaced on every bind.
        expendTitleView.setCollapseView(holder.findViewById(R.id.ll_container));
        expendTitleView.collapse();
        expendTitleView.setOnExpandClickListener(new ExpendTitleView.OnExpandClickListener() {
            @Override
            public void onClick(View view) {
                ExpandUtils.toggle(expendTitleView);
            }
        });

        AppendTextView tvEval = (AppendTextView) holder.findViewById(R.id.tv_eval);
        String eval = status.getManageEvalContent();
        // Text fields that are null or empty show a not-filled placeholder instead of a blank
        // value.
        tvEval.setText("门店状况评价: ", TextUtils.isEmpty(eval) ? "未填写" : eval);

        AppendTextView tvDistrict = (AppendTextView) holder.findViewById(R.id.tv_district);
        String district = status.getDistrictName();
        tvDistrict.setText("所在大区: ", TextUtils.isEmpty(district) ? "未填写" : district);

        AppendTextView tvBranch = (AppendTextView) holder.findViewById(R.id.tv_branch);
        String branch = status.getBrand();
        tvBranch.setText("自营/加盟品牌: ", TextUtils.isEmpty(branch) ? "未填写" : branch);

        AppendTextView tvStartTime = (AppendTextView) holder.findViewById(R.id.tv_start_time);
        String startTime = status.getStartTime();
        tvStartTime.setText("开店时间: ", TextUtils.isEmpty(startTime) ? "未填写" : startTime);

        AppendTextView tvRent = (AppendTextView) holder.findViewById(R.id.tv_rent);
        // Rent uses -1 as its not-filled marker; any other value prints via String.valueOf, e.g.
        // 12.5f shows "12.5".
        float rent = status.getStoreRent();
        tvRent.setText("租金(万元/年): ", rent == -1 ? "未填写" : String.valueOf(rent));

        AppendTextView tvDeadLine = (AppendTextView) holder.findViewById(R.id.tv_deadline);
        String betweenTime = status.getStoreDeadline();
        tvDeadLine.setText("租期截止时间: ", TextUtils.isEmpty(betweenTime) ? "未填写" : betweenTime);

    }
}
