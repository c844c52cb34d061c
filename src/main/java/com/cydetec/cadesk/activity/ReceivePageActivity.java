/*
 * Edits receipt details for one franchisee, with a presenter holding the logic and this activity
 * holding the form. Each FormItemView is stored in formItems under a parameter key. Storing it
 * also wires its confirm event to presenter.putParam with that key, so values reach the presenter
 * as the user confirms them. The presenter drives rows back by key through the setFormItem setters
 * and reads them with getFormItemContent or iteratorParams. The toolbar save action calls
 * presenter.onSave, and activity results and destruction are forwarded to the presenter.
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.activity.LoadingActivity;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.cadesk.presenter.IReceivePagePresenter;
import com.cydetec.cadesk.presenter.impl.ReceivePagePresenterImpl;
import com.cydetec.cadesk.view.IReceivePageView;
import com.cydetec.cadesk.widget.FormItemView;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ReceivePageActivity extends LoadingActivity implements IReceivePageView {

    public static final String KEY_FRANCHISEE_ID = "key_franchisee_id";
    public static final String KEY_RELATE_CONTRACT = "key_relate_contract";
    public static final int CODE_RELATE_CONTRACT = 200;
    private IReceivePagePresenter presenter;
    /**
     * Maps parameter keys to form rows; the same key string is used for putParam and for every
     * by-key setter, so these keys must match the ones the presenter uses.
     */
    private FormItemMap formItems = new FormItemMap();
    /**
     * Assigned in setContentViewAfter only when the menu action view contains tv_commit;
     * setSaveEnable uses it without a check.
     */
    private TextView tvSave;

    /**
     * Passes the franchisee id as a long extra; init hands the whole launching intent to the
     * presenter.
     */
    public static void startForResult(Activity activity, int requestCode, long franchiseeId) {
        Intent intent = new Intent(activity, ReceivePageActivity.class);
        intent.putExtra(KEY_FRANCHISEE_ID, franchiseeId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.act_receive_page_layout;
    }

    @Override
    protected void setContentViewAfter(View view) {
        super.setContentViewAfter(view);
        FixedToolbar toolbar = getToolbar();
        toolbar.setTitleTextSize(18);
        toolbar.setTitle("品质保证金收款信息");
        toolbar.inflateMenu(R.menu.menu_commit);
        // Each lookup may yield null, in which case tvSave stays unset and no save listener is
        // attached.
        MenuItem menuCommit = toolbar.getMenu().findItem(R.id.menu_commit);
        if (menuCommit != null) {
            View actionView = menuCommit.getActionView();
            if (actionView != null) {
                tvSave = actionView.findViewById(R.id.tv_commit);
                if (tvSave != null) {
                    tvSave.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.onSave();
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        FormItemView formContractId = findViewById(R.id.form_contract_Id);
        formContractId.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View v) {
                presenter.contractId();
            }
        });
        formItems.put("contractId", formContractId);

        FormItemView formContractType = findViewById(R.id.form_contract_type);
        formItems.put("contractType", formContractType);

        FormItemView formAgreementNo = findViewById(R.id.form_agreement_no);
        formAgreementNo.setFormClickListener(new FormItemView.IFormClickListener() {
            @Override
            public void onFormClick(View v) {

            }
        });
        formItems.put("agreementNo", formAgreementNo);

        FormItemView formContractDate = findViewById(R.id.form_contract_date);
        formContractDate.setFormClickListener(new FormItemView.IFormClickListener() {
            @Override
            public void onFormClick(View v) {

            }
        });
        formItems.put("contractDate", formContractDate);

        FormItemView formFeeAgreeToPay = findViewById(R.id.form_fee_agree_to_pay);
        formFeeAgreeToPay.setFormClickListener(new FormItemView.IFormClickListener() {
            @Override
            public void onFormClick(View v) {

            }
        });
        formItems.put("pzbzjFeeAgreeToPay", formFeeAgreeToPay);

        FormItemView formIsInstalment = findViewById(R.id.form_is_instalment);
        formIsInstalment.setFormClickListener(new FormItemView.IFormClickListener() {
            @Override
            public void onFormClick(View v) {
                // Passes this row's own key in formItems, so the presenter can address the same
                // row through the by-key setters.
                presenter.isInstalment("onInstallment");
            }
        });
        formItems.put("onInstallment", formIsInstalment);

        FormItemView formFirstPayMoney = findViewById(R.id.form_first_pay_money);
        formFirstPayMoney.setConfirmListener(new FormItemView.IConfirmListener() {
            @Override
            public void onConfirm(String content) {
                // Pads the amount with decimals. With no dot, 12 becomes 12.00. For 12., split
                // drops the trailing empty piece and yields one part, so the loop appends one zero
                // and gives 12.0. Inputs such as 12.5 or .5 split into two parts and are left
                // unchanged; empty input is skipped entirely.
                if (!TextUtils.isEmpty(content)) {
                    if (content.contains(".")) {
                        int dotAfterCount = content.split("\\.").length;
                        if (dotAfterCount >= 2) {
                            return;
                        }
                        String tempContent = "";
                        for (int i = dotAfterCount; i < 2; i++) {
                            tempContent = tempContent + "0";
                        }
                        formFirstPayMoney.setContentText(content + tempContent);
                    } else {
                        formFirstPayMoney.setContentText(content + ".00");
                    }
                }
            }
        });
        formItems.put("firstPayMoney", formFirstPayMoney);

        FormItemView formPayTimes = findViewById(R.id.form_pay_times);
        formPayTimes.setFormClickListener(new FormItemView.IFormClickListener() {
            @Override
            public void onFormClick(View v) {
                // As with the instalment row, the argument is this row's key in formItems.
                presenter.payTimes("payTimes");
            }
        });
        formItems.put("payTimes", formPayTimes);

        FormItemView formPayDay = findViewById(R.id.form_pay_day);
        formPayDay.setFormClickListener(new FormItemView.IFormClickListener() {
            @Override
            public void onFormClick(View v) {
                presenter.payDay("payDay");
            }
        });
        formItems.put("payDay", formPayDay);
    }

    @Override
    protected void init() {
        super.init();
        this.presenter = new ReceivePagePresenterImpl(this);
        this.presenter.init(getIntent());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded whatever its request code, so the presenter must already exist
        // from init.
        super.onActivityResult(requestCode, resultCode, data);
        this.presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is null if init never ran, so it is checked before onDestroy is passed on.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void setFormItemContent(String key, String content) {
        // A key with no stored row is ignored here and in the other by-key setters.
        FormItemView formItem = formItems.get(key);
        if (formItem != null) {
            formItem.setContentText(content);
        }
    }

    @Override
    public void setFormItemFocus(String key, boolean focus) {
        FormItemView formItem = formItems.get(key);
        if (formItem != null) {
            formItem.setFocus(focus);
        }
    }

    @Override
    public void setFormItemHint(String key, String hint) {
        FormItemView formItem = formItems.get(key);
        if (formItem != null) {
            formItem.setContentHint(hint);
        }
    }

    @Override
    public void setFormItemVisiable(String key, boolean visiable) {
        FormItemView formItem = formItems.get(key);
        if (formItem != null) {
            // GONE removes the row from the layout as well, so no blank space is left.
            formItem.setVisibility(visiable ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setIsInstalmentVisiable(boolean visiable) {
        // Toggles the whole instalment container rather than single rows, so the rows inside keep
        // their own visibility settings.
        findViewById(R.id.ll_instalment_container).setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setAttachmentNeeded(boolean needAttach) {
        // The red icon goes in the right-hand compound drawable slot of the attachment title;
        // passing null there clears it.
        TextView tvTitle = findViewById(R.id.tv_attachment);
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, needAttach
                ? UIUtils.getDrawable(R.drawable.icon_important_red) : null, null);
    }

    @Override
    public void iteratorParams() {
        // Sends the current text of each row whose isFocus returns true; other rows send nothing.
        // HashMap iteration order is unspecified, so the putParam calls come in no fixed order.
        Set<Map.Entry<String, FormItemView>> entries = formItems.entrySet();
        for (Map.Entry<String, FormItemView> entry : entries) {
            FormItemView formItemView = entry.getValue();
            if (formItemView != null) {
                if (formItemView.isFocus()) {
                    presenter.putParam(entry.getKey(), formItemView.getEditContent());
                }
            }
        }
    }

    @Override
    public void setSaveEnable(boolean enable) {
        tvSave.setEnabled(enable);
    }

    @Override
    public String getFormItemContent(String key) {
        FormItemView formItem = formItems.get(key);
        if (formItem != null) {
            return formItem.getEditContent();
        }
        // Returns null when no row is stored under the key.
        return null;
    }

    @Override
    public RecyclerView getAttachmentRecyclerView() {
        return findViewById(R.id.recycler_view);
    }

    @Override
    public ReceivePageActivity getActivity() {
        return this;
    }

    /**
     * Declared as a non-static inner class so that each listener reads the outer presenter field
     * at confirm time. Rows are put in initView, and a confirm that arrives before init has
     * created the presenter is dropped by the null check.
     */
    private class FormItemMap extends HashMap<String, FormItemView> {
        @Override
        public FormItemView put(final String key, FormItemView value) {
            if (value != null) {
                value.setConfirmListener(new FormItemView.IConfirmListener() {
                    @Override
                    public void onConfirm(String content) {
                        if (presenter != null) {
                            presenter.putParam(key, content);
                        }
                    }
                });
            }
            // A null row is stored too, so get returns null for it and the by-key methods skip it.
            return super.put(key, value);
        }
    }
}
