/*
 * Shows the detail of one basic-information change record: applicant, status, changed fields,
 * photo lists and the operation history. start puts the change id into the intent. init builds the
 * presenter, passes it the intent and calls loadApi, and onRetry calls loadApi again. The view
 * methods below fill the screen: setApplyName and setApplyStatus set the header, setDetail fills
 * the labelled rows and decides which sections are visible, and addOperateRecords rebuilds the
 * history list. The RecyclerView getters give out the photo and attachment lists to be filled
 * elsewhere.
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.ChangeInfoRecord;
import com.cydetec.cadesk.framework.activity.LoadingActivity;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.cadesk.presenter.IChangeDetailPresenter;
import com.cydetec.cadesk.presenter.impl.ChangeDetailPresenterImpl;
import com.cydetec.cadesk.view.IChangeDetailView;
import com.cydetec.cadesk.widget.SpannableTextView;

import java.util.List;

public class ChangeDetailActivity extends LoadingActivity implements IChangeDetailView {

    /**
     * Extra key for the change record id, stored as a long by start.
     */
    public static final String KEY_CHANGE_ID = "key_change_id";

    private IChangeDetailPresenter presenter;

    public static void start(Activity activity, long changeId) {
        Intent intent = new Intent(activity, ChangeDetailActivity.class);
        intent.putExtra(KEY_CHANGE_ID, changeId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.act_change_detail_layout;
    }

    @Override
    protected void setContentViewAfter(View view) {
        // The title is set after super has run, so the toolbar it fetches already exists.
        super.setContentViewAfter(view);
        FixedToolbar toolbar = getToolbar();
        toolbar.setTitle("基本信息变更记录详情");
    }

    @Override
    public void onRetry() {
        // Reloads through the presenter only if init has already created it.
        super.onRetry();
        if (presenter != null) {
            presenter.loadApi();
        }
    }

    @Override
    protected void init() {
        super.init();
        this.presenter = new ChangeDetailPresenterImpl(this);
        presenter.init(getIntent());
        presenter.loadApi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public ChangeDetailActivity getActivity() {
        return this;
    }

    @Override
    public void setApplyName(String applyName) {
        TextView nameTv = (TextView) findViewById(R.id.tv_apply_name);
        nameTv.setText(applyName);
    }

    @Override
    public void setApplyStatus(String status) {
        TextView storeStatusTv = (TextView) findViewById(R.id.tv_store_status);
        storeStatusTv.setText(status);
        // Each of the three known status strings picks its own background drawable and text color.
        // Any other status keeps the text but leaves the earlier styling unchanged.
        if (TextUtils.equals(status, "通过")) {
            storeStatusTv.setBackgroundResource(R.drawable.rect_blue_fill_thin_shape);
            storeStatusTv.setTextColor(Color.parseColor("#0984F9"));
        } else if (TextUtils.equals(status, "驳回")) {
            storeStatusTv.setBackgroundResource(R.drawable.rect_fef7e4_fill_shape);
            storeStatusTv.setTextColor(Color.parseColor("#FFA000"));
        } else if (TextUtils.equals(status, "申请中")) {
            storeStatusTv.setBackgroundResource(R.drawable.rect_e3f8ef_fill_shape);
            storeStatusTv.setTextColor(Color.parseColor("#0DBD70"));
        }
    }

    @Override
    public void setDetail(ChangeInfoRecord.Record detail) {
        // A null record returns early and leaves every row as it was.
        if (detail == null) {
            return;
        }
        int nameColor = Color.parseColor("#9297A6");
        int valueColor = Color.parseColor("#4A4E59");
        int nameSize = 14;
        int valueSize = 14;

        SpannableTextView changeTypeTv = (SpannableTextView) findViewById(R.id.tv_change_type);
        changeTypeTv.setColors(nameColor, valueColor);
        changeTypeTv.setSizes(nameSize, valueSize);
        changeTypeTv.setContents("申请基本信息变更类型：", detail.changeTypeDesc);

        SpannableTextView companyLabelTv = (SpannableTextView) findViewById(R.id.tv_franchisee_company);
        companyLabelTv.setColors(nameColor, valueColor);
        companyLabelTv.setSizes(nameSize, valueSize);
        // changeType 1 selects the franchisee-company label. Any other value gets the
        // store-company label, but the value shown is changeRecord.name in both cases.
        companyLabelTv.setContents(detail.changeType == 1 ? "加盟商公司名称：" : "门店公司名称：", detail.changeRecord.name);

        //申请变更内容
        SpannableTextView changeContentTv = (SpannableTextView) findViewById(R.id.tv_change_content);
        changeContentTv.setColors(nameColor, valueColor);
        changeContentTv.setSizes(nameSize, valueSize);
        changeContentTv.setContents("申请基本信息变更内容：", detail.changeRecord.selectChangeTypeDesc);

        //公司名称
        SpannableTextView companyNameTv = (SpannableTextView) findViewById(R.id.tv_company_name);
        companyNameTv.setColors(nameColor, valueColor);
        companyNameTv.setSizes(nameSize, valueSize);
        companyNameTv.setContents("公司名称(以营业执照为准)：", detail.changeRecord.companyName);

        // 公司注册地址/营业执照注册地址
        SpannableTextView licenseAddTv = (SpannableTextView) findViewById(R.id.tv_company_license_address);
        licenseAddTv.setColors(nameColor, valueColor);
        licenseAddTv.setSizes(nameSize, valueSize);
        // For changeType 1 the address row shows storeAddress. Otherwise it shows licenseAddress
        // under a different label.
        if (detail.changeType == 1) {
            licenseAddTv.setContents("公司注册地址：", detail.changeRecord.storeAddress);
        } else {
            licenseAddTv.setContents("注册地址：", detail.changeRecord.licenseAddress);
        }

        //法定代表人/负责人姓名
        SpannableTextView workerNameTv = (SpannableTextView) findViewById(R.id.tv_worker_name);
        workerNameTv.setColors(nameColor, valueColor);
        workerNameTv.setSizes(nameSize, valueSize);
        workerNameTv.setContents("法定代表人/负责人姓名：", detail.changeRecord.workName);

        //法定代表人/负责人证件号
        SpannableTextView workerIDTv = (SpannableTextView) findViewById(R.id.tv_worker_identity_no);
        workerIDTv.setColors(nameColor, valueColor);
        workerIDTv.setSizes(nameSize, valueSize);
        workerIDTv.setContents("法定代表人/负责人证件号：", detail.changeRecord.identityNo);

        //法定代表人/负责人手机号
        SpannableTextView workerPhoneTv = (SpannableTextView) findViewById(R.id.tv_worker_phone);
        workerPhoneTv.setColors(nameColor, valueColor);
        workerPhoneTv.setSizes(nameSize, valueSize);
        workerPhoneTv.setContents("法定代表人/负责人手机号：", detail.changeRecord.workPhone);

        String selectTypes = detail.changeRecord.selectChangeTypes;

        //默认显示营业执照照片
        findViewById(R.id.tv_license_old).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_license_new).setVisibility(View.VISIBLE);
        findViewById(R.id.recycler_view_license_old).setVisibility(View.VISIBLE);
        findViewById(R.id.recycler_view_license_new).setVisibility(View.VISIBLE);

        // selectChangeTypes is checked by substring. For example, "1,3" shows the company name
        // row, the three representative rows and the identity photo lists, but not the address
        // row.
        if (!TextUtils.isEmpty(selectTypes)) {
            if (selectTypes.contains("1")) {
                companyNameTv.setVisibility(View.VISIBLE);
            }
            if (selectTypes.contains("2")) {
                licenseAddTv.setVisibility(View.VISIBLE);
            }

            // Type "3" shows both the representative's text rows and their old and new identity
            // photo lists.
            if (selectTypes.contains("3")) {
                workerNameTv.setVisibility(View.VISIBLE);
                workerIDTv.setVisibility(View.VISIBLE);
                workerPhoneTv.setVisibility(View.VISIBLE);

                //负责人照片
                findViewById(R.id.tv_identity_old).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_identity_new).setVisibility(View.VISIBLE);
                findViewById(R.id.recycler_view_identity_old).setVisibility(View.VISIBLE);
                findViewById(R.id.recycler_view_identity_new).setVisibility(View.VISIBLE);
            }
        }


        //变更协议编号
        SpannableTextView changeCodeTv = (SpannableTextView) findViewById(R.id.tv_change_no);
        changeCodeTv.setColors(nameColor, valueColor);
        changeCodeTv.setSizes(nameSize, valueSize);
        changeCodeTv.setContents("变更协议编号：", detail.changeRecord.changeNo);

        //申请变更日期
        SpannableTextView changeTimeTv = (SpannableTextView) findViewById(R.id.tv_change_time);
        changeTimeTv.setColors(nameColor, valueColor);
        changeTimeTv.setSizes(nameSize, valueSize);
        changeTimeTv.setContents("变更日期：", detail.changeRecord.changeTime);

        //备注
        SpannableTextView otherRemarkTv = (SpannableTextView) findViewById(R.id.tv_other_remark);
        otherRemarkTv.setColors(nameColor, valueColor);
        otherRemarkTv.setSizes(nameSize, valueSize);
        otherRemarkTv.setContents("法务审核情况说明：", detail.changeRecord.otherDesc);

    }

    @Override
    public void addOperateRecords(List<ChangeInfoRecord.OperateRecord> operates) {
        LinearLayout operateContainerLayout = (LinearLayout) findViewById(R.id.ll_operate_container);
        // Clearing the container first means a second call, such as after a retry, replaces the
        // rows instead of adding duplicates.
        operateContainerLayout.removeAllViews();
        // A null or empty list hides both the container and its title.
        boolean isOperateEmpty = operates == null || operates.isEmpty();
        operateContainerLayout.setVisibility(isOperateEmpty ? View.GONE : View.VISIBLE);
        findViewById(R.id.tv_operate_title).setVisibility(isOperateEmpty ? View.GONE : View.VISIBLE);
        if (!isOperateEmpty) {
            int size = operates.size();
            for (int i = 0; i < size; i++) {
                ChangeInfoRecord.OperateRecord operate = operates.get(i);
                // Each row reads "userName [action] " followed by operateTime. The first row gets
                // a 16 dp top margin and later rows get 12 dp.
                operateContainerLayout.addView(createSpannableTextView(operate.userName + " [" + operate.action + "] ",
                        operate.operateTime), createParam(i == 0 ? 16 : 12));
            }

        }
    }

    /**
     * Takes any number of text segments for one SpannableTextView. The colors are the reverse of
     * setDetail: the first color is the darker one.
     */
    private SpannableTextView createSpannableTextView(String... contents) {
        SpannableTextView spannableTextView = new SpannableTextView(this);
        int nameColor = Color.parseColor("#4A4E59");
        int valueColor = Color.parseColor("#9297A6");

        int textSize = 14;
        spannableTextView.setColors(nameColor, valueColor);
        spannableTextView.setContents(contents);
        // All segments get the same 14 size, passed as a single value.
        spannableTextView.setSizes(textSize);
        return spannableTextView;
    }

    /**
     * Converts the dp value to pixels with UIUtils.getPixel and uses it for both the top and right
     * margins. For example, 16 gives 16 dp on each of those sides, with width MATCH_PARENT and
     * height WRAP_CONTENT.
     */
    private LinearLayout.LayoutParams createParam(int topMarginDp) {
        int margin = UIUtils.getPixel(topMarginDp);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        param.topMargin = margin;
        param.rightMargin = margin;
        return param;
    }

    @Override
    public RecyclerView getLicenseOldRecyclerView() {
        // Each getter looks the view up again on every call. The license lists are made visible by
        // setDetail, while the identity lists only become visible when selectChangeTypes contains
        // "3".
        return (RecyclerView) findViewById(R.id.recycler_view_license_old);
    }

    @Override
    public RecyclerView getLicenseNewRecyclerView() {
        return (RecyclerView) findViewById(R.id.recycler_view_license_new);
    }

    @Override
    public RecyclerView getIdentityOldRecyclerView() {
        return (RecyclerView) findViewById(R.id.recycler_view_identity_old);
    }

    @Override
    public RecyclerView getIdentityNewRecyclerView() {
        return (RecyclerView) findViewById(R.id.recycler_view_identity_new);
    }

    @Override
    public RecyclerView getAttachRecyclerView() {
        // No branch in setDetail changes the visibility of the attachment or sign-form lists, so
        // their visibility is left to the layout.
        return (RecyclerView) findViewById(R.id.recycler_view_attach_urls);
    }

    @Override
    public RecyclerView getSignFormRecyclerView() {
        return (RecyclerView) findViewById(R.id.recycler_view_sign_form_urls);
    }
}
