/*
 * Renders one franchisee "major" record as a collapsible card in an OrdinaryAdapter list. The
 * constructor stores the record, getLayoutRes names the card layout, and isContentTheSame lets the
 * adapter compare two models by their records through Utils.equals. bindData fills each row from
 * the record's getters. Several sections are shown only when a field equals "是" exactly, and empty
 * text values show the placeholder 未填写.
 */
package com.cydetec.cadesk.model;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.FranchiseeDetailInfoDto;
import com.cydetec.cadesk.helper.ImageUploadHelper;
import com.cydetec.cadesk.utils.ExpandUtils;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.cadesk.widget.AppendTextView;
import com.cydetec.cadesk.widget.ExpendTitleView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class FranchiseeMajorModel extends OrdinaryAdapter.AbstractModelWrapper {
    /**
     * Record shown by this card; when null, bindData stops right after the base bind and fills
     * nothing.
     */
    private FranchiseeDetailInfoDto.Major major;

    public FranchiseeMajorModel(FranchiseeDetailInfoDto.Major major) {
        this.major = major;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_franchisee_major_layout;
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> model) {
        // A model of any other class never counts as the same content, so the adapter treats the
        // row as changed.
        if (!(model instanceof FranchiseeMajorModel))
            return false;
        FranchiseeMajorModel otherModel = (FranchiseeMajorModel) model;
        return Utils.equals(otherModel.major, major);
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        if (major == null)
            return;
        ExpendTitleView expendView_project_list = holder.findViewById(R.id.expand_view);
        // Collapsing on every bind makes each binding start collapsed, whatever state the reused
        // holder had; ll_container is the section the title view hides and shows.
        expendView_project_list.collapse();
        expendView_project_list.setCollapseView(holder.findViewById(R.id.ll_container));
        expendView_project_list.setOnExpandClickListener(new ExpendTitleView.OnExpandClickListener() {
            @Override
            public void onClick(View view) {
                ExpandUtils.toggle(expendView_project_list);
            }
        });

        AppendTextView tv_invest = holder.findViewById(R.id.tv_invest);
        String franchiserInvestName = major.getFranchiserInvestName();
        // TextUtils.isEmpty is true for both null and "", so either one shows 未填写.
        tv_invest.setText("其它房地产公司有投资:  ", TextUtils.isEmpty(franchiserInvestName) ? "未填写" : franchiserInvestName);
        AppendTextView tv_company = holder.findViewById(R.id.tv_company);
        String franchiserInvestname1 = major.getFranchiserInvestname1();
        // The company row depends on the invest answer, not on the company name: only "是" shows
        // it, and any other value, null included, hides it. For example "否" gives GONE.
        if (TextUtils.equals("是", franchiserInvestName)) {
            tv_company.setText("其他房地产公司名称:  ", TextUtils.isEmpty(franchiserInvestname1) ? "未填写" : franchiserInvestname1);
            tv_company.setVisibility(View.VISIBLE);
        } else {
            tv_company.setVisibility(View.GONE);
        }

        RecyclerView recyclerView_license = holder.findViewById(R.id.recycler_view_license);
        AppendTextView tvLicenseTitle = holder.findViewById(R.id.tv_license_title);
        AppendTextView tv_money = holder.findViewById(R.id.tv_money);
        String franchiserLicenseName = major.getFranchiserLicenseName();
        if (TextUtils.equals("是", franchiserLicenseName)) {
            // A new helper is built on each bind for the license list; pictures are loaded only
            // when the list is non-null and non-empty.
            ImageUploadHelper helper = new ImageUploadHelper(recyclerView_license, false);
            if (major.getFranchiserLicensepicList() != null && !major.getFranchiserLicensepicList().isEmpty())
                helper.loadPics(major.getFranchiserLicensepicList());
            double franchiserMoney = major.getFranchiserMoney();
            // -1 marks an unfilled amount. Any other value is shown through
            // String.valueOf(double), so 50 shows as "50.0".
            tv_money.setText("注册资金(万元):  ", (franchiserMoney == -1) ? "未填写" : String.valueOf(franchiserMoney));
            tv_money.setVisibility(View.VISIBLE);
            recyclerView_license.setVisibility(View.VISIBLE);
            tvLicenseTitle.setVisibility(View.VISIBLE);
        } else {
            // The money row, the license title and the picture list are hidden together, so none
            // of them is shown without the others.
            recyclerView_license.setVisibility(View.GONE);
            tv_money.setVisibility(View.GONE);
            tvLicenseTitle.setVisibility(View.GONE);
        }

        AppendTextView tv_qualpic = holder.findViewById(R.id.tv_qualpic);
        AppendTextView tv_qualpic_title = holder.findViewById(R.id.tv_qualpic_title);
        RecyclerView recyclerView_qualpic = holder.findViewById(R.id.recycler_view_qualpic);
        String franchiserQualificationName = major.getFranchiserQualificationName();
        tv_qualpic.setText("是否具备房地产经纪资质:  ", TextUtils.isEmpty(franchiserQualificationName) ? "未填写" : franchiserQualificationName);
        // Unlike the company row, the qualification answer row is always shown; only the picture
        // title and list depend on "是".
        if (TextUtils.equals("是", franchiserQualificationName)) {
            tv_qualpic_title.setVisibility(View.VISIBLE);
            recyclerView_qualpic.setVisibility(View.VISIBLE);
            ImageUploadHelper helper = new ImageUploadHelper(recyclerView_qualpic, false);
            helper.loadPics(major.getFranchiserQualpicList());
        } else {
            recyclerView_qualpic.setVisibility(View.GONE);
            tv_qualpic_title.setVisibility(View.GONE);
        }

        AppendTextView tv_edu = holder.findViewById(R.id.tv_edu);
        String franchiserEduName = major.getFranchiserEduName();
        tv_edu.setText("加盟商学历:  ", TextUtils.isEmpty(franchiserEduName) ? "未填写" : franchiserEduName);
        AppendTextView tv_edu_exp = holder.findViewById(R.id.tv_edu_exp);
        // The value returned by Utils.getContent is what is tested for emptiness and shown.
        String franchiserExpName = Utils.getContent(major.getFranchiserExpName());
        tv_edu_exp.setText("加盟商以往经历:  ", TextUtils.isEmpty(franchiserExpName) ? "未填写" : franchiserExpName);
    }
}
