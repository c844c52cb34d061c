/*
 * Confirmation screen that shows a franchisee's legal representative name, work phone, identity
 * number and registered address, prefilled from launch extras, and lets the user edit them before
 * going on. Each field's confirm callback re-runs the all-fields-non-empty check to enable or
 * disable the next-step button, and a click checks again before handing off to the presenter. The
 * presenter reads the current values back through the view getters. When a started screen returns
 * OK under either known request code, the button is disabled and the screen finishes with OK one
 * second later.
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.activity.LoadingActivity;
import com.cydetec.cadesk.framework.task.MainThreadExecutor;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.cadesk.presenter.IFranchiseeInfoConfirmPresenter;
import com.cydetec.cadesk.presenter.impl.FranchiseeInfoConfirmPresenterImpl;
import com.cydetec.cadesk.view.IBranchTransView;
import com.cydetec.cadesk.widget.FormItemView;

public class FranchiseeInfoConfirmActivity extends LoadingActivity implements IBranchTransView {
  /**
   * Request codes whose OK result ends this screen; onActivityResult handles both the same way.
   */
  public static final int CODE_MESSAGE_TIP = 100;
  public static final int CODE_PROTOCOL_BULU = 200;
  private static final String KEY_COMPANY_NAME = "key_company_name";
  private static final String KEY_ID = "key_id";
  private static final String KEY_NAME = "key_name";
  private static final String KEY_PHONE = "key_phone";
  private static final String KEY_NUMBER = "key_number";
  private static final String KEY_ADDRESS = "key_address";
  private IFranchiseeInfoConfirmPresenter presenter;
  private FormItemView formLegalName;
  private FormItemView formWorkPhone;
  private FormItemView formIdentityNumber;
  private FormItemView formAddress;
  private Button btnNextStep;

  /**
   * All six values go out as string extras; franchiseId and companyName never appear in a form and
   * are only read back through getFranchiseId and getCompanyName.
   */
  public static void startForResult(Activity activity, int requestCode,
                                    String franchiseId,
                                    String legalName,
                                    String phone,
                                    String number,
                                    String address,
                                    String companyName
  ) {
    Intent intent = new Intent(activity, FranchiseeInfoConfirmActivity.class);
    intent.putExtra(KEY_ID, franchiseId);
    intent.putExtra(KEY_NAME, legalName);
    intent.putExtra(KEY_PHONE, phone);
    intent.putExtra(KEY_NUMBER, number);
    intent.putExtra(KEY_ADDRESS, address);
    intent.putExtra(KEY_COMPANY_NAME, companyName);
    activity.startActivityForResult(intent, requestCode);
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.act_franchise_info_confirm_layout;
  }

  @Override
  protected void setContentViewAfter(View view) {
    super.setContentViewAfter(view);
    FixedToolbar toolbar = getToolbar();
    if (toolbar != null && enableTooleBar()) {
      toolbar.setTitleTextSize(18);
      toolbar.setTitle("加盟商信息确认");
    }
  }

  @Override
  protected void initView() {
    super.initView();
    formLegalName = (FormItemView) findViewById(R.id.form_name);
    // Each form is prefilled from its matching extra, so the user starts from the values passed to
    // startForResult.
    formLegalName.setContentText(getIntent().getStringExtra(KEY_NAME));
    formWorkPhone = (FormItemView) findViewById(R.id.form_phone);
    formWorkPhone.setContentText(getIntent().getStringExtra(KEY_PHONE));
    formIdentityNumber = (FormItemView) findViewById(R.id.form_number);
    formIdentityNumber.setContentText(getIntent().getStringExtra(KEY_NUMBER));
    formAddress = (FormItemView) findViewById(R.id.form_address);
    formAddress.setContentText(getIntent().getStringExtra(KEY_ADDRESS));
    btnNextStep = (Button) findViewById(R.id.btn_next_step);
    // One listener serves all four forms, because each confirm re-checks every field, not only the
    // one that changed.
    ConfirmListener listener = new ConfirmListener(this, btnNextStep);
    formLegalName.setConfirmListener(listener);
    formWorkPhone.setConfirmListener(listener);
    formIdentityNumber.setConfirmListener(listener);
    formAddress.setConfirmListener(listener);
    btnNextStep.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The button's enabled state only changes on a field confirm, so it can be out of date;
        // the click re-checks, and an incomplete form shows a prompt instead of reaching the
        // presenter.
        boolean validate = isValidate();
        if (validate) {
          presenter.onNextStep();
        } else {
          ToastWrapperUtil.toast("请先填写/核实以上信息");
        }
      }
    });
  }

  private boolean isValidate() {
    // TextUtils.isEmpty counts null and zero-length text as empty, so either fails the check,
    // while text of only spaces passes.
    return !TextUtils.isEmpty(getLegalName())
        && !TextUtils.isEmpty(getWorkPhone())
        && !TextUtils.isEmpty(getIdentityNumber())
        && !TextUtils.isEmpty(getCompanyRegisterAddress());
  }

  @Override
  protected void init() {
    super.init();
    // The presenter gets the launch intent here; the click handler reads presenter at click time,
    // so init must have run before any click.
    presenter = new FranchiseeInfoConfirmPresenterImpl(this);
    presenter.init(getIntent());
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled or failed results are ignored and the screen stays open.
    if (resultCode != Activity.RESULT_OK) {
      return;
    }
    switch (requestCode) {
      case CODE_MESSAGE_TIP:
      case CODE_PROTOCOL_BULU: {
        // Disabling first stops further taps from reaching the presenter during the one-second
        // wait before finish.
        btnNextStep.setEnabled(false);
        // Posted under the task tag with a 1000 ms delay; then RESULT_OK goes back to the screen
        // that started this one.
        MainThreadExecutor.postDelayed(getTaskTag(), new Runnable() {
          @Override
          public void run() {
            setResult(Activity.RESULT_OK);
            finish();
          }
        }, 1000);
      }
      break;
      default:
        break;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Guarded because presenter is only assigned in init.
    if (presenter != null) {
      presenter.onDestroy();
    }
  }

  @Override
  public String getLegalName() {
    return formLegalName.getEditContent();
  }

  @Override
  public String getWorkPhone() {
    return formWorkPhone.getEditContent();
  }

  @Override
  public String getIdentityNumber() {
    return formIdentityNumber.getEditContent();
  }

  @Override
  public String getCompanyRegisterAddress() {
    return formAddress.getEditContent();
  }

  @Override
  public String getCompanyName() {
    return getIntent().getStringExtra(KEY_COMPANY_NAME);
  }

  @Override
  public String getFranchiseId() {
    return getIntent().getStringExtra(KEY_ID);
  }

  @Override
  public String getAlertRank() {
    // Built from the live form values, so edits made on this screen show up: the fixed prompt, a
    // newline, the legal name, a newline, then the phone.
    return "将向该加盟商法定代表人手机号发送德佑主体变更签约连接短信，请核实该加盟商法定代表人姓名与手机号码是否正确:\n"
        + getLegalName() + "\n" + getWorkPhone();
  }

  @Override
  public FranchiseeInfoConfirmActivity getActivity() {
    return this;
  }

  /**
   * Holds the activity and the button explicitly and only recomputes the button's enabled state
   * from isValidate on each confirm.
   */
  static class ConfirmListener implements FormItemView.IConfirmListener {
    private FranchiseeInfoConfirmActivity activity;
    private Button btnNextStep;

    ConfirmListener(FranchiseeInfoConfirmActivity activity, Button btnNextStep) {
      this.activity = activity;
      this.btnNextStep = btnNextStep;
    }

    @Override
    public void onConfirm(String content) {
      btnNextStep.setEnabled(activity.isValidate());
    }
  }
}
