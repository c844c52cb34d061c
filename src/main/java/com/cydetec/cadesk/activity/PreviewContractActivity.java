/*
 * Contract preview step of the online signing flow: it shows the contract in a WebViewSafe under a
 * step indicator, with a share action and back and confirm buttons. The work is done by
 * PreviewContractImpl, which receives the launching intent in init, fetches the contract in
 * loadApi, and reports back through the IPreviewContractView callbacks. Confirm calls
 * confirmAndSend. On success onSendSuccess opens the signing and legal review screen, while back
 * simply closes this one.
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.ContractSaveInfo;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.cadesk.presenter.impl.PreviewContractImpl;
import com.cydetec.cadesk.view.IPreviewContractView;
import com.cydetec.cadesk.widget.FlowView;
import com.cydetec.cadesk.widget.WebViewSafe;

import java.util.HashMap;

/**
 * <p>预览合同</p>
 */
public class PreviewContractActivity extends BaseAgreementActivity
        implements View.OnClickListener, IPreviewContractView {
    /**
     * Public extra keys so that code receiving this intent, here handed to the presenter, can read
     * what start wrote.
     */
    public static final String DATASOURCE = "dataSource";
    public static final String PROTOTYPE = "protoType";
    public static final String CONTRACT_INFO = "contract_info";
    private ImageView ivShare;
    private WebViewSafe mWebViewSafe;
    private PreviewContractImpl mPresenter;

    /**
     * contractInfo is a HashMap of HashMaps, so putExtra stores it as a Serializable extra.
     */
    public static void start(Activity activity,
                             int dataSource,
                             int protoType,
                             HashMap<String, HashMap<String, String>> contractInfo) {
        Intent intent = new Intent(activity, PreviewContractActivity.class);
        intent.putExtra(DATASOURCE, dataSource);
        intent.putExtra(PROTOTYPE, protoType);
        intent.putExtra(CONTRACT_INFO, contractInfo);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.act_preview_contract_layout;
    }

    @Override
    protected void initView() {
        super.initView();

        FixedToolbar toolbar = getToolbar();
        toolbar.setTitle("预览合同");
        toolbar.setTitleTextSize(18);
        toolbar.setTitleTextColor(UIUtils.getColor(R.color.color_FF243238));
        toolbar.inflateMenu(R.menu.menu_share);
        // The share icon lives in the menu item's action view; each lookup is null-checked, so a
        // menu without it just has no share button.
        MenuItem menuItem = toolbar.getMenu().findItem(R.id.menu_share);
        if (menuItem != null) {
            View actionView = menuItem.getActionView();
            if (actionView != null) {
                ivShare = actionView.findViewById(R.id.iv_share);
                if (ivShare != null) {
                    ivShare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The presenter is created in init, and this check ignores taps that
                            // arrive before it exists.
                            if (mPresenter != null) {
                                mPresenter.share();
                            }
                        }
                    });
                }
            }
        }
        String[] steps = getResources().getStringArray(R.array.online_signing_steps);
        FlowView flowView = findViewById(R.id.flowview);
        // The step indicator uses the shared online_signing_steps labels, with completed position
        // 2 for this screen.
        flowView.setCompletedPos(2);
        flowView.setLabels(steps);
        mWebViewSafe = findViewById(R.id.webview_safe);
        findViewById(R.id.btn_pre_step).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    protected void init() {
        super.init();
        mPresenter = new PreviewContractImpl(this);
        mPresenter.init(getIntent());
        mPresenter.loadApi();
    }

    @Override
    public void onClick(View v) {
        // Going to the previous step only finishes this screen, returning to whatever launched it.
        if (v.getId() == R.id.btn_pre_step) {
            finish();
        } else if (v.getId() == R.id.btn_confirm) {
            mPresenter.confirmAndSend();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded without filtering; the presenter decides which request codes
        // matter.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    public void onFetchContractSuccess(String base64Html) {
        // Null or empty content is ignored, and the page keeps whatever it showed before.
        if (mWebViewSafe == null || TextUtils.isEmpty(base64Html)) {
            return;
        }
        // The string is handed to loadUrl as is, so the presenter must supply something loadUrl
        // accepts.
        mWebViewSafe.loadUrl(base64Html);

    }

    @Override
    public void onSendSuccess(int dataSource, int protoType, ContractSaveInfo info) {
        // Only the proto id of the saved info is used for navigation, and this screen is not
        // finished.
        SignAndLegalReviewActivity.startAct(this, info.getProtoId());
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
