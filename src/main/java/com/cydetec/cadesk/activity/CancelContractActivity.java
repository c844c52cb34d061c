/*
 * Form screen for applying to end a contract. It shows franchisee details, brand, registered
 * company name, a cancel reason and a remark, with a commit button in the toolbar. The launching
 * Intent carries an entity id, an integer type, a title and a cancel source; the type picks which
 * presenter drives the screen, and that presenter is given the Intent and then loads data. Through
 * ICancelContractView the presenter fills the forms, sets up the RecyclerView, turns commit on or
 * off and reacts to taps on the brand, reason and remark fields. After a successful commit a toast
 * is shown, and the screen closes with RESULT_OK two seconds later.
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.activity.LoadingActivity;
import com.cydetec.cadesk.framework.task.MainThreadExecutor;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.cadesk.presenter.ICancelContractPresenter;
import com.cydetec.cadesk.presenter.impl.DelistingPresenterImpl;
import com.cydetec.cadesk.presenter.impl.ExitStorePresenterImpl;
import com.cydetec.cadesk.view.ICancelContractView;
import com.cydetec.cadesk.widget.AppendTextView;
import com.cydetec.cadesk.widget.FormItemView;
import com.cydetec.recyclerview.adapter.DefaultAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 取消合约
 */

public class CancelContractActivity extends LoadingActivity implements ICancelContractView {

    public static final String KEY_TYPE = "key_type";
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_ENTITYID_ID = "key_entityid_id";
    public static final String KEY_CANCEL_SOURCE = "key_cancel_source";

    /**
     * Either DelistingPresenterImpl or ExitStorePresenterImpl, chosen in init from the type extra.
     */
    private ICancelContractPresenter presenter;

    private TextView tvDefine;
    private AppendTextView tvExpain;
    private RecyclerView recyclerView;
    private TextView tvCommit;
    private EditText etRemark;
    /**
     * Form rows by key (franchiserName, franchiserPhone, franchiserBrand, brandName,
     * registerCompanyName and cancelContractReason); findItem and every setter look them up here.
     */
    private Map<String, FormItemView> forms = new HashMap<>();

    /**
     * Short form that passes "BD" as the cancel source.
     */
    public static void startForResult(Activity activity, int requestCode, long entityId, int type, String title) {
        startForResult(activity, requestCode, entityId, type, title, "BD");
    }

    public static void startForResult(Activity activity, int requestCode, long entityId, int type, String title, String cancelSource) {
        Intent intent = new Intent(activity, CancelContractActivity.class);
        intent.putExtra(KEY_ENTITYID_ID, entityId);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_CANCEL_SOURCE, cancelSource);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Every result goes to the presenter once it exists; no request code is filtered here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.act_cancel_contract_layout;
    }

    /**
     * Builds the toolbar with a commit button and a title made of a fixed prefix plus the
     * KEY_TITLE extra. It styles the explanation text and registers each form row under its key.
     * The tap handlers read the presenter field when tapped, not when they are registered.
     */
    @Override
    protected void initView() {
        super.initView();
        FixedToolbar toolbar = getToolbar();
        toolbar.setTitleTextSize(18);
        toolbar.inflateMenu(R.menu.menu_commit);
        MenuItem menuItem = toolbar.getMenu().findItem(R.id.menu_commit);
        if (menuItem != null) {
            View actionView = menuItem.getActionView();
            if (actionView != null) {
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
        toolbar.setTitle("申请" + getIntent().getStringExtra(KEY_TITLE));
        tvDefine = (TextView) findViewById(R.id.tv_cancel_define);
        tvExpain = (AppendTextView) findViewById(R.id.tv_cancel_explain);
        int redColor = Color.parseColor("#FF0000");
        tvExpain.setColor(redColor, redColor);
        tvExpain.setSize(14);

        FormItemView showForm = (FormItemView) findViewById(R.id.form_franchisee_name);
        forms.put("franchiserName", showForm);
        FormItemView showPhone = (FormItemView) findViewById(R.id.form_franchisee_phone);
        forms.put("franchiserPhone", showPhone);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        FormItemView branchTypeForm = (FormItemView) findViewById(R.id.form_franchise_brand); // 品牌
        forms.put("franchiserBrand", branchTypeForm);
        // The brand row acts only while the presenter's enableEditBranchType returns true;
        // otherwise the tap does nothing. The brand-name row below follows the same rule with
        // enableEditBranchName.
        branchTypeForm.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View v) {
                if (presenter.enableEditBranchType()) {
                    presenter.branchType();
                }
            }
        });
        FormItemView branchNameForm = (FormItemView) findViewById(R.id.form_brand_name); // 品牌
        forms.put("brandName", branchNameForm);
        branchNameForm.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View v) {
                if (presenter.enableEditBranchName()) {
                    presenter.branchName();
                }
            }
        });
        FormItemView registerNameForm = (FormItemView) findViewById(R.id.form_company_name);
        forms.put("registerCompanyName", registerNameForm);
        FormItemView cancelForm = (FormItemView) findViewById(R.id.form_cancel_reason); //解约原因
        forms.put("cancelContractReason", cancelForm);
        // Unlike the two brand rows, the reason row always passes the tap on to the presenter.
        cancelForm.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View v) {
                presenter.cancelContractReasonSelect();
            }
        });
        etRemark = (EditText) findViewById(R.id.lim_et_remark);
        etRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.editRemark();
            }
        });
    }

    /**
     * Type 1 or 4 selects DelistingPresenterImpl; every other value, including 0 when the extra is
     * missing, selects ExitStorePresenterImpl. For example, type 2 gives new
     * ExitStorePresenterImpl(this, 2). init(getIntent()) always runs before the first loadApi.
     */
    @Override
    protected void init() {
        super.init();
        int type = getIntent().getIntExtra(KEY_TYPE, 0);
        if (type == 1 || type == 4) {
            presenter = new DelistingPresenterImpl(this, type);
        } else {
            presenter = new ExitStorePresenterImpl(this, type);
        }
        presenter.init(getIntent());
        presenter.loadApi();
    }

    @Override
    public void onRetry() {
        super.onRetry();
        presenter.loadApi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    /**
     * A null or empty define hides the line with GONE, so it takes no space.
     */
    @Override
    public void setDefine(String define) {
        tvDefine.setText(define);
        tvDefine.setVisibility(TextUtils.isEmpty(define) ? View.GONE : View.VISIBLE);
    }

    /**
     * The label and the explanation are passed as two parts, both shown in the red color and size
     * set in initView.
     */
    @Override
    public void setExplain(String explain) {
        tvExpain.setText("说明:  ", explain);
    }

    @Override
    public void setFranchiseeName(String name) {
        FormItemView item = findItem("franchiserName");
        if (item != null) {
            item.setContentText(name);
        }
    }

    @Override
    public void setFranchiseePhone(String phone) {
        FormItemView item = findItem("franchiserPhone");
        if (item != null) {
            item.setContentText(phone);
        }
    }

    @Override
    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        recyclerView.addItemDecoration(decor);
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        recyclerView.setLayoutManager(manager);
    }

    /**
     * At runtime the adapter must also be a RecyclerView.Adapter; any other DefaultAdapter makes
     * this cast throw ClassCastException.
     */
    @Override
    public void setAdapter(DefaultAdapter adapter) {
        recyclerView.setAdapter((RecyclerView.Adapter) adapter);
    }

    @Override
    public void setBranchSelect(String branchType) {
        FormItemView item = findItem("franchiserBrand");
        if (item != null) {
            item.setContentText(branchType);
        }
    }

    @Override
    public void setBranchName(String branchName) {
        FormItemView item = findItem("brandName");
        if (item != null) {
            item.setContentText(branchName);
        }
    }

    @Override
    public void setCompanyName(String registerName) {
        FormItemView item = findItem("registerCompanyName");
        if (item != null) {
            item.setContentText(registerName);
        }
    }

    @Override
    public void setCancelReason(String cancelReason) {
        FormItemView item = findItem("cancelContractReason");
        if (item != null) {
            item.setContentText(cancelReason);
        }
    }

    /**
     * Never returns null: a null Editable gives an empty string.
     */
    @Override
    public String getRemark() {
        Editable editable = etRemark.getText();
        if (editable != null) {
            return editable.toString();
        }
        return "";
    }

    @Override
    public void setRemark(String remark) {
        etRemark.setText(remark);
    }

    /**
     * Changes the row's title, not its content, so the label of the reason row can vary.
     */
    @Override
    public void setCancelReasonTitle(String cancelReason) {
        FormItemView item = findItem("cancelContractReason");
        if (item != null) {
            item.setTitle(cancelReason);
        }
    }

    @Override
    public void focusableRegisterName(boolean focusable) {
        FormItemView item = findItem("registerCompanyName");
        if (item != null) {
            item.setFocus(focusable);
        }
    }

    @Override
    public void enableCommit(boolean enable) {
        tvCommit.setEnabled(enable);
    }

    /**
     * Shows the success toast, then after 2000 ms sets RESULT_OK and finishes. The delayed task is
     * posted under getTaskTag().
     */
    @Override
    public void commitSuccess() {
        ToastWrapperUtil.toast("申请解约成功");
        MainThreadExecutor.postDelayed(getTaskTag(), new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_OK);
                finish();
            }
        }, 2000);
    }

    /**
     * Returns null for a key not in forms, which is why each setter checks before use.
     */
    @Override
    public FormItemView findItem(String key) {
        return forms.get(key);
    }

    /**
     * Returns the row's edited text, or an empty string for an unknown key.
     */
    @Override
    public String getFormItemContent(String key) {
        FormItemView formItemView = findItem(key);
        if (formItemView != null) {
            return formItemView.getEditContent();
        }
        return "";
    }

    @Override
    public CancelContractActivity getActivity() {
        return this;
    }
}
