/*
 * Shows a franchisee contact block, with name and phone, under a section title and an optional
 * enter label, as a WeightModel built with a given weight. The franchisee comes from the
 * constructor or from setFranchisee, and the header comes from setHeader. bindData reads these
 * fields at bind time and calls franchisee getters without a null check, so a franchisee must be
 * set before the row is bound.
 */
package com.cydetec.cadesk.model;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.InterRelateFranchisee;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.cadesk.widget.AppendTextView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class InterFranchiseeModel extends WeightModel {
    private InterRelateFranchisee franchisee;
    private String title;
    private String enter;

    public InterFranchiseeModel(int weight) {
        // Leaves franchisee null, to be supplied later through setFranchisee.
        this(weight, null);
    }

    public InterFranchiseeModel(int weight, InterRelateFranchisee franchisee) {
        super(weight);
        this.franchisee = franchisee;
    }

    public void setFranchisee(InterRelateFranchisee franchisee) {
        this.franchisee = franchisee;
    }

    /**
     * Only stores the strings; they reach the views on the next bind.
     */
    public void setHeader(String title, String enter) {
        this.title = title;
        this.enter = enter;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_store_inter_franchisee;
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> model) {
        if (!(model instanceof InterFranchiseeModel))
            return false;
        InterFranchiseeModel otherModel = (InterFranchiseeModel) model;
        return Utils.equals(otherModel.franchisee.toString(), franchisee);
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        TextView tvTitle = holder.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        TextView tvEnter = holder.findViewById(R.id.tv_enter);
        // A null or empty enter text hides its view instead of showing empty text.
        if (!TextUtils.isEmpty(enter)) {
            tvEnter.setText(enter);
            tvEnter.setVisibility(View.VISIBLE);
        } else {
            tvEnter.setVisibility(View.GONE);
        }
        AppendTextView tv_name = holder.findViewById(R.id.tv_name);
        tv_name.setText("加盟商联系人姓名: ", TextUtils.isEmpty(franchisee.getFranchiserName()) ? "未填写" : franchisee.getFranchiserName());

        AppendTextView tv_phone = holder.findViewById(R.id.tv_phone);
        // Phones pass through Utils.getContent, and its result decides between the content and
        // 未填写.
        String content = Utils.getContent(franchisee.getFranchiserPhones());
        tv_phone.setText("加盟商联系人联系方式：", TextUtils.isEmpty(content) ? "未填写" : content);
    }
}
