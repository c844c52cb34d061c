/*
 * Picker screen for a basic-information change. It offers two rows: one opens the franchisee
 * change screen and the other opens the store change screen, both started with request code
 * CODE_BASIC_CHANGE. The franchisee and store ids arrive as Intent extras and are passed on to
 * whichever screen is chosen. When that screen returns RESULT_OK, this one reports RESULT_OK to
 * its own caller and closes.
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.activity.LoadingActivity;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.cadesk.widget.FormItemView;

public class BasicInfoChangeActivity extends LoadingActivity {
    public static final String KEY_FRANCHISEE_ID = "key_franchisee_id";
    public static final String KEY_STORE_ID = "key_store_id";
    public static final int CODE_BASIC_CHANGE = 101;
    private long franchiseeId;
    private long storeId;

    /**
     * The caller's requestCode is what comes back to the caller. CODE_BASIC_CHANGE is used only
     * between this screen and the two screens it opens.
     */
    public static void startForResult(Activity activity, int requestCode, long franchiseeId, long storeId) {
        Intent intent = new Intent(activity, BasicInfoChangeActivity.class);
        intent.putExtra(KEY_FRANCHISEE_ID, franchiseeId);
        intent.putExtra(KEY_STORE_ID, storeId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.act_basic_info_change_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        FormItemView formFranchisee = (FormItemView) findViewById(R.id.form_franchisee);
        FormItemView formStore = (FormItemView) findViewById(R.id.form_store);
        formFranchisee.setFormClickListener(new FormItemView.IFormClickListener() {
            @Override
            public void onFormClick(View v) {
                FranchiseeInfoChangeActivity.startForResult(BasicInfoChangeActivity.this, CODE_BASIC_CHANGE,
                        franchiseeId);
            }
        });
        formStore.setFormClickListener(new FormItemView.IFormClickListener() {
            @Override
            public void onFormClick(View v) {
                StoreChangeInfoActivity.startForResult(BasicInfoChangeActivity.this, CODE_BASIC_CHANGE,
                        storeId, franchiseeId);
            }
        });
    }

    @Override
    protected void setContentViewAfter(View layout) {
        super.setContentViewAfter(layout);
        FixedToolbar toolbar = getToolbar();
        toolbar.setTitleTextSize(18);
        toolbar.setTitleTextColor(Color.parseColor("#333333"));
        toolbar.setTitle("申请基本信息变更");
    }

    @Override
    protected void init() {
        super.init();
        // A missing extra reads as 0, and that 0 is passed on unchanged to the next screen.
        franchiseeId = getIntent().getLongExtra(KEY_FRANCHISEE_ID, 0);
        storeId = getIntent().getLongExtra(KEY_STORE_ID, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for this screen's own request code closes it; a cancel leaves
        // the user here to pick again.
        if (requestCode == CODE_BASIC_CHANGE && resultCode == RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
