/*
 * Collects supplementary entry data for the entity-change agreement named in the toolbar title. It
 * shows four read-only rows (company, franchisee ID, legal representative's name and phone), a
 * contract-number field, a sign-date field, a photo list and a 200-character remark. A
 * DeyouProtocolBuluPresenterImpl is created in init() and given the launching Intent. It drives
 * the screen through the IDeyouProtocolBuluView callbacks: it fills the rows, reads and writes
 * form fields by key, uses the photo RecyclerView, and handles date picking, activity results and
 * the commit. The toolbar commit button only opens a confirmation dialog; presenter.commit() runs
 * from its confirm button, and success returns RESULT_OK after a one-second delay.
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.activity.LoadingActivity;
import com.cydetec.cadesk.framework.task.MainThreadExecutor;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.cadesk.presenter.IDeyouProtocolBuluPresenter;
import com.cydetec.cadesk.presenter.impl.DeyouProtocolBuluPresenterImpl;
import com.cydetec.cadesk.presenter.impl.IDeyouProtocolBuluView;
import com.cydetec.cadesk.widget.LimitEditTextView;
import com.cydetec.common.dialog.AlertDialog;
import com.cydetec.cadesk.widget.FormItemView;
import com.cydetec.cadesk.widget.SpannableTextView;

import java.util.HashMap;
import java.util.Map;

public class DeyouProtocolBuluActivity extends LoadingActivity
        implements IDeyouProtocolBuluView {

    /**
     * Extra keys used by startForResult. This class never reads them itself; the whole Intent is
     * handed to presenter.init().
     */
    public static final String KEY_COMPANY_NAME = "key_company_name";
    public static final String KEY_FRANCHISER_ID = "key_franchiser_id";
    public static final String KEY_NAME = "key_name";
    public static final String KEY_PHONE = "key_phone";

    private SpannableTextView tvCompanyName;
    private SpannableTextView tvFranchiseId;
    private SpannableTextView tvName;

    private SpannableTextView tvPhone;
    private RecyclerView photoRecyclerView;
    /**
     * Form fields indexed by the keys the presenter passes to getFormItem and setFormItemContent.
     * Only the two keys put in initView exist, so any other key yields null.
     */
    private Map<String, FormItemView> formViews = new HashMap<>();
    private LimitEditTextView tvRemark;
    /**
     * Stored by setCompanyName so that showDialog can name the company in its message.
     */
    private String companyName;

    //==========================================================================
    //   init metods
    //==========================================================================
    public static void startForResult(Activity activity, String companyName, String franchiser_id
            , String name, String phone, int requestCode) {
        // Bundles the four display values as extras and starts this screen for a result. After a
        // successful commit the caller's onActivityResult receives RESULT_OK with the given
        // requestCode.
        Intent intent = new Intent(activity, DeyouProtocolBuluActivity.class);

        intent.putExtra(KEY_COMPANY_NAME, companyName);
        intent.putExtra(KEY_FRANCHISER_ID, franchiser_id);
        intent.putExtra(KEY_NAME, name);
        intent.putExtra(KEY_PHONE, phone);

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Every info row gets the same two-color pair; setContents later fills each row with a label
     * and a value.
     */
    private static void setColors(SpannableTextView spannableTextView) {
        spannableTextView.setColors(Color.parseColor("#9197A7"),
                Color.parseColor("#4A4E59"));
    }

    //==========================================================================
    //      子类重写方法
    //==========================================================================
    private IDeyouProtocolBuluPresenter presenter;

    @Override
    protected int getLayoutRes() {
        return R.layout.act_deyou_protocol_bulu;
    }

    @Override
    protected void init() {
        // The presenter exists only after this runs. onActivityResult forwards to it
        // unconditionally, while onDestroy checks it for null first.
        presenter = new DeyouProtocolBuluPresenterImpl(this);
        presenter.init(getIntent());
    }

    @Override
    protected void initView() {
        FixedToolbar toolbar = getToolbar();
        toolbar.setTitleTextSize(18);
        toolbar.setTitle("德佑主体变更协议补录");
        // The commit button lives inside the menu item's action view, so the click listener goes
        // on the inner tv_commit view. Each lookup is null-checked; if any one is missing, the
        // screen has no commit action at all.
        toolbar.inflateMenu(R.menu.menu_commit);
        MenuItem item = toolbar.getMenu().findItem(R.id.menu_commit);
        if (item != null) {
            View actionView = item.getActionView();
            if (actionView != null) {
                View viewById = actionView.findViewById(R.id.tv_commit);
                if (viewById != null) {

                    viewById.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //弹窗显示
                            showDialog();
                        }
                    });
                }
            }
        }

        tvCompanyName = (SpannableTextView) findViewById(R.id.tv_company_name);
        setColors(tvCompanyName);
        tvFranchiseId = (SpannableTextView) findViewById(R.id.tv_franchise_id);
        setColors(tvFranchiseId);
        tvName = (SpannableTextView) findViewById(R.id.tv_name);
        setColors(tvName);
        tvPhone = (SpannableTextView) findViewById(R.id.tv_phone);
        setColors(tvPhone);

        photoRecyclerView = (RecyclerView) findViewById(R.id.photo_recycler_view);

        // These string keys are the names the presenter uses for the fields; renaming one here
        // without changing the presenter makes its lookups return null.
        FormItemView formNumber = (FormItemView) findViewById(R.id.form_number);
        formViews.put("transContractCode", formNumber);

        FormItemView formDate = (FormItemView) findViewById(R.id.form_date);
        formViews.put("transContractSignDate", formDate);
        // This view only routes the tap; presenter.chooseDate() does the picking.
        formDate.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View v) {
                presenter.chooseDate();
            }
        });

        tvRemark = (LimitEditTextView) findViewById(R.id.tv_remark);
        tvRemark.setTitle("备注");
        // The remark widget itself caps input at 200 characters.
        tvRemark.setLimit(200);
    }

    /**
     * Commit happens only from onConfirm. onCancel does nothing here, so choosing the cancel
     * button leaves all input untouched.
     */
    private void showDialog() {
        AlertDialog build = new AlertDialog.Builder()
                .title("德佑主体变更签约")
                .titleColor(Color.parseColor("#253238"))
                .titleSize(18)
                .content("您正在提交\"" + companyName + "\"的德佑主体变更协议补录信息")
                .contentColors(new int[]{Color.parseColor("#9297A6")})
                .cancel("返回修改")
                .confirm("确认无误")
                .build();
        build.setOnClickListener(new AlertDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                //提交
                presenter.commit();

            }

            @Override
            public void onCancel() {

            }
        });
        build.show(getSupportFragmentManager());
    }

    @Override
    public void setCompanyName(String str) {
        // Cached before display so the confirmation dialog can quote it.
        this.companyName = str;
        tvCompanyName.setContents("公司名称: ", str);
    }

    @Override
    public void setFranchiseId(String str) {
        tvFranchiseId.setContents("加盟商ID: ", str);
    }

    @Override
    public void setName(String str) {
        tvName.setContents("法定代表人姓名: ", str);
    }

    @Override
    public void setPhone(String str) {
        tvPhone.setContents("法定代表人联系方式: ", str);
    }

    @Override
    public RecyclerView getPhotoRecyclerView() {
        return photoRecyclerView;
    }

    @Override
    public FormItemView getFormItem(String key) {
        // Returns null for keys not registered in initView; setFormItemContent relies on this to
        // skip such keys silently.
        return formViews.get(key);
    }

    @Override
    public void setFormItemContent(String key, String content) {
        FormItemView formView = getFormItem(key);
        if (formView != null)
            formView.setContentText(content);
    }


    @Override
    public String getRemarkContent() {
        return tvRemark.getContent();
    }

    @Override
    public void commitSuccess() {
        // The toast shows first, then the screen stays up for 1000 ms before showSuccess,
        // RESULT_OK and finish. The runnable is posted under getTaskTag(), so onDestroy can cancel
        // it if the screen goes away before it fires.
        ToastWrapperUtil.toast("提交成功");
        MainThreadExecutor.postDelayed(getTaskTag(), new Runnable() {
            @Override
            public void run() {
                showSuccess();
                setResult(Activity.RESULT_OK);
                finish();
            }
        }, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the presenter regardless of requestCode.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending tagged tasks, including the delayed finish from commitSuccess, before the
        // presenter is released.
        MainThreadExecutor.cancelAllRunnables(getTaskTag());
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    /**
     * Exposes this concrete activity to the presenter through the view interface.
     */
    @Override
    public DeyouProtocolBuluActivity getActivity() {
        return this;
    }
}
