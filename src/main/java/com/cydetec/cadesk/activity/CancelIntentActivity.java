/*
 * Shows a form for applying to cancel an intent agreement and returns RESULT_OK to the caller once
 * it has been submitted. startForResult puts the franchisee id into the intent, and init hands
 * that intent to the presenter before calling loadApi. initView registers each FormItemView in
 * formItems under a string key, and the presenter reads and fills fields only through those keys.
 * The toolbar commit button and the sign-time field send their clicks to the presenter.
 * commitSuccess shows a toast, then sets the result and closes the screen after a delay.
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.activity.LoadingActivity;
import com.cydetec.cadesk.framework.task.MainThreadExecutor;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.cadesk.presenter.ICancelIntentPresenter;
import com.cydetec.cadesk.presenter.impl.CancelIntentPresenterImpl;
import com.cydetec.cadesk.view.ICancelIntentView;
import com.cydetec.cadesk.widget.FormItemView;
import com.cydetec.cadesk.widget.LimitEditTextView;

import java.util.HashMap;
import java.util.Map;

/**
 * 取消协议
 */
public class CancelIntentActivity extends LoadingActivity implements ICancelIntentView {

    /**
     * Extra key for the franchisee id, stored as a long. The presenter receives the whole intent,
     * so whatever reads the id must use this same key.
     */
    public static final String KEY_FRANCHISEE_ID = "franchiser_id";

    private ICancelIntentPresenter presenter;
    private TextView commitTv;

    private LimitEditTextView remarkEt;
    /**
     * Maps the field keys used by getFormItem, getFormContent and setFormContent to their views. A
     * key that is not registered in initView gets null, an empty string or a silent no-op.
     */
    private Map<String, FormItemView> formItems = new HashMap<>();

    public static void startForResult(Activity activity, int requestCode, long franchiseeId) {
        Intent intent = new Intent(activity, CancelIntentActivity.class);
        intent.putExtra(KEY_FRANCHISEE_ID, franchiseeId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.act_intent_cancel_layout;
    }

    @Override
    protected void initView() {

        // Pans the window instead of resizing it, so the field with focus stays visible while the
        // soft keyboard is open.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        FixedToolbar toolbar = getToolbar();
        toolbar.setTitle("申请退意向协议");
        toolbar.setTitleTextSize(18);
        toolbar.setTitleTextColor(UIUtils.getColor(R.color.color_FF243238));

        toolbar.inflateMenu(R.menu.menu_commit);
        // The commit button is a TextView inside the menu item's action view. The lookup only
        // works after inflateMenu has added the item.
        commitTv = (TextView) toolbar.getMenu().findItem(R.id.menu_commit)
                    .getActionView()
                    .findViewById(R.id.tv_commit);
        commitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation and submission belong to the presenter, which can switch this button
                // on and off through enableCommit.
                presenter.commit();
            }
        });

        FormItemView signTimeItem = (FormItemView) findViewById(R.id.form_contract_sign_time);
        signTimeItem.setFormClickListener(new FormItemView.IFormClickListener() {
            @Override
            public void onFormClick(View view) {
                presenter.selectSignTime();
            }
        });
        formItems.put("cancelIntentTime", signTimeItem);

        FormItemView brandItem = (FormItemView) findViewById(R.id.form_franchisee_brand);
        formItems.put("franchiserBrand", brandItem);

        FormItemView brandNameItem = (FormItemView) findViewById(R.id.form_brand_name);
        formItems.put("brandName", brandNameItem);

        FormItemView brandMCItem = (FormItemView) findViewById(R.id.form_master_company_name);
        formItems.put("brandMasterCompanyName", brandMCItem);

        FormItemView companyNameItem = (FormItemView) findViewById(R.id.form_company_name);
        formItems.put("registerCompanyName", companyNameItem);

        FormItemView storeCountItem = (FormItemView) findViewById(R.id.form_store_count);
        formItems.put("storeCount", storeCountItem);

        remarkEt = (LimitEditTextView) findViewById(R.id.lim_et_remark);
        remarkEt.setTitle("备注");
    }

    @Override
    protected void init() {

        // The presenter is built here around this view and reads the intent extras in init before
        // loadApi starts loading.
        presenter = new CancelIntentPresenterImpl(this);
        presenter.init(getIntent());
        presenter.loadApi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is only assigned in init, so it can still be null when the activity is
        // destroyed.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public CancelIntentActivity getActivity() {
        return this;
    }

    @Override
    public FormItemView getFormItem(String key) {
        return formItems.get(key);
    }

    @Override
    public String getFormContent(String key) {
        FormItemView itemView = formItems.get(key);
        if (itemView == null) {
            // An unregistered key returns an empty string rather than null, so callers can treat
            // it as a blank field.
            return "";
        }
        return itemView.getEditContent();
    }

    @Override
    public void setFormContent(String key, String content) {
        FormItemView itemView = formItems.get(key);
        if (itemView == null) {
            return;
        }
        itemView.setContentText(content);
    }

    @Override
    public String getRemarkContent() {
        return remarkEt.getContent();
    }

    @Override
    public void commitSuccess() {
        ToastWrapperUtil.toast("提交成功");
        // The 2000 ms delay keeps the toast on screen before finishing. RESULT_OK tells the caller
        // of startForResult that the submission went through.
        MainThreadExecutor.postDelayed(getTaskTag(), new Runnable() {
            @Override
            public void run() {
                setResult(Activity.RESULT_OK);
                CancelIntentActivity.this.finish();
            }
        }, 2000);
    }

    @Override
    public void enableCommit(boolean enable) {
        commitTv.setEnabled(enable);
    }

    @Override
    public void toast(String msg) {
        ToastWrapperUtil.toast(msg);
    }
}
