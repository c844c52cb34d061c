/*
 * Binds a store's basic detail record to a collapsible card in an OrdinaryAdapter list: five
 * picture grids, each driven by its own ImageUploadHelper, and a column of label/value rows.
 * bindData resets the helpers when the holder's main RecyclerView changes, then reloads the grids
 * from the Basic object. detachedFromWindow calls onDestroy on the helpers but keeps the fields,
 * so a later bind on the same views reloads through the same instances. Text rows fall back to 未填写
 * when a string is empty or a numeric field holds -1; a few rows pass their value through
 * unchanged.
 */
package com.cydetec.cadesk.model;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.StoreDetailInfoDto;
import com.cydetec.cadesk.helper.ImageUploadHelper;
import com.cydetec.cadesk.utils.ExpandUtils;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.cadesk.widget.AppendTextView;
import com.cydetec.cadesk.widget.ExpendTitleView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class StoreBasicModel extends OrdinaryAdapter.AbstractModelWrapper {

    /**
     * Source for every view in the card; a null value makes bindData return right after
     * super.bindData without touching any view.
     */
    private StoreDetailInfoDto.Basic basic;

    private ImageUploadHelper helper;
    private ImageUploadHelper recordHelper;
    private ImageUploadHelper licenseHelper;
    private ImageUploadHelper areaHelper;
    private ImageUploadHelper workerHelper;
    /**
     * RecyclerView the helpers were last built for. Only the main picture grid is compared, so all
     * five helpers are treated as belonging to the holder that owns it.
     */
    private RecyclerView helperRecyclerView;

    public StoreBasicModel(StoreDetailInfoDto.Basic basic) {
        this.basic = basic;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_store_basic_layout;
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> other) {
        // Adds nothing to the base comparison; no field of basic is checked in this class.
        return super.isContentTheSame(other);
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);

        if (basic == null) return;

        final ExpendTitleView expendTitleView = (ExpendTitleView) holder.findViewById(R.id.expand_view);
        // The ll_container view is handed to the title view as the part to collapse, and each tap
        // on the title toggles it through ExpandUtils.
        expendTitleView.setCollapseView(holder.findViewById(R.id.ll_container));
        expendTitleView.setOnExpandClickListener(new ExpendTitleView.OnExpandClickListener() {
            @Override
            public void onClick(View view) {
                ExpandUtils.toggle(expendTitleView);
            }
        });

        // 图片信息
        RecyclerView recyclerView = (RecyclerView) holder.findViewById(R.id.recycler_view);
        // The helpers are created with the RecyclerViews of a bind, and again when a bind brings
        // another holder's views. Later binds call onDestroy on them and then loadPics on the
        // same helpers.
        if (helperRecyclerView != recyclerView) {
            helper = recordHelper = licenseHelper = areaHelper = workerHelper = null;
            helperRecyclerView = recyclerView;
        }
        if (helper != null) {
            helper.onDestroy();
        }
        if (helper == null) {
            helper = new ImageUploadHelper(recyclerView, false);
        }
        helper.loadPics(basic.getPicUrls());

        // The record and license grids follow the same destroy-then-reload order as the main grid,
        // and their visibility is never changed here, unlike the area and worker grids.
        RecyclerView recordRecyclerView = (RecyclerView) holder.findViewById(R.id.recycler_view_record);
        if (recordHelper != null) {
            recordHelper.onDestroy();
        }
        if (recordHelper == null) {
            recordHelper = new ImageUploadHelper(recordRecyclerView, false);
        }
        recordHelper.loadPics(basic.getRecordPic());

        RecyclerView licenseRecyclerView = (RecyclerView) holder.findViewById(R.id.recycler_view_license);
        if (licenseHelper != null) {
            licenseHelper.onDestroy();
        }
        if (licenseHelper == null) {
            licenseHelper = new ImageUploadHelper(licenseRecyclerView, false);
        }
        licenseHelper.loadPics(basic.getLicensePic());

        RecyclerView areaRecyclerView = (RecyclerView) holder.findViewById(R.id.recycler_view_area);
        // An area list that is null or empty hides the grid and skips the helper entirely, so no
        // helper is created for it. When the grid is shown, its helper is reloaded without the
        // onDestroy call the first three grids get.
        if (basic.getAreaPicUrl() == null || basic.getAreaPicUrl().isEmpty()) {
            areaRecyclerView.setVisibility(View.GONE);
        } else {
            areaRecyclerView.setVisibility(View.VISIBLE);
            if (areaHelper == null) {
                areaHelper = new ImageUploadHelper(areaRecyclerView, false);
            }
            areaHelper.loadPics(basic.getAreaPicUrl());
        }

        RecyclerView workerRecyclerView = (RecyclerView) holder.findViewById(R.id.recycler_view_worker);
        // Same rule as the area grid, driven by the identity picture list.
        if (basic.getIdentityPic() == null || basic.getIdentityPic().isEmpty()) {
            workerRecyclerView.setVisibility(View.GONE);
        } else {
            workerRecyclerView.setVisibility(View.VISIBLE);
            if (workerHelper == null) {
                workerHelper = new ImageUploadHelper(workerRecyclerView, false);
            }
            workerHelper.loadPics(basic.getIdentityPic());
        }

        AppendTextView tvWorker = (AppendTextView) holder.findViewById(R.id.tv_woker);
        // Each text row pairs a fixed label with the value and substitutes 未填写 when
        // TextUtils.isEmpty reports the value null or empty.
        tvWorker.setText("法定代表人/负责人:  ", TextUtils.isEmpty(basic.getWorkerName()) ?
                "未填写" : basic.getWorkerName());

        AppendTextView tvidentityType = (AppendTextView) holder.findViewById(R.id.tv_identity_type);
        String identityTypeDesc = basic.identityTypeDesc;
        tvidentityType.setText("法定代表人/负责人证件类型:  ",
                TextUtils.isEmpty(identityTypeDesc) ? "未填写" : identityTypeDesc);

        AppendTextView tvidentity = (AppendTextView) holder.findViewById(R.id.tv_identity);
        tvidentity.setText("法定代表人/负责人证件号:  ", TextUtils.isEmpty(basic.getIdentityNO()) ?
                "未填写" : basic.getIdentityNO());

        AppendTextView tvWorkerPhone = (AppendTextView) holder.findViewById(R.id.tv_worker_phone);
        tvWorkerPhone.setText("法定代表人/负责人手机号:  ", TextUtils.isEmpty(basic.workerPhone) ?
                "未填写" : basic.workerPhone);

        AppendTextView tvLicense = (AppendTextView) holder.findViewById(R.id.tv_license_no);
        tvLicense.setText("统一社会信用代码:  ", TextUtils.isEmpty(basic.licenseNo) ?
                "未填写" : basic.licenseNo);

        AppendTextView tvTaxReg = (AppendTextView) holder.findViewById(R.id.tv_tax_reg_no);
        tvTaxReg.setText("纳税人识别号:  ", TextUtils.isEmpty(basic.taxRegNo) ?
                "未填写" : basic.taxRegNo);

        AppendTextView tvBusinessesStart = (AppendTextView) holder.findViewById(R.id.tv_businesses_start);
        tvBusinessesStart.setText("营业期限(开始):  ", TextUtils.isEmpty(basic.businessStartTime) ?
                "未填写" : basic.businessStartTime);

        AppendTextView tvBusinessesEnd = (AppendTextView) holder.findViewById(R.id.tv_businesses_end);
        // An isLongBusiness of 1 shows 长期经营 and ignores businessEndTime; any other value shows the
        // end time or 未填写.
        if (basic.isLongBusiness == 1) {
            tvBusinessesEnd.setText("营业期限(结束):  ", "长期经营");
        } else {
            tvBusinessesEnd.setText("营业期限(结束):  ", TextUtils.isEmpty(basic.businessEndTime) ?
                    "未填写" : basic.businessEndTime);
        }

        AppendTextView tvLicenseAddress = (AppendTextView) holder.findViewById(R.id.tv_license_address);
        tvLicenseAddress.setText("注册地址:  ", TextUtils.isEmpty(basic.licenseAddress) ?
                "未填写" : basic.licenseAddress);

        AppendTextView tvCompanyType = (AppendTextView) holder.findViewById(R.id.tv_company_type);
        tvCompanyType.setText("公司性质:  ", TextUtils.isEmpty(basic.getCompanyType()) ?
                "未填写" : basic.getCompanyType());

        AppendTextView tvcompany = (AppendTextView) holder.findViewById(R.id.tv_company);
        // Company name, store name and detail address are passed as they are, with no 未填写
        // fallback.
        tvcompany.setText("公司名称:  ", basic.getCompanyName());

        AppendTextView tvStoreName = (AppendTextView) holder.findViewById(R.id.tv_store);
        tvStoreName.setText("门店名称:  ", basic.getStoreName());

        // 组装地理位置信息
        AppendTextView tvAddress = (AppendTextView) holder.findViewById(R.id.tv_address);
        // Each coordinate is narrowed to float before concatenation, so the text carries float
        // precision (about seven significant digits) rather than the double's. The two values are
        // joined as longitude,latitude.
        tvAddress.setText("选择位置:  ", (float) basic.getLongitude() + "," + (float) basic.getLatitude());

        AppendTextView tvDetailAddress = (AppendTextView) holder.findViewById(R.id.tv_detail_address);
        tvDetailAddress.setText("实际经营地址:  ", basic.getStoreAddress());

        AppendTextView tvGateWidth = (AppendTextView) holder.findViewById(R.id.tv_gate_width);
        float gateWidth = basic.getGateWidth();
        // -1 marks an unfilled width; any other value, 0 included, is shown through
        // String.valueOf, so 3.5 shows as 3.5.
        tvGateWidth.setText("门头宽度(米):  ", gateWidth == -1 ? "未填写" :
                String.valueOf(gateWidth));

        AppendTextView tvLocation = (AppendTextView) holder.findViewById(R.id.tv_location);
        // The position description goes through Utils.getContent and gets no 未填写 fallback here.
        tvLocation.setText("位置描述:  ", Utils.getContent(basic.getPositionDesc()));

        AppendTextView tvArea = (AppendTextView) holder.findViewById(R.id.tv_area);
        float area = basic.getStoreArea();
        // Same -1 rule as the gate width: -1 shows 未填写 and any other area prints as a float.
        tvArea.setText("面积(平方米):  ", area == -1 ? "未填写" :
                String.valueOf(area));

        AppendTextView tvAreaTpye = (AppendTextView) holder.findViewById(R.id.tv_area_type);
        // The area proof type is shown as given, with no fallback text.
        tvAreaTpye.setText("面积证明附件:  ", basic.getAreaPicType());

        AppendTextView tvStoreProperty = (AppendTextView) holder.findViewById(R.id.tv_store_property);
        tvStoreProperty.setText("门店性质:  ", TextUtils.isEmpty(basic.storeProperty) ? "未填写" :
                basic.storeProperty);

        AppendTextView tvEmployNum = (AppendTextView) holder.findViewById(R.id.tv_member);
        int employer = basic.getEmployerNum();
        // Same -1 rule as the width and area, with the int printed as it is, so 12 shows as 12.
        tvEmployNum.setText("门店人数(人):  ", employer == -1 ? "未填写" : String.valueOf(employer));

        AppendTextView tvLabels = (AppendTextView) holder.findViewById(R.id.tv_lables);
        String labels = Utils.getContent(basic.getLabelNames());
        // Label names are first turned into a string by Utils.getContent, and only an empty result
        // falls back to 未填写.
        tvLabels.setText("门店标签:  ", TextUtils.isEmpty(labels) ? "未填写" : labels);
    }

    @Override
    public void detachedFromWindow(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.detachedFromWindow(holder);

        // Releases the picture helpers when the row leaves the window. The fields stay set, so the
        // next bind on the same holder reuses the same helpers.
        if (helper != null) {
            helper.onDestroy();
        }
        if (recordHelper != null) {
            recordHelper.onDestroy();
        }
        if (licenseHelper != null) {
            licenseHelper.onDestroy();
        }
        if (areaHelper != null) {
            areaHelper.onDestroy();
        }
    }

}
