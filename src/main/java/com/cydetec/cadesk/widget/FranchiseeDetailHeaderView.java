/*
 * Header block for a franchisee detail screen: a plain name line followed by seven
 * SpannableTextView rows, each filled with a head string and a value through setContents. The
 * constructor inflates detail_franchisee_header_layout and gives every row the same setSizes and
 * setColors arguments, so the rows look alike. Three setters also take a show flag that switches
 * their row between VISIBLE and GONE. The other four change only content and leave visibility as
 * the layout sets it.
 */
package com.cydetec.cadesk.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.cadesk.R;

public class FranchiseeDetailHeaderView extends LinearLayout {
    private TextView tvName;
    private SpannableTextView tvFranchiseBrand;
    private SpannableTextView tvBrandName;
    private SpannableTextView tvMasterCompanyName;
    private SpannableTextView tvId;
    private SpannableTextView tvStatus;
    private SpannableTextView tvPhone;
    private SpannableTextView tvAttr;

    public FranchiseeDetailHeaderView(Context context) {
        this(context, null);
    }

    public FranchiseeDetailHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FranchiseeDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Views are looked up right after inflation; the casts require views of matching types
        // under these ids in the layout.
        inflate(getContext(), R.layout.detail_franchisee_header_layout, this);

        tvName = (TextView) findViewById(R.id.tv_name);
        tvFranchiseBrand = (SpannableTextView) findViewById(R.id.tv_franchise_brand);
        tvBrandName = (SpannableTextView) findViewById(R.id.tv_brand_name);
        tvMasterCompanyName = (SpannableTextView) findViewById(R.id.tv_master_company_name);
        tvId = (SpannableTextView) findViewById(R.id.tv_id);
        tvStatus = (SpannableTextView) findViewById(R.id.tv_status);
        tvPhone = (SpannableTextView) findViewById(R.id.tv_phone);
        tvAttr = (SpannableTextView) findViewById(R.id.tv_attr);

        // Every row gets identical arguments here and below; change all seven together to keep the
        // rows uniform.
        tvFranchiseBrand.setSizes(12, 12);
        tvId.setSizes(12, 12);
        tvBrandName.setSizes(12, 12);
        tvMasterCompanyName.setSizes(12, 12);
        tvStatus.setSizes(12, 12);
        tvPhone.setSizes(12, 12);
        tvAttr.setSizes(12, 12);

        tvFranchiseBrand.setColors(Color.parseColor("#9297A6"), Color.parseColor("#000000"));
        tvId.setColors(Color.parseColor("#9297A6"), Color.parseColor("#000000"));
        tvBrandName.setColors(Color.parseColor("#9297A6"), Color.parseColor("#000000"));
        tvMasterCompanyName.setColors(Color.parseColor("#9297A6"), Color.parseColor("#000000"));
        tvStatus.setColors(Color.parseColor("#9297A6"), Color.parseColor("#000000"));
        tvPhone.setColors(Color.parseColor("#9297A6"), Color.parseColor("#000000"));
        tvAttr.setColors(Color.parseColor("#9297A6"), Color.parseColor("#000000"));
    }

    public void setFranchiseeName(String name) {
        tvName.setText(name);
    }

    public void setFranchiseBrand(boolean show, String brandHead, String brandName) {
        // Content is set even when show is false, so a hidden row still holds the latest values;
        // showing it again needs another call with show true.
        tvFranchiseBrand.setContents(brandHead, brandName);
        tvFranchiseBrand.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setBrandName(boolean show, String brandHead, String brandName) {
        tvBrandName.setContents(brandHead, brandName);
        tvBrandName.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setMasterCompanyName(boolean show,String managerHead, String managerName) {
        tvMasterCompanyName.setContents(managerHead, managerName);
        tvMasterCompanyName.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Takes no visibility parameter, so this row stays in whatever state the layout gives it; the
     * status, phone and attribute setters behave the same way.
     */
    public void setFranchiseeId(String idHead, String id) {
        tvId.setContents(idHead, id);
    }

    public void setFranchiseeStatus(String statusHead, String status) {
        tvStatus.setContents(statusHead, status);
    }

    public void setFranchiseePhone(String phoneHead, String phone) {
        tvPhone.setContents(phoneHead, phone);
    }

    public void setFranchiseeAttr(String attrHead, String attr) {
        tvAttr.setContents(attrHead, attr);
    }
}
