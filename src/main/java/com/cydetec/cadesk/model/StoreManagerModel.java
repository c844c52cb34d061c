/*
 * Binds a store manager's details into a collapsible section. The section is collapsed on every
 * bind, and a click on its title toggles the container through ExpandUtils. Each row pairs a fixed
 * label with a value from StoreDetailInfoDto.Manager, and a missing value shows a not-filled
 * placeholder. Numeric values use -1 to mean not filled, and text values count as missing when
 * empty. List values are turned into text by Utils.getContent before the same emptiness check.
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

public class StoreManagerModel extends OrdinaryAdapter.AbstractModelWrapper {

    private StoreDetailInfoDto.Manager manager;

    public StoreManagerModel(StoreDetailInfoDto.Manager manager) {
        this.manager = manager;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_store_manager_layout;
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> model) {
        // Equality is left to the base class, and no manager fields are compared here.
        return super.isContentTheSame(model);
    }

    @Override
    public void bindData(final OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        // A null manager leaves every view as laid out or as last bound.
        if (manager == null) return;

        final ExpendTitleView expandView = (ExpendTitleView) holder.findViewById(R.id.expand_view);
        // collapse() runs after the container is attached, so every bind starts collapsed,
        // including a bind of a reused row that had been opened.
        expandView.setCollapseView(holder.findViewById(R.id.ll_container));
        expandView.collapse();
        // Each bind registers a click handler that toggles this row's own expand view.
        expandView.setOnExpandClickListener(new ExpendTitleView.OnExpandClickListener() {
            @Override
            public void onClick(View v) {
                ExpandUtils.toggle(expandView);
            }
        });

        AppendTextView tvRate = (AppendTextView) holder.findViewById(R.id.tv_rate);
        float rate = manager.getManageRate();
        // Only exactly -1 counts as not filled. A rate of 0 shows as "0.0", since String.valueOf
        // on a float always prints a decimal. The four performance periods below use the same
        // check.
        tvRate.setText("费率(%): ", rate == -1 ? "未填写" : String.valueOf(rate));

        AppendTextView tvSituation1 = (AppendTextView) holder.findViewById(R.id.tv_situation1);
        float situation1 = manager.getManageSituation1();
        tvSituation1.setText("近一个月业绩(万元): ", situation1 == -1 ? "未填写" : String.valueOf(situation1));

        AppendTextView tvSituation2 = (AppendTextView) holder.findViewById(R.id.tv_situation2);
        float situation2 = manager.getManageSituation2();
        tvSituation2.setText("近三个月业绩(万元): ", situation2 == -1 ? "未填写" : String.valueOf(situation2));

        AppendTextView tvSituation3 = (AppendTextView) holder.findViewById(R.id.tv_situation3);
        float situation3 = manager.getManageSituation3();
        tvSituation3.setText("近半年业绩(万元): ", situation3 == -1 ? "未填写" : String.valueOf(situation3));

        AppendTextView tvSituation4 = (AppendTextView) holder.findViewById(R.id.tv_situation4);
        float situation4 = manager.getManageSituation4();
        tvSituation4.setText("近一年业绩(万元): ", situation4 == -1 ? "未填写" : String.valueOf(situation4));

        AppendTextView tvAbility = (AppendTextView) holder.findViewById(R.id.tv_ability);
        String ability = manager.getManageAbility();
        tvAbility.setText("资金实力: ", TextUtils.isEmpty(ability) ? "未填写" : ability);

        AppendTextView tvBusinesses= (AppendTextView) holder.findViewById(R.id.tv_businesses);
        String businesses = manager.getManageRange();
        tvBusinesses.setText("主营楼盘范围: ", TextUtils.isEmpty(businesses)? "未填写": businesses);

        AppendTextView tvRange= (AppendTextView) holder.findViewById(R.id.tv_range);
        // The manager's list fields become text through Utils.getContent, and an empty result
        // shows the placeholder.
        String range = Utils.getContent(manager.getManageBusinesses());
        tvRange.setText("主营业务: ",TextUtils.isEmpty(range) ? "未填写" : range);

        AppendTextView tvCustomSrcs= (AppendTextView) holder.findViewById(R.id.tv_custom_srcs);
        String customSrcs = Utils.getContent(manager.getManageCustomSrcs());
        tvCustomSrcs.setText("主要客户来源: ",TextUtils.isEmpty(customSrcs) ? "未填写" : customSrcs);
    }

}
