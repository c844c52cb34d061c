/*
 * Shows a store's details as two tabs, with a header and a status banner above them.
 * StoreDetailPresenterImpl, built by createPresenter, loads the data and performs the actions.
 * getTabs takes the store id from the intent extra, or else from a storeId query parameter on the
 * intent's data URI. It then picks a city-configured info fragment or the default one, and always
 * adds a related-info tab. The presenter fills the header and banner through the view setters and
 * stores franchiseeId, which reaches the related tab when that tab is selected. Results from the
 * close and relate screens either finish this screen or reload it.
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.CityConfig;
import com.cydetec.cadesk.fragment.CityMessageFragment;
import com.cydetec.cadesk.fragment.StoreInterMessageFragment;
import com.cydetec.cadesk.fragment.StoreMessageFragment;
import com.cydetec.cadesk.framework.activity.BaseTabActivity;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.cadesk.manager.CityConfigManager;
import com.cydetec.cadesk.presenter.impl.StoreDetailPresenterImpl;
import com.cydetec.cadesk.view.IStoreDetailView;
import com.cydetec.cadesk.widget.StoreDetailHeaderView;
import com.cydetec.cadesk.widget.VertifyView;

import java.util.ArrayList;
import java.util.List;

public class StoreDetailActivity extends AbstractDetailActivity<StoreDetailPresenterImpl> implements IStoreDetailView {

    public static final String KEY_STORE_ID = "storeId";
    /**
     * Request codes that onActivityResult compares against to choose between finishing and
     * reloading.
     */
    public final static int CODE_STORE_CLOSE = 17;
    public final static int CODE_RELATE_FRANCHISER = 2;

    private StoreDetailHeaderView headerView;
    private VertifyView vertifyView;
    /**
     * Stays -1 until setFranchiseeId is called, and is passed to the related-info tab on page
     * selection.
     */
    private long franchiseeId = -1;

    public static void start(Activity activity, long storeId) {
        Intent intent = new Intent(activity, StoreDetailActivity.class);
        intent.putExtra(KEY_STORE_ID, storeId);
        activity.startActivity(intent);
    }

    public static void startForResult(Activity activity, long storeId, int requestCode) {
        Intent intent = new Intent(activity, StoreDetailActivity.class);
        intent.putExtra(KEY_STORE_ID, storeId);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.act_detail_layout;
    }

    @Override
    protected List<BaseTabActivity.TabInfo> getTabs() {
        List<BaseTabActivity.TabInfo> tabInfoList = new ArrayList<>();

        // 0 means the extra is missing. The URI query is then tried: "storeId=42" gives 42. A
        // value that is not numeric makes Long.parseLong throw NumberFormatException.
        long storeId = getIntent().getLongExtra(KEY_STORE_ID, 0);
        if (storeId == 0) {
            Uri uri = getIntent().getData();
            if (uri != null && !TextUtils.isEmpty(uri.getQueryParameter(KEY_STORE_ID))) {
                storeId = Long.parseLong(uri.getQueryParameter(KEY_STORE_ID));
            }
        }
        Bundle bundle = new Bundle();

        CityConfig cityConfig = CityConfigManager.getInstance().getConfig();
        // When the city config lists FUN_STORE_DETAIL, the info tab is the generic
        // CityMessageFragment keyed by entity_id and function_code. Otherwise it is
        // StoreMessageFragment keyed by storeId.
        if (cityConfig != null && cityConfig.functionCodes != null && cityConfig.functionCodes.contains(CityConfig.FUN_STORE_DETAIL)) {
            bundle.putLong("entity_id", storeId);
            bundle.putString("function_code", CityConfig.FUN_STORE_DETAIL);
            tabInfoList.add(new TabInfo(CityMessageFragment.class, "门店信息", bundle));
        } else {
            bundle.putLong("storeId", storeId);
            tabInfoList.add(new TabInfo(StoreMessageFragment.class, "门店信息", bundle));
        }

        // A fresh Bundle keeps the related tab's arguments separate from the first tab's
        // arguments.
        bundle = new Bundle();
        bundle.putLong("storeId", storeId);
        tabInfoList.add(new TabInfo(StoreInterMessageFragment.class, "相关信息", bundle));
        return tabInfoList;
    }

    @Override
    protected void onPageSelected(int position) {
        super.onPageSelected(position);
        // The id is pushed each time the related tab becomes current, so a value set after the tab
        // was created still reaches it.
        if (currentFragment instanceof StoreInterMessageFragment && presenter != null) {
            ((StoreInterMessageFragment) currentFragment).setFranchiseeId(franchiseeId);
        }
    }

    @Override
    protected void setContentViewAfter() {
        super.setContentViewAfter();
        FixedToolbar toolbar = getToolbar();
        if (toolbar != null && enableTooleBar()) {
            toolbar.setTitleTextSize(18);
            toolbar.setTitle("门店详情");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        vertifyView = (VertifyView) findViewById(R.id.vertify_view);
        headerView = (StoreDetailHeaderView) findViewById(R.id.header_view);
        operateContainer = (LinearLayout) findViewById(R.id.operate_container);
    }

    @Override
    protected StoreDetailPresenterImpl createPresenter() {
        return new StoreDetailPresenterImpl(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancel, are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (CODE_STORE_CLOSE == requestCode) {
            // After the store is closed, RESULT_OK is passed back to this screen's caller and the
            // screen closes.
            setResult(RESULT_OK);
            finish();
        } else if (CODE_RELATE_FRANCHISER == requestCode) {
            // After a franchiser is related, the store data, the operations and the fragment
            // contents are all reloaded.
            presenter.loadApi();
            presenter.loadOperateApi();
            fragmentLoad();

        }
    }

    @Override
    public void setStatus(int status) {
        // Status 1 hides the banner; -1 and 0 show it with their own text, and any other value
        // shows it with whatever text it already held.
        if (status == 1) {
            vertifyView.setVisibility(View.GONE);
            return;
        } else {
            vertifyView.setVisibility(View.VISIBLE);
        }

        if (status == -1) {
            vertifyView.setContent("门店已失效");
        } else if (status == 0) {
            vertifyView.setContent("门店已关店");
        }
    }

    @Override
    public void setStoreName(String storeName) {
        headerView.setStoreName(storeName);
    }

    @Override
    public void setFranchiseBrand(boolean franchisebrandshow, String brandType) {
        headerView.setFranchiseBrand(franchisebrandshow, "品牌类型：", brandType);
    }

    @Override
    public void setBrandName(boolean brandNameshow, String brandName) {
        headerView.setBrandName(brandNameshow, "品牌名称：", brandName);
    }

    @Override
    public void setBrandMasterCompanyName(boolean brandMasterCompanyshow, String brandMasterCompany) {
        headerView.setMasterCompanyName(brandMasterCompanyshow, "品牌主公司名称：", brandMasterCompany);
    }

    @Override
    public void setStoreId(String storeId) {
        headerView.setStoreId("门店ID: ", storeId);
    }

    @Override
    public void setStoreStatus(String storeStatus) {
        headerView.setStoreStatus("加盟状态: ", storeStatus);
    }

    @Override
    public void setStoreAddress(String address) {
        headerView.setStoreAddress("详细地址: ", address);
    }

    @Override
    public long getFranchiseeId() {
        return franchiseeId;
    }

    @Override
    public void setFranchiseeId(long id) {
        franchiseeId = id;
    }
}
