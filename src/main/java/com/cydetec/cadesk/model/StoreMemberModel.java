/*
 * Binds a store's staff details (owner name, owner phones and staff appearance) into a collapsible
 * section. The section starts collapsed on every bind and toggles through ExpandUtils when its
 * title is clicked. Missing text falls back to a not-filled placeholder.
 */
package com.cydetec.cadesk.model;

import android.text.TextUtils;
import android.view.View;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.StoreDetailInfoDto;
import com.cydetec.cadesk.utils.ExpandUtils;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.cadesk.widget.AppendTextView;
import com.cydetec.cadesk.widget.ExpendTitleView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class StoreMemberModel extends OrdinaryAdapter.AbstractModelWrapper {

    private StoreDetailInfoDto.Member member;

    public StoreMemberModel(StoreDetailInfoDto.Member member) {
        this.member = member;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_store_member_layout;
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> model) {
        // Equality is left to the base class.
        return super.isContentTheSame(model);
    }

    @Override
    public void bindData(final OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);

        // With no member nothing is bound, so the views keep their layout or earlier content.
        if (member == null) return;

        final ExpendTitleView expandView = (ExpendTitleView) holder.findViewById(R.id.expand_view);
        expandView.setCollapseView(holder.findViewById(R.id.ll_container));
        expandView.collapse();
        expandView.setOnExpandClickListener(new ExpendTitleView.OnExpandClickListener() {
            @Override
            public void onClick(View v) {
                ExpandUtils.toggle(expandView);
            }
        });

        AppendTextView nameView = (AppendTextView) holder.findViewById(R.id.tv_name);
        String name = member.getShopOwnerName();
        nameView.setText("店长姓名: ", TextUtils.isEmpty(name) ? "未填写" : name);

        AppendTextView phoneView = (AppendTextView) holder.findViewById(R.id.tv_phone);
        // The phone list is turned into one string by Utils.getContent, and an empty result shows
        // the placeholder.
        String phoneString = Utils.getContent(member.getShopOwnerPhones());
        phoneView.setText("店长联系方式: ", TextUtils.isEmpty(phoneString) ? "未填写" : phoneString);

        AppendTextView figureView = (AppendTextView) holder.findViewById(R.id.tv_figure);
        String figure = member.getEmployerFigure();
        figureView.setText("整体形象(着装是否统一)：", TextUtils.isEmpty(figure) ? "未填写" : figure);
    }

}
