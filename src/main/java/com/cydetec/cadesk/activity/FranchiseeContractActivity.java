/*
 * Drives a contract-signing application form for one franchisee, with
 * FranchiseeContractPresenterImpl holding the logic. startForResult packs the franchisee id and
 * contract type into the Intent, and init creates the presenter, passes it that Intent and calls
 * loadApi. initView stores form rows in the forms map under string tags and routes row, remark and
 * commit clicks to presenter methods. The presenter fills rows back through per-field setters that
 * look up those same tags, and it configures the list through pass-through RecyclerView methods.
 * After a successful commit, commitSuccess returns RESULT_OK to the caller after a delay.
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
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.cadesk.presenter.IFranchiseeContractPresenter;
import com.cydetec.cadesk.presenter.impl.FranchiseeContractPresenterImpl;
import com.cydetec.cadesk.view.IFranchiseeContractView;
import com.cydetec.cadesk.widget.FormItemView;
import com.cydetec.recyclerview.adapter.DefaultAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * 申请主合同签约
 */

public class FranchiseeContractActivity extends LoadingActivity implements IFranchiseeContractView {
    /**
     * Extras carried in the Intent that init passes to the presenter: KEY_FRANCHISEE_ID holds a
     * long id and KEY_CODE an int contract type.
     */
    public static final String KEY_FRANCHISEE_ID = "key_franchisee_id";
    public static final String KEY_CODE = "key_code";

    private IFranchiseeContractPresenter presenter;
    private TextView tvCommit;
    /**
     * Tag-to-row registry filled in initView; every setter and findFormItem look rows up here, so
     * tags must match exactly, e.g. setStartTime writes the row registered as
     * "franchiseStartTime".
     */
    private Map<String, FormItemView> forms = new HashMap<>();
    private RecyclerView recyclerView;
    private EditText etRemark;

    /**
     * The caller receives requestCode code in its onActivityResult, with RESULT_OK after a
     * successful commit (see commitSuccess).
     */
    public static void startForResult(Activity activity, int code, long franchiseeId, int contractType) {
        Intent intent = new Intent(activity, FranchiseeContractActivity.class);
        intent.putExtra(KEY_FRANCHISEE_ID, franchiseeId);
        intent.putExtra(KEY_CODE, contractType);
        activity.startActivityForResult(intent, code);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All results are forwarded unchanged, whatever their request code, so results of screens
        // the presenter opens reach it.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is assigned only in init, so it is null if the activity is destroyed before
        // init ran.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.act_franchisee_contract_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        FixedToolbar titleToolbar = getToolbar();
        titleToolbar.setTitle("申请主合同签约");
        titleToolbar.setTitleTextSize(18);
        titleToolbar.inflateMenu(R.menu.menu_commit);
        MenuItem commitItem = titleToolbar.getMenu().findItem(R.id.menu_commit);
        if (commitItem != null) {
            View commitView = commitItem.getActionView();
            if (commitView != null) {
                // The commit button is the tv_commit TextView inside the menu item's action view;
                // the listener is set only if the item, its action view and the text view all
                // exist.
                tvCommit = (TextView) commitView.findViewById(R.id.tv_commit);
                if (tvCommit != null) {
                    tvCommit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // presenter is read at click time, so it only has to be assigned by
                            // init before the first tap.
                            presenter.commit();
                        }
                    });
                }
            }
        }

        // The name, phone and supply-property rows get a fixed content color and no click
        // listener; they are written only through setFranchiseeName, setFranchiseePhone and
        // setSupplyPro.
        FormItemView formItemView = (FormItemView) findViewById(R.id.form_franchisee_name);
        formItemView.setContentColor(Color.parseColor("#9297A6"));
        forms.put("franchiserName", formItemView);

        formItemView = (FormItemView) findViewById(R.id.form_franchisee_phone);
        formItemView.setContentColor(Color.parseColor("#9297A6"));
        forms.put("franchiserPhone", formItemView);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        formItemView = (FormItemView) findViewById(R.id.form_supply_pro);
        formItemView.setContentColor(Color.parseColor("#9297A6"));
        forms.put("xieYiProperty", formItemView);

        // The brand, brand-name and master-company rows start a presenter action from their
        // content area, and each has a matching setter that writes into the same tag.
        formItemView = (FormItemView) findViewById(R.id.form_franchise_brand);
        forms.put("franchiserBrand", formItemView);
        formItemView.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View view) {
                presenter.chooseFranchiseBrandSelect();
            }
        });
        formItemView = (FormItemView) findViewById(R.id.form_brand_name);
        forms.put("brandName", formItemView);
        formItemView.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View view) {
                presenter.chooseBrandName();
            }
        });
        formItemView = (FormItemView) findViewById(R.id.form_master_company_name);
        forms.put("brandMasterCompanyName", formItemView);
        formItemView.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View view) {
                presenter.chooseMasterCompanyName();
            }
        });

        // The company-name and intent-money rows get neither a color nor a listener here; they are
        // written through setRegisterCompanyName and setIntentMoney.
        formItemView = (FormItemView) findViewById(R.id.form_company_name);
        forms.put("registerCompanyName", formItemView);
        formItemView = (FormItemView) findViewById(R.id.form_intent_money);
        forms.put("intentMoney", formItemView);

        // The start and end time rows route clicks to onStartTime and onEndTime and are written
        // back by setStartTime and setEndTime.
        formItemView = (FormItemView) findViewById(R.id.form_start_time);
        formItemView.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View view) {
                presenter.onStartTime();
            }
        });
        forms.put("franchiseStartTime", formItemView);
        formItemView = (FormItemView) findViewById(R.id.form_end_time);
        formItemView.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View view) {
                presenter.onEndTime();
            }
        });
        forms.put("franchiseEndTime", formItemView);
        etRemark = (EditText) findViewById(R.id.lim_et_remark);
        // A click on the remark field goes to presenter.editRemark; its text can also be set
        // through setRemark and is read back by getRemark.
        etRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.editRemark();
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        // The presenter receives the launching Intent, with its id and type extras, before loadApi
        // is called.
        presenter = new FranchiseeContractPresenterImpl(this);
        presenter.init(getIntent());
        presenter.loadApi();
    }

    @Override
    public void setFranchiseeName(String name) {
        // This setter and the ones below look up a fixed tag and do nothing when no row is
        // registered under it.
        FormItemView formItemView = findFormItem("franchiserName");
        if (formItemView != null) {
            formItemView.setContentText(name);
        }
    }

    @Override
    public void setFranchiseePhone(String phone) {
        FormItemView formItemView = findFormItem("franchiserPhone");
        if (formItemView != null) {
            formItemView.setContentText(phone);
        }
    }

    @Override
    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        // In this class recyclerView is configured only through this and the next two pass-through
        // methods.
        recyclerView.addItemDecoration(decoration);
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        recyclerView.setLayoutManager(manager);
    }

    @Override
    public void setAdapter(DefaultAdapter adapter) {
        // The cast succeeds only if the DefaultAdapter object is also a RecyclerView.Adapter;
        // otherwise a ClassCastException is thrown here.
        recyclerView.setAdapter((RecyclerView.Adapter) adapter);
    }

    @Override
    public void setSupplyPro(String pro) {
        FormItemView formItemView = findFormItem("xieYiProperty");
        if (formItemView != null) {
            formItemView.setContentText(pro);
        }
    }

    @Override
    public void setFranchiseBrandSelect(String value) {
        FormItemView formItemView = findFormItem("franchiserBrand");
        if (formItemView != null) {
            formItemView.setContentText(value);
        }
    }

    @Override
    public void setBrandName(String name) {
        FormItemView formItemView = findFormItem("brandName");
        if (formItemView != null) {
            formItemView.setContentText(name);
        }
    }

    @Override
    public void setMasterCompanySelect(String value) {
        FormItemView formItemView = findFormItem("brandMasterCompanyName");
        if (formItemView != null) {
            formItemView.setContentText(value);
        }
    }

    @Override
    public void setRegisterCompanyName(String value) {
        FormItemView formItemView = findFormItem("registerCompanyName");
        if (formItemView != null) {
            formItemView.setContentText(value);
        }
    }

    @Override
    public void setIntentMoney(String value) {
        FormItemView formItemView = findFormItem("intentMoney");
        if (formItemView != null) {
            formItemView.setContentText(value);
        }
    }

    @Override
    public void setStartTime(String value) {
        FormItemView formItemView = findFormItem("franchiseStartTime");
        if (formItemView != null) {
            formItemView.setContentText(value);
        }
    }

    @Override
    public void setEndTime(String value) {
        FormItemView formItemView = findFormItem("franchiseEndTime");
        if (formItemView != null) {
            formItemView.setContentText(value);
        }
    }

    @Override
    public void enableCommit(boolean clickable) {
        tvCommit.setEnabled(clickable);
    }

    @Override
    public void commitSuccess() {
        // Toast first, then after 2 * 1000 = 2000 ms set RESULT_OK and finish, giving the message
        // time to show; the delayed task is posted under this activity's task tag.
        ToastWrapperUtil.toast("申请签约成功");
        MainThreadExecutor.postDelayed(getTaskTag(), new Runnable() {
            @Override
            public void run() {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }, 2 * 1000);
    }

    @Override
    public String getRemark() {
        // A null Editable becomes an empty string, so callers never receive null.
        return etRemark.getText() == null ? "" : etRemark.getText().toString();
    }

    @Override
    public void setRemark(String remark) {
        etRemark.setText(remark);
    }

    @Override
    public FormItemView findFormItem(String tag) {
        // Returns null for tags not put into forms by initView; the setters above rely on this to
        // skip missing rows.
        return forms.get(tag);
    }

    @Override
    public FranchiseeContractActivity getActivity() {
        // Exposes the activity itself, with its concrete type, to callers of the view interface.
        return this;
    }
}
