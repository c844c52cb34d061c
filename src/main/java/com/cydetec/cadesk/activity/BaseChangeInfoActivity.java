/*
 * Shared base screen for change-request forms: it puts a commit button in the toolbar, finds the
 * header labels, form rows, image lists and remark box, and implements IChangeInfoView so that a
 * presenter can drive them. The subclass supplies the presenter through createPresenter in init.
 * The presenter is then given the launching Intent and asked to load data, and retries, activity
 * results and destroy are all passed on to it. Form rows and RecyclerViews are registered under
 * string keys in two maps, and callers reach them through those keys rather than through the view
 * fields.
 */
package com.cydetec.cadesk.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.activity.LoadingActivity;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.cadesk.presenter.IChangeInfoPresenter;
import com.cydetec.cadesk.view.IChangeInfoView;
import com.cydetec.cadesk.widget.LimitEditTextView;
import com.cydetec.cadesk.widget.FormItemView;
import com.cydetec.cadesk.widget.SpannableTextView;

import java.util.HashMap;
import java.util.Map;

/**
 * The type parameter P lets a subclass keep its own presenter type in the presenter field, while
 * this class only calls IChangeInfoPresenter methods on it.
 */
public abstract class BaseChangeInfoActivity<P extends IChangeInfoPresenter> extends LoadingActivity
        implements IChangeInfoView {
    protected P presenter;

    private TextView tvFranchiseeName;
    private SpannableTextView tvFranchiseeId;
    private SpannableTextView tvFranchiseeStatus;
    private SpannableTextView tvFranchiseePhone;
    private SpannableTextView tvStoreAttr;
    TextView tvCommit;
    LimitEditTextView limRank;

    /**
     * Form rows by key (selectChangeTypes, companyName, workName, identityNo, workPhone,
     * changeTime and changeNo), all registered in initView.
     */
    protected Map<String, FormItemView> formItems = new HashMap<>();
    /**
     * Image lists by key: old and new license pictures, old and new identity pictures, change
     * attachments and sign forms, six in all, registered in initView.
     */
    protected Map<String, RecyclerView> recyclerViews = new HashMap<>();

    /**
     * Adds the commit action to the toolbar. If the menu item has no action view, the method
     * returns early and tvCommit is left unassigned. The click handler reads the presenter field
     * when clicked, not when it is registered.
     */
    @Override
    protected void setContentViewAfter(View layout) {
        super.setContentViewAfter(layout);
        FixedToolbar toolbar = getToolbar();
        toolbar.inflateMenu(R.menu.menu_commit);
        MenuItem menuItem = toolbar.getMenu().findItem(R.id.menu_commit);
        if (menuItem != null) {
            View actionView = menuItem.getActionView();
            if (actionView == null) {
                return;
            }
            tvCommit = (TextView) actionView.findViewById(R.id.tv_commit);
            if (tvCommit != null) {
                tvCommit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.commit();
                    }
                });
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();

        tvFranchiseeName = (TextView) findViewById(R.id.tv_franchisee_name);
        tvFranchiseeId = (SpannableTextView) findViewById(R.id.tv_franchisee_id);
        tvFranchiseeStatus = (SpannableTextView) findViewById(R.id.tv_franchisee_status);
        tvFranchiseePhone = (SpannableTextView) findViewById(R.id.tv_franchisee_phone);
        tvStoreAttr = (SpannableTextView) findViewById(R.id.tv_store_attr);

        // All four header lines get the same pair of colors, passed as the key color and then the
        // value color.
        int colorKey = Color.parseColor("#9297A6");
        int colorValue = Color.parseColor("#4A4E59");
        tvFranchiseeId.setColors(colorKey, colorValue);
        tvFranchiseeStatus.setColors(colorKey, colorValue);
        tvFranchiseePhone.setColors(colorKey, colorValue);
        tvStoreAttr.setColors(colorKey, colorValue);

        // 选择变更类型
        FormItemView formSelectType = (FormItemView) findViewById(R.id.form_change_info_select);
        formSelectType.setFormClickListener(new FormItemView.IFormClickListener() {
            @Override
            public void onFormClick(View v) {
                presenter.changeInfoType();
            }
        });
        formItems.put("selectChangeTypes", formSelectType);

        // 公司
        FormItemView formCompanyName = (FormItemView) findViewById(R.id.form_company_name);
        formItems.put("companyName", formCompanyName);

        // 营业执照
        RecyclerView preLicense = (RecyclerView) findViewById(R.id.recycler_view_license_pre);
        recyclerViews.put("oldLicensePic", preLicense);
        RecyclerView postLicense = (RecyclerView) findViewById(R.id.recycler_view_license_post);
        recyclerViews.put("newLicensePic", postLicense);

        // 加盟商
        RecyclerView preIdentity = (RecyclerView) findViewById(R.id.recycler_view_identity_scan_pre);
        recyclerViews.put("oldIdentityPic", preIdentity);
        RecyclerView postIdentity = (RecyclerView) findViewById(R.id.recycler_view_identity_scan_post);
        recyclerViews.put("newIdentityPic", postIdentity);

        FormItemView formLegalName = (FormItemView) findViewById(R.id.form_legal_name);
        formItems.put("workName", formLegalName);
        FormItemView formLegalIdentity = (FormItemView) findViewById(R.id.form_legal_identity);
        formItems.put("identityNo", formLegalIdentity);
        FormItemView formLegalPhone = (FormItemView) findViewById(R.id.form_legal_phone);
        formItems.put("workPhone", formLegalPhone);

        // 变更日期
        FormItemView formChangeDate = (FormItemView) findViewById(R.id.form_change_date);
        formChangeDate.setFormClickListener(new FormItemView.IFormClickListener() {
            @Override
            public void onFormClick(View v) {
                presenter.changeDate();
            }
        });
        formItems.put("changeTime", formChangeDate);

        // 变更协议编号
        FormItemView formProtocal = (FormItemView) findViewById(R.id.form_change_protocal_no);
        formItems.put("changeNo", formProtocal);

        RecyclerView changeParts = (RecyclerView) findViewById(R.id.recycler_view_change_part);
        recyclerViews.put("changeAttachUrls", changeParts);

        RecyclerView approveTabs = (RecyclerView) findViewById(R.id.recycler_view_approve_tab);
        recyclerViews.put("signFormUrls", approveTabs);

        // The free-text box below the forms; its text is read back through getOtherRank.
        limRank = (LimitEditTextView) findViewById(R.id.limit_rank);
        limRank.setTitleVisibility(true);
        limRank.setTitle("其他说明");

    }

    /**
     * The presenter is created once here and is handed the launching Intent before its first
     * loadApi call; onRetry repeats the same loadApi.
     */
    @Override
    protected void init() {
        super.init();
        presenter = createPresenter();
        presenter.init(getIntent());
        presenter.loadApi();
    }

    /**
     * Does nothing while presenter is still null.
     */
    @Override
    public void onRetry() {
        super.onRetry();
        if (presenter != null) {
            presenter.loadApi();
        }
    }

    /**
     * Every result is passed to the presenter after the base class sees it; nothing is filtered by
     * request code here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    /**
     * Called once from init; the returned object is stored in presenter and used by every
     * forwarding method.
     */
    protected abstract P createPresenter();

    @Override
    public void setFranchiseeName(String name) {
        tvFranchiseeName.setText(name);
    }

    @Override
    public void setFranchiseeId(String id) {
        tvFranchiseeId.setContents("加盟商ID：", id);
    }

    @Override
    public void setFranchiseeStatus(String status) {
        tvFranchiseeStatus.setContents("加盟商状态：", status);
    }

    @Override
    public void setFranchiseePhone(String phones) {
        tvFranchiseePhone.setContents("联系方式：", phones);
    }

    @Override
    public void setStoreAttr(String attr) {
        tvStoreAttr.setContents("店面属性：", attr);
    }

    @Override
    public void setCommitEnable(boolean enable) {
        tvCommit.setEnabled(enable);
    }

    /**
     * A key with no registered row is ignored, so a misspelled key leaves the form unchanged.
     */
    @Override
    public void setFormItemContent(String key, String content) {
        FormItemView formItem = formItems.get(key);
        if (formItem != null) {
            formItem.setContentText(content);
        }
    }

    /**
     * Returns the row's edited text, or an empty string for a key that is not in formItems.
     */
    @Override
    public String getFormItemContent(String key) {
        FormItemView formItem = formItems.get(key);
        if (formItem == null) {
            return "";
        }
        return formItem.getEditContent();
    }

    /**
     * Maps true to VISIBLE and false to GONE, so a hidden view takes no space. A missing id is
     * ignored, and setVisibility is skipped when the view is already in the target state; for
     * example, false on a VISIBLE view sets GONE.
     */
    @Override
    public void setItemVisible(int res, boolean isVisible) {
        View view = findViewById(res);
        int targetVisible = isVisible ? View.VISIBLE : View.GONE;
        if (view != null && targetVisible != view.getVisibility()) {
            view.setVisibility(targetVisible);
        }
    }

    /**
     * TextUtils.isEmpty also catches null, so callers get an empty string rather than null.
     */
    @Override
    public String getOtherRank() {
        String content = limRank.getContent();
        return TextUtils.isEmpty(content) ? "" : content;
    }

    /**
     * Returns null for a key that initView did not register.
     */
    @Override
    public RecyclerView getRecyclerView(String key) {
        return recyclerViews.get(key);
    }

    @Override
    public BaseChangeInfoActivity getActivity() {
        return this;
    }

}
