/*
 * Renders one related franchisee as a row: name, store count, phone, a slash-joined list of store
 * names, and an optional follow-up person. Content equality hands the two franchisee objects to
 * Utils.equals. getFranchisee returns that same object, so callers can read the full entity behind
 * the row.
 */
package com.cydetec.cadesk.model;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.RelateFranchiseeList;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.cadesk.widget.AppendTextView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.List;

public class RelateFranchiseeModel extends OrdinaryAdapter.AbstractModelWrapper {

    private RelateFranchiseeList.RelateFranchisee franchisee;

    public RelateFranchiseeModel(RelateFranchiseeList.RelateFranchisee franchisee) {
        this.franchisee = franchisee;
    }

    public RelateFranchiseeList.RelateFranchisee getFranchisee() {
        return franchisee;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_relate_franchisee_layout;
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> other) {
        if (!RelateFranchiseeModel.class.isInstance(other)) { return false; }
        return Utils.equals(((RelateFranchiseeModel) other).franchisee, franchisee);
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        if (franchisee == null) { return; }
        ((TextView)holder.findViewById(R.id.tv_name)).setText(franchisee.getFranchiserName());
        ((TextView)holder.findViewById(R.id.tv_count)).setText("门店个数: " + franchisee.getFranchiserStorenum());
        ((TextView)holder.findViewById(R.id.tv_phone)).setText(franchisee.getFranchiserPhone1());
        TextView company = (TextView)holder.findViewById(R.id.tv_company);
        List<String> names = franchisee.getStoreNames();
        // Joins the names with "/" between them, so ["A", "B", "C"] becomes "A/B/C". A slash is
        // added only once the builder already holds text. So a leading empty name adds nothing:
        // ["", "B"] gives "B". A null list gives "".
        StringBuilder stringBuilder = new StringBuilder();
        if (names != null) {
            for (String name : names) {
                if (!TextUtils.isEmpty(stringBuilder.toString())) {
                    stringBuilder.append("/");
                }
                stringBuilder.append(name);
            }
        }
        // Visibility follows the store count, not the joined names. A count of 0 hides the view
        // even when names exist. A non-zero count shows it even when the joined text is empty.
        if (franchisee.getFranchiserStorenum() == 0) {
            company.setVisibility(View.GONE);
        } else {
            company.setVisibility(View.VISIBLE);
            company.setText(stringBuilder.toString());
        }
        AppendTextView followName = (AppendTextView) holder.findViewById(R.id.tv_follow);
        String workName = franchisee.getFollowName();
        // The label and the name go to AppendTextView as two parts. The text size is set to 12 on
        // each bind that shows the view.
        if (!TextUtils.isEmpty(workName)) {
            followName.setVisibility(View.VISIBLE);
            followName.setTextSize(12f);
            followName.setText("跟进人：", franchisee.getFollowName());
        } else {
            followName.setVisibility(View.GONE);
        }
    }
}
