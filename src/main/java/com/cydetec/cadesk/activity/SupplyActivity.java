/*
 * Form screen for applying to sign a supplemental agreement for one franchisee. init creates
 * SupplyPresenterImpl, which reads the franchisee id and code from the intent, loads the data and
 * fills the form through the setters. Each field view is registered in the forms map under a
 * string key, and both the setters and the presenter reach the fields through findFormItem. Taps
 * on the time fields, the remark and the commit button go to the presenter. A successful commit
 * shows a toast and returns RESULT_OK after a delay.
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.activity.LoadingActivity;
import com.cydetec.cadesk.framework.task.MainThreadExecutor;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.cadesk.presenter.ISupplyPresenter;
import com.cydetec.cadesk.presenter.impl.SupplyPresenterImpl;
import com.cydetec.cadesk.view.ISupplyView;
import com.cydetec.cadesk.widget.FormItemView;
import com.cydetec.recyclerview.adapter.DefaultAdapter;

import java.util.HashMap;
import java.util.Map;

public class SupplyActivity extends LoadingActivity implements ISupplyView{
    public static final String KEY_FRANCHISEE_ID = "key_franchisee_id";

    /**
     * An int code that startForResult puts in the intent next to the franchisee id, for the
     * presenter to read.
     */
    public static final String KEY_CODE = "key_code";

    private ISupplyPresenter presenter;

    private RecyclerView recyclerView;

    private TextView tvCommit;

    /**
     * Filled in initView. A key that was never registered gives null, and every setter skips the
     * update in that case.
     */
    private Map<String, FormItemView> forms = new HashMap<>();

    private EditText etRemark;

    public static void startForResult(Activity activity, int requestCode, long franchiseeId, int code) {
        Intent intent = new Intent(activity, SupplyActivity.class);
        intent.putExtra(KEY_FRANCHISEE_ID, franchiseeId);
        intent.putExtra(KEY_CODE, code);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.act_supply_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        FixedToolbar toolbar = getToolbar();
        toolbar.setTitle("申请补充协议签约");
        toolbar.setTitleTextSize(18);
        toolbar.setTitleTextColor(UIUtils.getColor(R.color.color_FF243238));
        toolbar.inflateMenu(R.menu.menu_commit);
        MenuItem menuItem = toolbar.getMenu().findItem(R.id.menu_commit);
        if (menuItem != null) {
            View rootView = menuItem.getActionView();
            if (rootView != null) {
                // Kept as a field so that enableCommit can toggle the button later.
                tvCommit = (TextView) rootView.findViewById(R.id.tv_commit);
                if (tvCommit != null) {
                    tvCommit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            presenter.commit();
                        }
                    });
                }
            }
        }

        // The name, phone, protocol property, brand, brand name and master company fields all get
        // the same fixed content color.
        FormItemView name = (FormItemView) findViewById(R.id.form_franchisee_name);
        name.setContentColor(Color.parseColor("#9297A6"));
        forms.put("franchiserName", name);

        FormItemView phone = (FormItemView) findViewById(R.id.form_franchisee_phone);
        phone.setContentColor(Color.parseColor("#9297A6"));
        forms.put("franchiserPhone", phone);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        FormItemView pro = (FormItemView) findViewById(R.id.form_supply_pro);
        pro.setContentColor(Color.parseColor("#9297A6"));
        forms.put("xieYiProperty", pro);

        FormItemView brand = (FormItemView) findViewById(R.id.form_franchise_brand);
        brand.setContentColor(Color.parseColor("#9297A6"));
        forms.put("franchiserBrand", brand);

        FormItemView brandName = (FormItemView) findViewById(R.id.form_brand_name);
        brandName.setContentColor(Color.parseColor("#9297A6"));
        forms.put("brandName", brandName);

        FormItemView masterCompanyName = (FormItemView) findViewById(R.id.form_master_company_name);
        masterCompanyName.setContentColor(Color.parseColor("#9297A6"));
        forms.put("brandMasterCompanyName", masterCompanyName);

        // Registered like the others but with neither the content color nor a click listener.
        FormItemView companyName = (FormItemView) findViewById(R.id.form_company_name);
        forms.put("registerCompanyName", companyName);

        FormItemView startTime = (FormItemView) findViewById(R.id.form_start_time);
        // The presenter handles the tap and writes the chosen value back through setStartTime. The
        // end time works the same way through setEndTime.
        startTime.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View contentView) {
                presenter.onStartTime();
            }
        });
        forms.put("franchiseStartTime", startTime);

        FormItemView endTime = (FormItemView) findViewById(R.id.form_end_time);
        endTime.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View contentView) {
                presenter.onEndTime();
            }
        });
        forms.put("franchiseEndTime", endTime);

        etRemark = (EditText) findViewById(R.id.lim_et_remark);
        // A click goes to presenter.editRemark. Whatever text ends up in the field is read through
        // getRemark and can be replaced with setRemark.
        etRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.editRemark();
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        // Created only here. The listeners from initView read the field only when they fire.
        presenter = new SupplyPresenterImpl(this);
        presenter.init(getIntent());
        // The load comes after presenter.init so the presenter already holds the intent extras.
        presenter.loadApi();
    }

    @Override
    public void setFranchiseeName(String name) {
        // Every setter follows this pattern: look up the field by key and set its text only when
        // the field is registered.
        FormItemView formItemView = findFormItem("franchiserName");
        if(formItemView != null) formItemView.setContentText(name);
    }

    @Override
    public void setFranchiseePhone(String phone) {
        FormItemView formItemView = findFormItem("franchiserPhone");
        if(formItemView != null) formItemView.setContentText(phone);
    }

    @Override
    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void setAdapter(DefaultAdapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setSupplyPro(String pro) {
        FormItemView formItemView = findFormItem("xieYiProperty");
        if(formItemView != null) formItemView.setContentText(pro);
    }

    @Override
    public void setFranchiseBrandSelect(String s) {
        FormItemView formItemView = findFormItem("franchiserBrand");
        if(formItemView != null) formItemView.setContentText(s);
    }

    @Override
    public void setBrandName(String name) {
        FormItemView formItemView = findFormItem("brandName");
        if(formItemView != null) formItemView.setContentText(name);
    }

    @Override
    public void setMasterCompanyName(String name) {
        FormItemView formItemView = findFormItem("brandMasterCompanyName");
        if(formItemView != null) formItemView.setContentText(name);
    }

    @Override
    public void setRegisterCompanyName(String name) {
        FormItemView formItemView = findFormItem("registerCompanyName");
        if(formItemView != null) formItemView.setContentText(name);
    }

    @Override
    public void setStartTime(String time) {
        FormItemView formItemView = findFormItem("franchiseStartTime");
        if(formItemView != null) formItemView.setContentText(time);
    }

    @Override
    public void setEndTime(String time) {
        FormItemView formItemView = findFormItem("franchiseEndTime");
        if(formItemView != null) formItemView.setContentText(time);
    }

    @Override
    public void enableCommit(boolean enable) {
        // The presenter calls this to gate submission. It assumes the menu inflation in initView
        // found the commit view.
        tvCommit.setEnabled(enable);
    }

    @Override
    public void commitSuccess() {
        ToastWrapperUtil.toast("申请签约成功");
        // The toast shows first. The result and finish are posted 2000 ms later under this
        // activity's task tag, so the caller's onActivityResult gets RESULT_OK after the delay.
        MainThreadExecutor.postDelayed(getTaskTag(), new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_OK);
                finish();
            }
        }, 2000L);
    }

    @Override
    public String getRemark() {
        // A null Editable yields an empty string rather than null.
        return etRemark.getText() == null ? "" : etRemark.getText().toString();
    }

    @Override
    public void setRemark(String remark) {
        etRemark.setText(remark);
    }

    @Override
    public FormItemView findFormItem(String key) {
        // Plain map lookup, so an unknown key returns null.
        return forms.get(key);
    }

    @Override
    public SupplyActivity getActivity() {
        return this;
    }
}
