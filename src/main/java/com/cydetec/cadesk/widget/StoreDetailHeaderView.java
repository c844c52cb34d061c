/*
 * Header for a store detail screen that inflates its layout into itself and finds a name text,
 * three label/value rows built on SpannableTextView and three AppendTextView rows. Its setters
 * push text into these children. At setup, each spannable row is colored gray for segment 0 and
 * black for segment 1, and it shows nothing until its setter supplies contents.
 */
package com.cydetec.cadesk.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.cadesk.R;

public class StoreDetailHeaderView extends LinearLayout {

    private TextView tvName;
    private SpannableTextView tvFranchiseBrand;
    private SpannableTextView tvBrandName;
    private SpannableTextView tvMasterCompanyName;
    private AppendTextView tvId;
    private AppendTextView tvStatus;
    private AppendTextView tvAddress;

    public StoreDetailHeaderView(Context context) {
        this(context, null);
    }

    public StoreDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Must run before the findViewById calls below, which look up the children this inflation
        // adds.
        View.inflate(getContext(), R.layout.detail_store_header_layout, this);

        tvName = (TextView) findViewById(R.id.tv_name);
        tvFranchiseBrand = (SpannableTextView) findViewById(R.id.tv_franchise_brand);
        tvBrandName = (SpannableTextView) findViewById(R.id.tv_brand_name);
        tvMasterCompanyName = (SpannableTextView) findViewById(R.id.tv_master_company_name);
        // Colors stored now are applied later, when the setters call setContents and the text is
        // rebuilt.
        setColors(tvBrandName);
        setColors(tvFranchiseBrand);
        setColors(tvBrandName);
        setColors(tvMasterCompanyName);

        tvId = (AppendTextView) findViewById(R.id.tv_id);
        tvStatus = (AppendTextView) findViewById(R.id.tv_status);
        tvAddress = (AppendTextView) findViewById(R.id.tv_address);
    }

    /**
     * Segment 0, the label, gets gray; segment 1, the value, gets black.
     */
    private static void setColors(SpannableTextView spannableTextView) {
        spannableTextView.setColors(Color.parseColor("#9297A6"), Color.parseColor("#000000"));
    }

    public void setStoreName(String storeName) {
        tvName.setText(storeName);
    }

    /**
     * GONE removes the row from layout, not just from sight; contents are set even when the row is
     * hidden.
     */
    public void setFranchiseBrand(boolean visible, String franchiseBrandText, String franchiseBrandDesc) {
        tvFranchiseBrand.setContents(franchiseBrandText, franchiseBrandDesc);
        tvFranchiseBrand.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBrandName(boolean visible,String brandNameText, String brandNameDesc) {
        tvBrandName.setContents(brandNameText, brandNameDesc);
        tvBrandName.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setMasterCompanyName(boolean visible, String masterNameText, String masterNameDesc) {
        tvMasterCompanyName.setContents(masterNameText, masterNameDesc);
        tvMasterCompanyName.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Passes the label and then the value to AppendTextView's two-argument setText.
     */
    public void setStoreId(String storeIdDesc, String storeIdString) {
        tvId.setText(storeIdDesc, storeIdString);
    }

    public void setStoreStatus(String storeStatusDesc, String storeStatus) {
        tvStatus.setText(storeStatusDesc, storeStatus);
    }

    public void setStoreAddress(String storeAddrDesc, String storeAddress) {
        tvAddress.setText(storeAddrDesc, storeAddress);
    }
}
