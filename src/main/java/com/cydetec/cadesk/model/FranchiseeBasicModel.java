/*
 * Shows a franchisee's basic profile (contact, legal representative, licence, business term,
 * address and company details) inside a collapsible section of a list item. bindData first wires
 * the ExpendTitleView to fold ll_container, then fills each AppendTextView with a fixed label and
 * its value, showing a placeholder when the value is empty. Identity pictures go through an
 * ImageUploadHelper that the model keeps across binds, paired with the RecyclerView it was built
 * on. detachedFromWindow releases that helper when the item leaves the window.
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

import java.util.List;

public class FranchiseeBasicModel extends OrdinaryAdapter.AbstractModelWrapper {
    /**
     * Wrapped section data; when null, bindData stops right after the base binding and sets no
     * field.
     */
    private FranchiseeDetailInfoDto.Basic basic;

    public FranchiseeBasicModel(FranchiseeDetailInfoDto.Basic basic) {
        this.basic = basic;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_franchisee_basic_layout;
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> model) {
        // Delegates to the base comparison; no field of basic is compared here.
        return super.isContentTheSame(model);
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        // Returning here leaves every view as the layout or an earlier bind left it, since none of
        // the setText calls below run.
        if (basic == null) return;

        //收起
        final ExpendTitleView expendTitleView = holder.findViewById(R.id.expand_view);
        // No collapse() call comes before this, unlike the follow and investment sections, so this
        // section keeps whatever open state the view already had.
        expendTitleView.setCollapseView(holder.findViewById(R.id.ll_container));
        expendTitleView.setOnExpandClickListener(new ExpendTitleView.OnExpandClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap hands the toggle to ExpandUtils, which works on the collapse view
                // attached just above.
                ExpandUtils.toggle(expendTitleView);
            }
        });

        AppendTextView tvName = holder.findViewById(R.id.tv_name);
        String franchiserName = basic.getFranchiserName();
        tvName.setText("加盟商联系人姓名: ", TextUtils.isEmpty(franchiserName) ? "未填写" : franchiserName);

        AppendTextView tvPhone = holder.findViewById(R.id.tv_phone);
        // Only the contact phone goes through Utils.getContent before the emptiness check; the
        // other values are tested as they come.
        String franchiserPhone = Utils.getContent(basic.getFranchiserPhone());
        tvPhone.setText("加盟商联系人联系方式:  ", TextUtils.isEmpty(franchiserPhone) ? "未填写" : franchiserPhone);

        AppendTextView tvLabel = holder.findViewById(R.id.tv_label);
        // The label names are joined with commas; a null or empty list gives "", which shows the
        // placeholder.
        String franchiserLabel = this.getLabelContent(basic.getLabelList());
        tvLabel.setText("加盟商标签:  ", TextUtils.isEmpty(franchiserLabel) ? "未填写" : franchiserLabel);

        RecyclerView recyclerViewWorker = holder.findViewById(R.id.recycler_view_worker);
        // With no pictures the RecyclerView's visibility is not touched; only the branch below
        // sets it to VISIBLE.
        if (basic.identityPicList == null || basic.identityPicList.isEmpty()) {
            //do nothing
        } else {
            recyclerViewWorker.setVisibility(View.VISIBLE);
            // The helper is built on the first bind that has pictures and kept in the model. Later
            // binds reuse it while the RecyclerView is the same, and rebuild it for a new one.
            if (workerHelper == null || workerRecyclerView != recyclerViewWorker) {
                if (workerHelper != null) {
                    // The old helper is destroyed before it is replaced, so it stops working on
                    // the RecyclerView it was built for.
                    workerHelper.onDestroy();
                }
                workerHelper = new ImageUploadHelper(recyclerViewWorker, false);
                workerRecyclerView = recyclerViewWorker;
            }
            // Pictures are loaded again on every bind, including when the helper is reused.
            workerHelper.loadPics(basic.identityPicList);
        }

        AppendTextView tvWorker = holder.findViewById(R.id.tv_woker);
        String woker = basic.getLegalEntityName();
        tvWorker.setText("法定代表人/负责人姓名:  ", TextUtils.isEmpty(woker) ? "未填写" : woker);

        AppendTextView tvIdentityType = holder.findViewById(R.id.tv_identity_type);
        String identityType = basic.identityTypeDesc;
        tvIdentityType.setText("法定代表人/负责人证件类型:  ", TextUtils.isEmpty(identityType) ? "未填写" : identityType);

        AppendTextView tvIdentity = holder.findViewById(R.id.tv_identity);
        String identity = basic.getIdentityNO();
        tvIdentity.setText("法定代表人/负责人证件号:  ", TextUtils.isEmpty(identity) ? "未填写" : identity);

        AppendTextView tvWorkerPhone = holder.findViewById(R.id.tv_worker_phone);
        String workerPhone = basic.workerPhone;
        tvWorkerPhone.setText("法定代表人/负责人手机号:  ", TextUtils.isEmpty(workerPhone) ? "未填写" : workerPhone);

        AppendTextView tvLicenseNo = holder.findViewById(R.id.tv_license_no);
        String licenseNo = basic.licenseNo;
        tvLicenseNo.setText("统一社会信用代码:  ", TextUtils.isEmpty(licenseNo) ? "未填写" : licenseNo);

        AppendTextView tvTaxRegNo = holder.findViewById(R.id.tv_tax_reg_no);
        String taxRegNo = basic.taxRegNo;
        tvTaxRegNo.setText("纳税人识别号:  ", TextUtils.isEmpty(taxRegNo) ? "未填写" : taxRegNo);

        AppendTextView tvBusinessesStart = holder.findViewById(R.id.tv_businesses_start);
        String businessesStart = basic.businessStartTime;
        tvBusinessesStart.setText("营业期限(开始):  ", TextUtils.isEmpty(businessesStart) ? "未填写" : businessesStart);


        AppendTextView tvBusinessesEnd = holder.findViewById(R.id.tv_businesses_end);
        // Only the value 1 shows the fixed long-term text; any other value falls back to
        // businessEndTime or the placeholder.
        if (basic.isLongBusiness == 1) {
            tvBusinessesEnd.setText("营业期限(结束):  ", "长期经营");
        }else {
            String businessesEnd = basic.businessEndTime;
            tvBusinessesEnd.setText("营业期限(结束):  ", TextUtils.isEmpty(businessesEnd) ? "未填写" : businessesEnd);
        }

        AppendTextView tvLicenseAddress = holder.findViewById(R.id.tv_license_address);
        String licenseAddress = basic.storeRealOperateAddress;
        tvLicenseAddress.setText("实际经营地址:  ", TextUtils.isEmpty(licenseAddress) ? "未填写" : licenseAddress);

        AppendTextView tvCompanyName = holder.findViewById(R.id.tv_company_name);
        String companyName = basic.getCompanyName();
        tvCompanyName.setText("公司名称(以营业执照为准):  ", TextUtils.isEmpty(companyName) ? "未填写" : companyName);

        AppendTextView tvCompanyPro = holder.findViewById(R.id.tv_company_pro);
        String companyPro = basic.getCompanyPropertyDesc();
        tvCompanyPro.setText("公司性质:  ", TextUtils.isEmpty(companyPro) ? "未填写" : companyPro);

        AppendTextView tvRegistorAddress = holder.findViewById(R.id.tv_register_address);
        String registorAddress = basic.getCompanyRegisterAddress();
        tvRegistorAddress.setText("注册地址:  ", TextUtils.isEmpty(registorAddress) ? "未填写" : registorAddress);


    }

    /**
     * Joins label names with ",". The comma is added only when the builder already has text, so
     * names "A", "B" give "A,B", and names "", "B" give "B" with no leading comma.
     */
    private String getLabelContent(List<FranchiseeDetailInfoDto.Basic.Label> labelList) {
        StringBuilder builder = new StringBuilder();
        if (labelList != null) {
            for (FranchiseeDetailInfoDto.Basic.Label label : labelList) {
                if (!TextUtils.isEmpty(builder.toString())) {
                    builder.append(",");
                }
                builder.append(label.getLabelName());
            }
        }
        return builder.toString();
    }


    /**
     * Built in bindData on the first bind that has pictures, and destroyed on rebuild or on
     * detach.
     */
    private ImageUploadHelper workerHelper;

    /**
     * The RecyclerView that workerHelper was built on; bindData compares it by identity to decide
     * whether to rebuild.
     */
    private RecyclerView workerRecyclerView;

    @Override
    public void detachedFromWindow(OrdinaryAdapter.ViewHolderWrapper holer) {
        super.detachedFromWindow(holer);
        // Destroys the helper when the item is detached; the field still points at it afterwards.
        if (workerHelper != null) {
            workerHelper.onDestroy();
        }
    }
}
