/*
 * A form screen for applying for a legal due-diligence investigation; the presenter holds the
 * logic. The caller passes a type, an entity id and a franchisee id, which the presenter reads
 * from the intent before loading data. The form items are kept in a map under string tags, and the
 * presenter reads and fills them by tag through findFormItem, findFormItemContent and
 * setFormItemContent. The toolbar's commit action calls presenter.commit. On commitSuccess the
 * screen shows a toast, waits two seconds, sets RESULT_OK and finishes. Results from screens
 * opened by the presenter are passed back to it through onActivityResult.
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.activity.LoadingActivity;
import com.cydetec.cadesk.framework.task.MainThreadExecutor;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.cadesk.presenter.IInvestigationPresenter;
import com.cydetec.cadesk.presenter.impl.InvestigationPresenterImpl;
import com.cydetec.cadesk.view.IInvestigationView;
import com.cydetec.cadesk.widget.FormItemView;
import com.cydetec.recyclerview.adapter.DefaultAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * @describe 申请法务尽职调查
 */
public class InvestigationActivity extends LoadingActivity implements IInvestigationView {
    /**
     * Intent extra keys filled by startForResult; the presenter reads them from the intent given
     * to presenter.init.
     */
    public static final String TYPE = "type_";
    public static final String ENTITYID = "entityId_";
    public static final String FRANCHISEE_ID = "franchisee_id";

    private TextView tvCommit;
    private RecyclerView recyclerView;
    private View brandContainer;

    /**
     * The tags used as keys here are the names the presenter must use. An unknown tag gives null
     * from findFormItem, an empty string from findFormItemContent, and no effect in
     * setFormItemContent.
     */
    private Map<String, FormItemView> forms = new HashMap<>();

    private IInvestigationPresenter presenter;

    public static void startForResult(Activity activity, int requestCode, int type, long entityId, long franchiseeId) {
        Intent intent = new Intent(activity, InvestigationActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(ENTITYID, entityId);
        intent.putExtra(FRANCHISEE_ID, franchiseeId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.act_investigation_layout;
    }

    @Override
    protected void initView() {
        super.initView();

        FixedToolbar toolbar = getToolbar();
        toolbar.setTitle("申请法务尽职调查");
        toolbar.setTitleTextSize(18);
        toolbar.setTitleTextColor(UIUtils.getColor(R.color.color_FF243238));
        // The commit button is a TextView inside the menu item's action view. Each level is
        // null-checked, so if any is missing the commit action gets no click handler.
        toolbar.inflateMenu(R.menu.menu_commit);
        MenuItem menuItem = toolbar.getMenu().findItem(R.id.menu_commit);
        if (menuItem != null) {
            View actionView = menuItem.getActionView();
            if (actionView != null) {
                tvCommit = actionView.findViewById(R.id.tv_commit);
                if (tvCommit != null) {
                    tvCommit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The presenter is assigned in init, so this click relies on init
                            // having run.
                            presenter.commit();
                        }
                    });
                }
            }
        }

        FormItemView franchiseBrand = findViewById(R.id.form_franchisee_brand);
        forms.put("franchiserBrand", franchiseBrand);
        // The three brand items do not set their own values on tap; each tap only calls the
        // matching presenter chooser.
        franchiseBrand.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View content) {
                presenter.chooseFranchiseBrandSelect();
            }
        });

        FormItemView brandNameView = findViewById(R.id.form_brand_name);
        forms.put("brandName", brandNameView);
        brandNameView.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View content) {
                presenter.chooseBrandName();
            }
        });

        FormItemView masterCompanyName = findViewById(R.id.form_master_company_name);
        forms.put("brandMasterCompanyName", masterCompanyName);
        masterCompanyName.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View content) {
                presenter.chooseMasterCompanyName();
            }
        });

        FormItemView franchiseeName = findViewById(R.id.form_franchisee_name);
        // Name and phone get a grey content colour and no click listener; their text comes from
        // setFranchiseeName and setFranchiseePhone.
        franchiseeName.setContentColor(Color.parseColor("#9297A6"));
        forms.put("name", franchiseeName);

        FormItemView franchiseePhone = findViewById(R.id.form_franchisee_phone);
        franchiseePhone.setContentColor(Color.parseColor("#9297A6"));
        forms.put("phone", franchiseePhone);

        recyclerView = findViewById(R.id.recycler_view);
        brandContainer = findViewById(R.id.ll_brand_container);
    }

    @Override
    protected void init() {
        super.init();

        presenter = new InvestigationPresenterImpl(this);
        presenter.init(getIntent());
        // The presenter needs the intent before loadApi can use the ids passed in it.
        presenter.loadApi();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is forwarded whatever its request or result code, and the presenter decides
        // what to do with it.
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
    public void setFranchiseeName(String name) {
        // Goes through the "name" tag, so it does nothing if that item was not registered.
        setFormItemContent("name", name);
    }

    @Override
    public void setFranchiseePhone(String phone) {
        setFormItemContent("phone", phone);
    }

    @Override
    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        recyclerView.addItemDecoration(decor);
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void setAdapter(DefaultAdapter adapter) {
        // The cast fails at runtime with ClassCastException unless the adapter really is a
        // RecyclerView.Adapter.
        recyclerView.setAdapter((RecyclerView.Adapter) adapter);
    }

    @Override
    public void enableCommit(boolean enable) {
        tvCommit.setEnabled(enable);
    }

    @Override
    public void commitSuccess() {
        ToastWrapperUtil.toast("申请法务尽职调查成功");
        // The 2000 ms delay keeps the screen open while the success toast shows. The task is
        // posted under this activity's task tag, and only then are RESULT_OK and finish applied.
        MainThreadExecutor.postDelayed(getTaskTag(), new Runnable() {
            @Override
            public void run() {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }, 2000);
    }

    @Override
    public FormItemView findFormItem(String tag) {
        return forms.get(tag);
    }

    @Override
    public String findFormItemContent(String tag) {
        // An unknown tag gives "" rather than null, so callers can use the result without a null
        // check.
        FormItemView formItem = findFormItem(tag);
        if (formItem != null) {
            return formItem.getEditContent();
        }

        return "";
    }

    @Override
    public void setBrandVisible(boolean visible) {
        brandContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setFormItemContent(String tag, String content) {
        FormItemView formItem = findFormItem(tag);
        // Content for an unregistered tag is silently dropped.
        if (formItem != null) {
            formItem.setContentText(content);
        }
    }

    @Override
    public InvestigationActivity getActivity() {
        // Lets the presenter get this activity with its concrete type.
        return this;
    }
}
