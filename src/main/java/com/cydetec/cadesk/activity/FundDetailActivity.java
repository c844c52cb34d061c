/*
 * Order detail screen for a fund bill: three collapsible sections hold order data, actual payment
 * records and receiving account data, and a bottom bar offers cancel, upload and pay. Fixed fields
 * sit in a map keyed by the Keys constants so the presenter fills them by key; payment records are
 * built as views at run time and appended to the pay section. init hands the launch intent to the
 * presenter and loads data, and the same load repeats on retry and when a started screen returns
 * OK with CODE_REFRESH.
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.FundDetail;
import com.cydetec.cadesk.framework.activity.LoadingActivity;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.cadesk.presenter.IFundDetailPresenter;
import com.cydetec.cadesk.presenter.impl.FundDetailPresenterImpl;
import com.cydetec.cadesk.utils.ExpandUtils;
import com.cydetec.cadesk.view.IFundDetailView;
import com.cydetec.cadesk.widget.ExpendTitleView;
import com.cydetec.cadesk.widget.FormItemView;
import com.cydetec.cadesk.widget.SpannableTextView;

import java.util.HashMap;
import java.util.Map;

public class FundDetailActivity extends LoadingActivity implements IFundDetailView {
  /**
   * The bill id is passed as a String extra.
   */
  public static final String KEY_BILL_ID = "key_bill_id";
  /**
   * Request code whose OK result reloads the bill.
   */
  public static final int CODE_REFRESH = 103;
  private IFundDetailPresenter presenter;

  private Button btnCancelOrder;

  private Button btnUpload;

  private Button btnReceive;
  /**
   * Wrapper around the three action buttons; setBottomContainerEnable sets its visibility as a
   * whole.
   */
  private LinearLayout mOrderBottomContainer;

  private Map<String, FormItemView> formItems = new HashMap<>();
  /**
   * Pay section body: both the collapse view of the pay header and the parent that addFormItem
   * fills and clearRealPay empties.
   */
  private LinearLayout realContainer;

  public static void startForResult(Activity activity, int requestCode, String id) {
    Intent intent = new Intent(activity, FundDetailActivity.class);
    intent.putExtra(KEY_BILL_ID, id);
    activity.startActivityForResult(intent, requestCode);
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.act_fund_detail_layout;
  }

  @Override
  protected void setContentViewAfter(View rootView) {
    super.setContentViewAfter(rootView);
    FixedToolbar toolbar = getToolbar();
    toolbar.setTitle("订单详情");
    toolbar.setTitleTextSize(18);
  }

  @Override
  protected void initView() {
    super.initView();
    ExpendTitleView orderView = (ExpendTitleView) findViewById(R.id.expand_order);
    // Each header toggles its own collapse view through ExpandUtils.toggle; the listeners capture
    // the local views, which compiles because those locals are never reassigned.
    orderView.setOnExpandClickListener(new ExpendTitleView.OnExpandClickListener() {
      @Override
      public void onClick(View v) {
        ExpandUtils.toggle(orderView);
      }
    });
    orderView.setCollapseView(findViewById(R.id.ll_order_container));

    ExpendTitleView payView = (ExpendTitleView) findViewById(R.id.expand_pay);
    payView.setOnExpandClickListener(new ExpendTitleView.OnExpandClickListener() {
      @Override
      public void onClick(View v) {
        ExpandUtils.toggle(payView);
      }
    });
    realContainer = (LinearLayout) findViewById(R.id.ll_pay_container);
    payView.setCollapseView(realContainer);

    ExpendTitleView receiveView = (ExpendTitleView) findViewById(R.id.expand_receive);
    receiveView.setOnExpandClickListener(new ExpendTitleView.OnExpandClickListener() {
      @Override
      public void onClick(View v) {
        ExpandUtils.toggle(receiveView);
      }
    });
    receiveView.setCollapseView(findViewById(R.id.ll_receive_container));

    mOrderBottomContainer = (LinearLayout) findViewById(R.id.ll_order_bottom_container);
    btnCancelOrder = (Button) findViewById(R.id.btn_cancel_order);
    btnCancelOrder.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        presenter.cancelOrder();
      }
    });
    btnUpload = (Button) findViewById(R.id.btn_upload_file);
    btnUpload.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        presenter.upload();
      }
    });

    btnReceive = (Button) findViewById(R.id.btn_receive_account);
    btnReceive.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        presenter.toPay();
      }
    });

    // Each view is stored under its Keys constant; a null from findViewById would be stored too,
    // and setFormItemContent then treats that key like an unknown one.
    formItems.put(Keys.FORM_FRANCHISE_ID, (FormItemView) findViewById(R.id.form_franchise_id));
    formItems.put(Keys.FORM_ORDER_NO, (FormItemView) findViewById(R.id.form_order_no));
    formItems.put(Keys.FORM_CONTRACT_ID, (FormItemView) findViewById(R.id.form_contract_id));
    formItems.put(Keys.FORM_AGREEMENT_NO, (FormItemView) findViewById(R.id.form_agreement_no));
    formItems.put(Keys.FORM_FUND_TYPE, (FormItemView) findViewById(R.id.form_fund_type));
    formItems.put(Keys.FORM_SHOULD_PAY, (FormItemView) findViewById(R.id.form_should_pay));
    formItems.put(Keys.FORM_REAL_PAY, (FormItemView) findViewById(R.id.form_real_pay));
    formItems.put(Keys.FORM_TO_PAY, (FormItemView) findViewById(R.id.form_to_pay));
    formItems.put(Keys.FORM_CREATE_TIME, (FormItemView) findViewById(R.id.form_create_time));
    formItems.put(Keys.FORM_EXPIRE_TIME, (FormItemView) findViewById(R.id.form_expire_time));
    formItems.put(Keys.FORM_ACCOUNT_NAME, (FormItemView) findViewById(R.id.form_account_name));
    formItems.put(Keys.FORM_ACCOUNT_BANK, (FormItemView) findViewById(R.id.form_account_bank));
    formItems.put(Keys.FORM_ACCOUNT_NO, (FormItemView) findViewById(R.id.form_account_no));
    formItems.put(Keys.FORM_LIFANGTONG, (FormItemView) findViewById(R.id.form_lifangtong));
  }

  @Override
  protected void init() {
    super.init();
    presenter = new FundDetailPresenterImpl(this);
    presenter.init(getIntent());
    presenter.loadApi();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled or failed results leave the shown data as it is.
    if (resultCode != Activity.RESULT_OK) {
      return;
    }
    switch (requestCode) {
      case CODE_REFRESH: {
        // Guarded because presenter is only assigned in init.
        if (presenter != null) {
          presenter.loadApi();
        }
      }
      break;
      default:
        break;
    }
  }

  @Override
  public void onRetry() {
    // Retry after a failed load repeats the same loadApi request.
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

  @Override
  public void setFormItemContent(String key, String content) {
    FormItemView itemView = formItems.get(key);
    if (itemView == null) {
      return;
    }
    itemView.setContentText(content);
  }

  @Override
  public void addFormItem(FundDetail.RealPay realPay) {
    SpannableTextView titleSpan = new SpannableTextView(this);
    LinearLayout.LayoutParams paramsSpan = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    );
    paramsSpan.topMargin = UIUtils.getPixel(6);
    paramsSpan.bottomMargin = UIUtils.getPixel(6);
    titleSpan.setLayoutParams(paramsSpan);
    titleSpan.setContents(
        "实收ID " + realPay.realPayId,
        "  \u00b7" + realPay.payStatus
    );
    titleSpan.setColors(Color.parseColor("#4A4E59"), Color.parseColor("#FF5722"));
    titleSpan.setSizes(14, 12);
    realContainer.addView(titleSpan);

    FormItemView payWay = createFormItem("支付方式", realPay.payWay);
    realContainer.addView(payWay);

    FormItemView amount = createFormItem("金额(元)", realPay.payAmount);
    realContainer.addView(amount);

    FormItemView payTime = createFormItem("支付时间", realPay.payTime);
    realContainer.addView(payTime);

    FormItemView checkTime = createFormItem("对账时间", realPay.checkTime);
    realContainer.addView(checkTime);
  }

  @Override
  public void clearRealPay() {
    // Removes every child of the pay section, including all records added by addFormItem.
    realContainer.removeAllViews();
  }

  @Override
  public void setBottomContainerEnable(boolean isEnable) {
    mOrderBottomContainer.setVisibility(isEnable ? View.GONE : View.VISIBLE);
  }

  @Override
  public void setCancelEnable(boolean isEnable) {
    // Cancel is shown or removed from the layout, while upload and pay stay visible and only
    // toggle their enabled state.
    btnCancelOrder.setVisibility(isEnable ? View.VISIBLE : View.GONE);
  }

  @Override
  public void setUploadEnable(boolean isEnable) {
    btnUpload.setEnabled(isEnable);
  }

  @Override
  public void setPayEnable(boolean isEnable) {
    btnReceive.setEnabled(isEnable);
  }

  /**
   * Builds a display-only row that cannot take focus, has no hint and shows the given title and
   * content, sized WRAP_CONTENT with a top margin of getPixel(6).
   */
  private FormItemView createFormItem(String title, String content) {
    FormItemView payWay = new FormItemView(this);
    LinearLayout.LayoutParams paramsPayWay = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    );
    paramsPayWay.topMargin = UIUtils.getPixel(6);
    payWay.setLayoutParams(paramsPayWay);
    payWay.setTitle(title);
    payWay.setFocus(false);
    payWay.setContentHint(null);
    payWay.setContentText(content);
    return payWay;
  }

  @Override
  public FundDetailActivity getActivity() {
    return this;
  }

  /**
   * Keys shared by formItems and the callers of setFormItemContent; as map keys they only need to
   * be distinct, not to match the view ids.
   */
  public interface Keys {
    String FORM_FRANCHISE_ID = "form_franchise_id";
    String FORM_ORDER_NO = "form_order_no";
    String FORM_CONTRACT_ID = "FORM_contract_id";
    String FORM_AGREEMENT_NO = "form_agreement_no";
    String FORM_FUND_TYPE = "form_fund_type";
    String FORM_SHOULD_PAY = "form_should_pay";
    String FORM_REAL_PAY = "form_real_pay";
    String FORM_TO_PAY = "form_to_pay";
    String FORM_CREATE_TIME = "form_create_time";
    String FORM_EXPIRE_TIME = "form_expire_time";
    String FORM_ACCOUNT_NAME = "form_account_name";
    String FORM_ACCOUNT_BANK = "form_account_bank";
    String FORM_ACCOUNT_NO = "form_account_no";
    String FORM_LIFANGTONG = "form_lifangtong";
  }
}
