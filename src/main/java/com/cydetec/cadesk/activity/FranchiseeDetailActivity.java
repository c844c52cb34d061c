/*
 * Shows franchisee details as a header plus two tabs whose fragments receive the franchisee id.
 * getTabs reads the id from the intent, accepting either a long or a string extra, and picks the
 * first tab's fragment from the current city configuration. The presenter from createPresenter
 * fills the header through the view setters, and it records whether a store exists through
 * setHasStore, which hasStore returns.
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.CityConfig;
import com.cydetec.cadesk.fragment.CityMessageFragment;
import com.cydetec.cadesk.fragment.FranchiseeInterMessageFragment;
import com.cydetec.cadesk.fragment.FranchiseeMessageFragment;
import com.cydetec.cadesk.framework.activity.BaseTabActivity;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.cadesk.manager.CityConfigManager;
import com.cydetec.cadesk.presenter.impl.FranchiseeDetailPresenterImpl;
import com.cydetec.cadesk.view.IFranchiseeDetailView;
import com.cydetec.cadesk.widget.FranchiseeDetailHeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：加盟商详情
 */
public class FranchiseeDetailActivity extends AbstractDetailActivity<FranchiseeDetailPresenterImpl> implements IFranchiseeDetailView {

    /**
     * Extra key for the franchisee id; the same key is used again inside the tab bundles for
     * FranchiseeMessageFragment and FranchiseeInterMessageFragment.
     */
    public static final String KEY_FRANCHISEE_ID = "franchiseID";

    /**
     * Both launchers put the id as a long, so getTabs reads it directly unless the id passed is 0.
     */
    public static void start(Activity activity, long entityId) {
        Intent intent = new Intent(activity, FranchiseeDetailActivity.class);
        intent.putExtra(KEY_FRANCHISEE_ID, entityId);
        activity.startActivity(intent);
    }

    public static void startForResult(Activity activity, long entityId, int requestCode) {
        Intent intent = new Intent(activity, FranchiseeDetailActivity.class);
        intent.putExtra(KEY_FRANCHISEE_ID, entityId);
        activity.startActivityForResult(intent, requestCode);
    }

    private boolean hasStore;

    private FranchiseeDetailHeaderView headerView;

    @Override
    protected List<BaseTabActivity.TabInfo> getTabs() {
        List<BaseTabActivity.TabInfo> tabInfos = new ArrayList<>();
        // A long extra wins, and 0 counts as absent, so a caller that put the id as the string
        // "123" still gets 123 through the fallback.
        long entityId = getIntent().getLongExtra(KEY_FRANCHISEE_ID, 0);
        if (entityId == 0) {
            String entityIdStr = getIntent().getStringExtra(KEY_FRANCHISEE_ID);
            if (!TextUtils.isEmpty(entityIdStr)) {
                entityId = Long.valueOf(entityIdStr);
            }
        }

        Bundle basicBundle = new Bundle();
        CityConfig config = CityConfigManager.getInstance().getConfig();
        // When the city config lists FUN_FRANCHISER_DETAIL, CityMessageFragment gets the id under
        // entity_id together with the function code. Otherwise, including a null config or a null
        // code list, FranchiseeMessageFragment gets it under KEY_FRANCHISEE_ID.
        if (config != null && config.functionCodes != null
                && config.functionCodes.contains(CityConfig.FUN_FRANCHISER_DETAIL)) {
            basicBundle.putLong("entity_id", entityId);
            basicBundle.putString("function_code", CityConfig.FUN_FRANCHISER_DETAIL);
            tabInfos.add(new BaseTabActivity.TabInfo(CityMessageFragment.class, "加盟商信息", basicBundle));
        } else {
            basicBundle.putLong(KEY_FRANCHISEE_ID, entityId);
            tabInfos.add(new BaseTabActivity.TabInfo(FranchiseeMessageFragment.class, "加盟商信息", basicBundle));
        }

        // The related-info tab gets the id under KEY_FRANCHISEE_ID whichever first tab was chosen.
        Bundle interBundle = new Bundle();
        interBundle.putLong(KEY_FRANCHISEE_ID, entityId);
        tabInfos.add(new BaseTabActivity.TabInfo(FranchiseeInterMessageFragment.class, "相关信息", interBundle));

        return tabInfos;
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.act_franchisee_detail_layout;
    }

    @Override
    protected void setContentViewAfter() {
        super.setContentViewAfter();
        FixedToolbar toolbar = getToolbar();
        // The title is set only when a toolbar exists and enableTooleBar allows it.
        if (toolbar != null && enableTooleBar()) {
            toolbar.setTitleTextSize(18);
            toolbar.setTitle("加盟商详情");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        headerView = (FranchiseeDetailHeaderView) findViewById(R.id.header_view);
        // operateContainer is inherited; assigning it here, after super.initView, hands the
        // layout's operate_container to the base class.
        operateContainer = (LinearLayout) findViewById(R.id.operate_container);
    }

    @Override
    public void setFranchiseeName(String name) {
        headerView.setFranchiseeName(name);
    }

    @Override
    public void setFranchiseeBrand(boolean visible, String value) {
        // Each header setter pairs a fixed label with the value and passes the visibility flag
        // through unchanged.
        headerView.setFranchiseBrand(visible, "品牌类型：", value);
    }

    @Override
    public void setBrandName(boolean visible, String value) {
        headerView.setBrandName(visible, "品牌名称：", value);
    }

    @Override
    public void setBrandMasterCompanyName(boolean visible, String value) {
        headerView.setMasterCompanyName(visible, "品牌主公司名称：", value);
    }

    @Override
    public void setFranchiseeId(String id) {
        headerView.setFranchiseeId("加盟商ID：", id);
    }

    @Override
    public void setFranchiseeStatus(String status) {
        headerView.setFranchiseeStatus("加盟状态：", status);
    }

    @Override
    public void setFranchiseePhone(String phone) {
        headerView.setFranchiseePhone("联系方式：", phone);
    }

    @Override
    public void setFranchiseeAttr(String attr) {
        headerView.setFranchiseeAttr("店面属性：", attr);
    }

    @Override
    public void setHasStore(boolean hasStore) {
        // Only stored here, and read back through hasStore.
        this.hasStore = hasStore;
    }

    @Override
    public boolean hasStore() {
        return hasStore;
    }

    @Override
    protected FranchiseeDetailPresenterImpl createPresenter() {
        return new FranchiseeDetailPresenterImpl(this);
    }
}
