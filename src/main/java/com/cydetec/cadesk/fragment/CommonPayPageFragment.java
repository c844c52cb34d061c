/*
 * Shows a payment form with four display items filled from argument strings and one limited text
 * field, whose text getParams returns in a map.
 */
package com.cydetec.cadesk.fragment;

import android.os.Bundle;
import android.view.View;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.fragment.BaseTabFragment;
import com.cydetec.cadesk.widget.LimitEditTextView;
import com.cydetec.cadesk.widget.FormItemView;

import java.util.HashMap;
import java.util.Map;

public class CommonPayPageFragment extends BaseTabFragment {


    private LimitEditTextView etRank;


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_pay_page_layout;
    }

    @Override
    protected void initView(View view) {
        FormItemView formAccountName = (FormItemView) findViewById(R.id.form_account_name);
        FormItemView formAccountBank = (FormItemView) findViewById(R.id.form_receive_bank);
        FormItemView formBankAccount = (FormItemView) findViewById(R.id.form_bank_num);
        FormItemView formLiFangTongAccount = (FormItemView) findViewById(R.id.form_lifangtong);
        Bundle data = getArguments();
        // Without arguments, the four form items keep whatever the layout gives them.
        if (data != null) {
            setFormItemContent(formAccountName, data.getString("key_account"));
            setFormItemContent(formAccountBank, data.getString("key_account_bank"));
            setFormItemContent(formBankAccount, data.getString("key_bank_account"));
            setFormItemContent(formLiFangTongAccount,data.getString("key_li_fang_tong_Account"));
        }
        etRank = (LimitEditTextView) findViewById(R.id.et_rank);
    }

    /**
     * Reads etRank, which is only set in initView, so it must not be called before the view is
     * created.
     */
    public Map<String, String> getParams() {
        Map<String, String> data = new HashMap<>();
        data.put("receiveAmount",etRank.getContent());
        data.put("remarks",etRank.getContent());
        return data;
    }

    protected void setFormItemContent(FormItemView formItemView, String content) {
        // findViewById returns null if the layout lacks the id, so a missing form item is skipped
        // rather than crashing.
        if (formItemView != null) {
            formItemView.setContentText(content);
        }
    }

    public boolean checkParams() {

        return true;
    }

    @Override
    protected boolean enableLoading() {
        return false;
    }
}
