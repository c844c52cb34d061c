/*
 * Builds the bank-transfer payment form inside the shared pay page. initView inflates the transfer
 * layout and registers four form fields by parameter key, and onLazyLoad attaches an image picker
 * to the receipt list. The formItems map is the shared state: getParams turns each entry into a
 * request parameter, checkParams reads the same keys through getContent, and the payment-time
 * field fills itself from a date picker. getParams and checkParams both read helper, which exists
 * only after onLazyLoad has run.
 */
package com.cydetec.cadesk.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.activity.PayPageActivity;
import com.cydetec.cadesk.helper.CheckParamsHelper;
import com.cydetec.cadesk.helper.ImageUploadHelper;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.cadesk.widget.DatetimePickerDialog;
import com.cydetec.cadesk.widget.FormItemView;

import java.util.HashMap;
import java.util.Map;

public class TransferPayPageFragment extends CommonPayPageFragment {

    private ImageUploadHelper helper;
    /**
     * Keys double as request parameter names in getParams, so renaming a key changes what is sent.
     */
    private Map<String, FormItemView> formItems = new HashMap<>();
    private RecyclerView recyclerView;

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_transfer_container);
        // Clearing the container first keeps a repeated initView from stacking a second copy of
        // the transfer layout.
        frameLayout.removeAllViews();
        View.inflate(getContext(), R.layout.fragment_pay_trans_layout, frameLayout);
        FormItemView formPayName = (FormItemView) findViewById(R.id.form_pay_name);
        formItems.put("payerName", formPayName);
        FormItemView formPayTime = (FormItemView) findViewById(R.id.form_pay_time);
        formPayTime.setFormClickListener(new FormItemView.IFormClickListener() {
            @Override
            public void onFormClick(View view) {
                payDate("payTime");
            }
        });
        formItems.put("payTime", formPayTime);
        FormItemView formPayAccount = (FormItemView) findViewById(R.id.form_pay_account);
        formItems.put("payAccount", formPayAccount);
        FormItemView formPayAccountType = (FormItemView) findViewById(R.id.form_pay_account_type);
        formItems.put("payAccountType", formPayAccountType);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        helper = new ImageUploadHelper(recyclerView);
        // Allows up to nine receipt images; the album and photo request codes 0 and 1 are what
        // onActivityResult hands back to the helper.
        helper.setMaxCount(9);
        helper.setCodeAlbum(0);
        helper.setCodephoto(1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // helper is created lazily, so results that arrive before onLazyLoad go only to the
        // parent.
        if (helper != null) {
            helper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (helper != null) {
            helper.onDestroy();
        }
    }

    @Override
    public Map<String, String> getParams() {
        // Starts from the parent's parameters so shared fields are kept, and a null result is
        // replaced by an empty map; form values overwrite any parent key of the same name.
        Map<String, String> params = super.getParams();

        if (params == null) {
            params = new HashMap<>();
        }
        for (Map.Entry<String, FormItemView> entry : formItems.entrySet()) {
            params.put(entry.getKey(), entry.getValue().getEditContent());
        }
        // payInstrument carries the uploaded receipt URLs, joined into one string by
        // Utils.getContent.
        params.put("payInstrument", Utils.getContent(helper.getUrls()));
        return params;
    }

    @Override
    public boolean checkParams() {
        // Checks run in field order and return at the first failure, so each call reports at most
        // one message.
        if (!CheckParamsHelper.check(getContent("payerName"),
                "账户名称(姓名/对公账户名称)不能为空")) {
            return false;
        }
        if (!CheckParamsHelper.check(getContent("payTime"),
                "付款时间不能为空")) {
            return false;
        }
        if (!CheckParamsHelper.check(getContent("payAccount"),
                "付款账号不能为空")) {
            return false;
        }
        if (!CheckParamsHelper.check(getContent("payAccountType"),
                "付款银行不能为空")) {
            return false;
        }
        if (!CheckParamsHelper.check(Utils.getContent(helper.getUrls()),
                "支付凭证（银行打款回单)不能为空")) {
            return false;
        }
        return true;
    }

    /**
     * Returns null for a key that has no registered view.
     */
    private String getContent(String key) {
        String c = null;
        FormItemView formItemView = formItems.get(key);
        if (formItemView != null) {
            c = formItemView.getEditContent();
        }
        return c;
    }

    private void payDate(final String key) {
        // Returns without a picker when the fragment is detached and getActivity gives null.
        final PayPageActivity activity = (PayPageActivity) getActivity();
        if (activity == null) {
            return;
        }
        DatetimePickerDialog datetimePickerDialog = new DatetimePickerDialog.Builder()
                .setCurrentTime(Utils.getTime("yyyy-MM-dd", String.valueOf(System.currentTimeMillis()))).build();
        datetimePickerDialog.setOnConfirmListener(new DatetimePickerDialog.OnConfirmListener() {
            @Override
            public void onConfirm(String confirmTime) {
                // The field is looked up by key when the user confirms, and the chosen text is
                // written through the inherited setFormItemContent.
                setFormItemContent(formItems.get(key), confirmTime);
            }
        });
        datetimePickerDialog.show(activity.getSupportFragmentManager());
    }

}
