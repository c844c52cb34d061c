/*
 * Screen for changing a franchisee's basic information, built on the shared change-info base
 * screen, which supplies the toolbar and the formItems map. This subclass only adds its layout, a
 * title, one extra address field and the presenter that drives the form.
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.presenter.impl.FranchiseeChangeInfoPresenterImpl;
import com.cydetec.cadesk.view.IFranchiseeChangeInfoView;
import com.cydetec.cadesk.widget.FormItemView;

public class FranchiseeInfoChangeActivity extends BaseChangeInfoActivity<FranchiseeChangeInfoPresenterImpl>
    implements IFranchiseeChangeInfoView {
  public static final String KEY_FRANCHISEE_ID = "key_franchisee_id";

  /**
   * The franchisee id travels as a long extra, so whatever reads KEY_FRANCHISEE_ID must read it as
   * a long.
   */
  public static void startForResult(Activity activity, int requestCode, long id) {
    Intent intent = new Intent(activity, FranchiseeInfoChangeActivity.class);
    intent.putExtra(KEY_FRANCHISEE_ID, id);
    activity.startActivityForResult(intent, requestCode);
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.act_franchisee_change_info_layout;
  }

  @Override
  protected void setContentViewAfter(View rootView) {
    super.setContentViewAfter(rootView);
    getToolbar().setTitle("加盟商基本信息变更");
  }

  @Override
  protected void initView() {
    super.initView();
    FormItemView formCompanyAddress = (FormItemView) findViewById(R.id.form_company_address);
    // The map key, not the view id, is the name under which this field is found in formItems, next
    // to the entries the base class registers in super.initView().
    formItems.put("companyRegisterAddress", formCompanyAddress);
  }

  @Override
  protected FranchiseeChangeInfoPresenterImpl createPresenter() {
    return new FranchiseeChangeInfoPresenterImpl(this);
  }
}
