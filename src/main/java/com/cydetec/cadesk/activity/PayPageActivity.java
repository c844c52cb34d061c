/*
 * Payment entry screen for one bill: an amount field and a commit button sit above four tabs, one
 * per payment method. init creates the presenter from the intent and loads data, and setPayAccount
 * shows the due amount and caps the amount input. lazyInit builds and selects the tabs, and
 * getTabs reads the presenter's account values, so the tabs depend on init having run first.
 * checkParams and getPrams combine the amount field with the current tab's own checks and fields,
 * with the tab index giving the payment method number.
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.fragment.CommonPayPageFragment;
import com.cydetec.cadesk.fragment.TransferPayPageFragment;
import com.cydetec.cadesk.framework.activity.BaseTabActivity;
import com.cydetec.cadesk.framework.drawable.BaseStripDrawable;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.cadesk.helper.CheckParamsHelper;
import com.cydetec.cadesk.presenter.IPayPagePresenter;
import com.cydetec.cadesk.presenter.impl.PayPagePresenterImpl;
import com.cydetec.cadesk.view.IPayPageView;
import com.cydetec.cadesk.widget.FormItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 收款页面
 */
public class PayPageActivity extends BaseTabActivity implements IPayPageView {

    /**
     * Extra key for the bill id. The four keys below name the account details put into each tab's
     * argument bundle.
     */
    public static final String KEY_BILL_ID = "key_bill_id";
    public static final String KEY_LI_FANG_TONG_ACCOUNT = "key_li_fang_tong_Account";
    public static final String KEY_ACCOUNT = "key_account";
    public static final String KEY_ACCOUNT_BANK = "key_account_bank";
    public static final String KEY_BANK_ACCOUNT = "key_bank_account";

    private IPayPagePresenter presenter;
    private TextView tvReceive;
    private FormItemView formAccount;
    private Button btnCommit;

    /**
     * Launch that expects a result under the given request code.
     */
    public static void startForResult(Activity activity, int requestCode, String billId) {
        Intent intent = new Intent(activity, PayPageActivity.class);
        intent.putExtra(KEY_BILL_ID, billId);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Activity activity, String billId) {
        Intent intent = new Intent(activity, PayPageActivity.class);
        intent.putExtra(KEY_BILL_ID, billId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.act_pay_page_layout;
    }

    @Override
    protected void setContentViewAfter(View rootView) {
        super.setContentViewAfter(rootView);
        FixedToolbar toolbar = getToolbar();
        toolbar.setTitle("收款录入");
        toolbar.setTitleTextSize(18);
    }

    /**
     * Builds four separate bundles holding the same four account values, so each tab fragment gets
     * its own arguments object. The order of the tabs added below fixes the payWay number that
     * getPayWay and getPrams derive from the tab index.
     */
    @Override
    protected List<TabInfo> getTabs() {
        getIntent().getStringExtra(KEY_BILL_ID);
        List<TabInfo> tabs = new ArrayList<>();
        Bundle[] bundles = new Bundle[4];
        for (int i = 0; i < bundles.length; i++) {
            Bundle bundle = new Bundle();
            bundle.putString(KEY_ACCOUNT, presenter.getAccount());
            bundle.putString(KEY_ACCOUNT_BANK, presenter.getAccountBank());
            bundle.putString(KEY_BANK_ACCOUNT, presenter.getBankAccount());
            bundle.putString(KEY_LI_FANG_TONG_ACCOUNT, presenter.getLiFangTongAccount());
            bundles[i] = bundle;

        }
        tabs.add(new TabInfo(CommonPayPageFragment.class, "二维码", bundles[0]));
        tabs.add(new TabInfo(CommonPayPageFragment.class, "POS机", bundles[1]));
        tabs.add(new TabInfo(TransferPayPageFragment.class, "转账", bundles[2]));
        tabs.add(new TabInfo(CommonPayPageFragment.class, "自助付", bundles[3]));
        return tabs;
    }

    @Override
    protected void initView() {
        super.initView();
        tvReceive = (TextView) findViewById(R.id.tv_receive);
        formAccount = (FormItemView) findViewById(R.id.form_money);
        formAccount.setContentGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // On confirm, empty input is ignored. Input without a dot gets ".00" appended, so "12"
        // becomes "12.00". Input with a dot is split on the dot, and only a single part gets zeros
        // until two parts are counted, so "12." becomes "12.0". "12.5" or "1.2.3" splits into two
        // or more parts and is left unchanged.
        formAccount.setConfirmListener(new FormItemView.IConfirmListener() {
            @Override
            public void onConfirm(String data) {
                if (!TextUtils.isEmpty(data)) {
                    if (data.contains(".")) {
                        String[] split = data.split("\\.");
                        int length = split.length;
                        if (length >= 2) {
                            return;
                        } else {
                            String str = "";
                            while (length < 2) {
                                str += "0";
                                length++;
                            }
                            formAccount.setContentText(data + str);
                        }
                    } else {
                        formAccount.setContentText(data + ".00");
                    }
                }
            }
        });
        btnCommit = (Button) findViewById(R.id.btn_commit);
        // The commit button only forwards to the presenter; validation and parameters come from
        // checkParams and getPrams.
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onCommit();
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        presenter = new PayPagePresenterImpl(this);
        presenter.init(getIntent());
        presenter.loadApi();
    }

    /**
     * Reloads through the presenter created in init, with no null check.
     */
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
    @Override
    public PayPageActivity getActivity() {
        return this;
    }

    @Override
    public void setPayAccount(float amount) {
        // The upper bound is the due amount plus 0.01, and the input length is capped at the
        // length of the amount's two-decimal text. For an amount of 100.5 the max is 100.51 and
        // the limit is 6 characters ("100.50").
        tvReceive.setText("待收金额 " + amount + "元");
        formAccount.setMaxValue(amount + 0.01f);
        String maxAccount = String.format(Locale.US, "%.2f", amount);
        formAccount.setLimit(maxAccount.length());
    }

    /**
     * Builds the tabs with initTab and selects index 0, the first tab added in getTabs.
     */
    @Override
    public void lazyInit() {
        initTab();
        setCurrentItem(0);
    }

    @Override
    public void setCommitEnable(boolean enable) {
        btnCommit.setEnabled(enable);
    }

    /**
     * Tab index plus one. Tabs are indexed 0 to 3, so the transfer tab at index 2 gives 3.
     */
    @Override
    public int getPayWay() {
        return getCurrentTab() + 1;
    }

    /**
     * Starts from the current fragment's own fields, or an empty map if it returns null. It then
     * adds payWay (the same value as getPayWay) and the amount text as typed, overwriting any
     * same-named keys from the fragment.
     */
    @Override
    public Map<String, String> getPrams() {
        Map<String, String> params = getCurrentFragment().getParams();
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("payWay", String.valueOf(getCurrentTab() + 1));
        params.put("receiveAmount", formAccount.getEditContent());
        return params;
    }

    /**
     * The amount must be non-empty before the current tab's own checks run. A false result from
     * CheckParamsHelper.check stops here and skips the tab's checks.
     */
    @Override
    public boolean checkParams() {
        if (!CheckParamsHelper.check(formAccount.getEditContent(), "收款金额不能为空")) {
            return false;
        }
        return getCurrentFragment().checkParams();
    }

    /**
     * Casts the base class's currentFragment so getParams and checkParams can be called on it.
     */
    private CommonPayPageFragment getCurrentFragment() {
        return (CommonPayPageFragment) currentFragment;
    }

    /**
     * Tab strip options: scrollable, no strip drawable, lazy tab setup, and swipe-back turned off
     * for this screen.
     */
    @Override
    protected boolean enableScroll() {
        return true;
    }

    @Override
    protected BaseStripDrawable stripDrawable() {
        return null;
    }

    @Override
    protected boolean isLazyInit() {
        return true;
    }

    @Override
    protected boolean enableSwipeBackActivity() {
        return false;
    }
}
