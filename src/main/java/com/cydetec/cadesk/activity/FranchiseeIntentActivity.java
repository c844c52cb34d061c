/*
 * Form screen for applying for an intent agreement for a franchisee. Fields are kept in a map
 * under string keys, and the presenter reads and writes them by key through getFormContent,
 * setFormContent and getFormItem, while picker fields pass their taps to presenter methods. init
 * builds the presenter from the launch intent and loads data; the toolbar's commit action calls
 * the presenter, which reports back through enableCommit, toast and commitSuccess.
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.activity.LoadingActivity;
import com.cydetec.cadesk.framework.task.MainThreadExecutor;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.cadesk.presenter.IFranchiseeIntentPresenter;
import com.cydetec.cadesk.presenter.impl.FranchiseeIntentPresenterImpl;
import com.cydetec.cadesk.view.IFranchiseeIntentView;
import com.cydetec.cadesk.widget.FormItemView;
import com.cydetec.cadesk.widget.LimitEditTextView;

import java.util.HashMap;
import java.util.Map;

public class FranchiseeIntentActivity extends LoadingActivity implements IFranchiseeIntentView {
  /**
   * The value stored under this key is a long, put by startForResult.
   */
  public static final String KEY_FRANCHISEE_ID = "franchiser_id";
  private IFranchiseeIntentPresenter presenter;
  /**
   * Maps keys such as intentTime or storeCount to their form views; filled once in initView.
   */
  private Map<String, FormItemView> formItems = new HashMap<>();
  private LimitEditTextView remarkEt;
  private TextView commitTv;

  public static void startForResult(Activity activity, int requestCode, long id) {
    Intent intent = new Intent(activity, FranchiseeIntentActivity.class);
    intent.putExtra(KEY_FRANCHISEE_ID, id);
    activity.startActivityForResult(intent, requestCode);
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.act_franchisee_intent_layout;
  }

  @Override
  protected void initView() {
    // With ADJUST_PAN the window slides so the focused input stays visible above the keyboard
    // instead of the layout being resized.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    FixedToolbar toolbar = getToolbar();
    toolbar.setTitle("申请意向协议");
    toolbar.setTitleTextSize(18);
    toolbar.setTitleTextColor(UIUtils.getColor(R.color.color_FF243238));
    // The commit button is a TextView inside the menu item's action view, so its click listener
    // goes on that view, and enableCommit toggles the same view.
    toolbar.inflateMenu(R.menu.menu_commit);
    MenuItem menuItem = toolbar.getMenu().findItem(R.id.menu_commit);
    commitTv = (TextView) menuItem.getActionView().findViewById(R.id.tv_commit);
    commitTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        presenter.commit();
      }
    });
    FormItemView formSignTime = (FormItemView) findViewById(R.id.form_contract_sign_time);
    formItems.put("intentTime", formSignTime);
    formSignTime.setFormClickListener(new FormItemView.IFormClickListener() {
      public void onFormClick(View view) {
        presenter.selectSignTime();
      }
    });
    FormItemView formFranchise = (FormItemView) findViewById(R.id.form_franchisee_brand);
    formItems.put("franchiserBrand", formFranchise);
    formFranchise.setFormClickListener(new FormItemView.IFormClickListener() {
      @Override
      public void onFormClick(View view) {
        presenter.chooseFranchiseBrandSelect();
      }
    });
    FormItemView formBrandName = (FormItemView) findViewById(R.id.form_brand_name);
    formItems.put("brandName", formBrandName);
    formBrandName.setFormClickListener(new FormItemView.IFormClickListener() {
      @Override
      public void onFormClick(View view) {
        presenter.chooseBrandName();
      }
    });
    FormItemView formMasterCompanyName = (FormItemView) findViewById(R.id.form_master_company_name);
    formItems.put("brandMasterCompanyName", formMasterCompanyName);
    formMasterCompanyName.setFormClickListener(new FormItemView.IFormClickListener() {
      @Override
      public void onFormClick(View view) {
        presenter.chooseMasterCompanyName();
      }
    });
    // These two fields get no click listener; their content is only set or read through the map.
    FormItemView formRegisterCompanyName = (FormItemView) findViewById(R.id.form_company_name);
    formItems.put("registerCompanyName", formRegisterCompanyName);
    FormItemView formStoreCount = (FormItemView) findViewById(R.id.form_store_count);
    formItems.put("storeCount", formStoreCount);

    remarkEt = (LimitEditTextView) findViewById(R.id.lim_et_remark);
    remarkEt.setTitle("备注");
  }

  @Override
  protected void init() {
    // The presenter receives the launch intent before loadApi is called.
    presenter = new FranchiseeIntentPresenterImpl(this);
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
  public FormItemView getFormItem(String id) {
    return formItems.get(id);
  }

  @Override
  public String getFormContent(String id) {
    FormItemView formItemView = formItems.get(id);
    // An unknown key gives an empty string, not null, so callers can use the result without a null
    // check.
    if (formItemView == null)
      return "";
    return formItemView.getEditContent();
  }

  @Override
  public void setFormContent(String id, String value) {
    FormItemView formItemView = formItems.get(id);
    // Unknown keys are ignored without error.
    if (formItemView == null)
      return;
    formItemView.setContentText(value);
  }

  @Override
  public String getRemarkContent() {
    return remarkEt.getContent();
  }

  @Override
  public void commitSuccess() {
    ToastWrapperUtil.toast("提交成功");
    // The 2000 ms delay leaves the success toast on screen before finish returns RESULT_OK; the
    // task is posted under the task tag.
    MainThreadExecutor.postDelayed(getTaskTag(), new Runnable() {
      @Override
      public void run() {
        setResult(RESULT_OK);
        finish();
      }
    }, 2000);
  }

  @Override
  public void enableCommit(boolean value) {
    // Only the commit text view's enabled state changes; the menu item itself is left as is.
    commitTv.setEnabled(value);
  }

  @Override
  public void toast(String msg) {
    ToastWrapperUtil.toast(msg);
  }

  @Override
  public FranchiseeIntentActivity getActivity() {
    return this;
  }
}
