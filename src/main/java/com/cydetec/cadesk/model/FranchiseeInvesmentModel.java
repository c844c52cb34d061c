/*
 * Shows whether the franchisee takes part in running the business, followed by one row per
 * shareholder, in a section folded again on every bind. The shareholder rows are built in code
 * into ll_container because their number depends on the data. bindData clears those rows before
 * adding new ones, and createCoorpView gives each row the same layout parameters.
 */
package com.cydetec.cadesk.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.FranchiseeDetailInfoDto;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.utils.ExpandUtils;
import com.cydetec.cadesk.widget.AppendTextView;
import com.cydetec.cadesk.widget.ExpendTitleView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.List;

public class FranchiseeInvesmentModel extends OrdinaryAdapter.AbstractModelWrapper {
    /**
     * Section data; when null, bindData returns before touching any view.
     */
    private FranchiseeDetailInfoDto.Investment investment;

    public FranchiseeInvesmentModel(FranchiseeDetailInfoDto.Investment investment) {
        this.investment = investment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_franchisee_invesment_layout;
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> model) {
        return super.isContentTheSame(model);
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        if (investment == null) {
            return;
        }

        final ExpendTitleView expendTitleView = holder.findViewById(R.id.expand_view);
        expendTitleView.collapse();
        // The parent container folds both the participation line and the shareholder rows, while
        // rows are added only to the inner ll_container.
        expendTitleView.setCollapseView(holder.findViewById(R.id.ll_container_parent));
        expendTitleView.setOnExpandClickListener(new ExpendTitleView.OnExpandClickListener() {
            @Override
            public void onClick(View view) {
                ExpandUtils.toggle(expendTitleView);
            }
        });

        AppendTextView tvJoin = holder.findViewById(R.id.tv_join);
        String franchiserJoinName = investment.getFranchiserJoinName();
        tvJoin.setText("加盟商是否参与经营:  ", TextUtils.isEmpty(franchiserJoinName) ? "未填写" : franchiserJoinName);

        LinearLayout linearLayout = holder.findViewById(R.id.ll_container);
        // Cleared first so that binding the same view again does not append a second set of
        // shareholder rows, nor keep another investment's rows when this one has no partners.
        linearLayout.removeAllViews();
        List<FranchiseeDetailInfoDto.Investment.PartnerInfo> partnerInfoList = investment.getPartnerInfo();
        if (partnerInfoList == null || partnerInfoList.isEmpty()) {
            // Rows were already removed above, so an empty or null list shows no shareholders
            // rather than old ones.
            return;
        }

        for (FranchiseeDetailInfoDto.Investment.PartnerInfo partnerInfo : partnerInfoList) {
            // A new AppendTextView is created for each partner on every bind; rows are never
            // reused between binds.
            AppendTextView coorpPartner = createCoorpView(holder.itemView.getContext());
            String partnerName = partnerInfo.getPartnerName();
            coorpPartner.setText("股东姓名:  ", TextUtils.isEmpty(partnerName) ? "未填写" : partnerName);
            linearLayout.addView(coorpPartner);
        }
    }

    /**
     * Builds one shareholder row: full width, content height, with a top margin of
     * UIUtils.getPixel(20) spacing it from the line above.
     */
    private AppendTextView createCoorpView(Context context) {
        AppendTextView appendTextView = new AppendTextView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = UIUtils.getPixel(20);
        appendTextView.setLayoutParams(lp);
        return appendTextView;
    }
}
