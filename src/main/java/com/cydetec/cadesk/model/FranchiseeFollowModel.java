/*
 * Shows a franchisee's follow-up details (overall evaluation, source channel and reason for
 * interest) in a section that is folded again on every bind. A tap on the title toggles it through
 * ExpandUtils, and any empty value is shown as a fixed placeholder.
 */
package com.cydetec.cadesk.model;

import android.text.TextUtils;
import android.view.View;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.FranchiseeDetailInfoDto;
import com.cydetec.cadesk.utils.ExpandUtils;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.cadesk.widget.AppendTextView;
import com.cydetec.cadesk.widget.ExpendTitleView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class FranchiseeFollowModel extends OrdinaryAdapter.AbstractModelWrapper {

    private FranchiseeDetailInfoDto.Follow follow;

    public FranchiseeFollowModel(FranchiseeDetailInfoDto.Follow follow) {
        this.follow = follow;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_franchisee_follow_layout;
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> model) {
        return super.isContentTheSame(model);
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        // A null section leaves the views as they were, after the base binding has run.
        if (follow == null) return;

        //收起
        final ExpendTitleView expendTitleView = holder.findViewById(R.id.expand_view);
        // Collapsing before the collapse view is attached makes each bind start folded, whatever
        // state a recycled view had.
        expendTitleView.collapse();
        expendTitleView.setCollapseView(holder.findViewById(R.id.ll_container));
        expendTitleView.setOnExpandClickListener(new ExpendTitleView.OnExpandClickListener() {
            @Override
            public void onClick(View view) {
                ExpandUtils.toggle(expendTitleView);
            }
        });

        AppendTextView tvEval = holder.findViewById(R.id.tv_eval);
        String franchiserEvalName = follow.getFranchiserEvalName();
        tvEval.setText("加盟商整体评价：", TextUtils.isEmpty(franchiserEvalName) ? "未填写" : franchiserEvalName);

        AppendTextView customSrcs = holder.findViewById(R.id.tv_custom_srcs);
        // The channel source and the interest reason pass through Utils.getContent before the
        // emptiness check; the evaluation name does not.
        String channelName = Utils.getContent(follow.getFranchiserSourceName());
        customSrcs.setText("加盟商渠道来源：", TextUtils.isEmpty(channelName) ? "未填写" : channelName);

        AppendTextView interest = holder.findViewById(R.id.tv_interest);
        String interestName = Utils.getContent(follow.getFranchiserReasonName());
        interest.setText("对加盟感兴趣的原因：", TextUtils.isEmpty(interestName) ? "未填写" : interestName);
    }

}
