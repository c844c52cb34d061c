/*
 * Group of ranking tabs, one RankTabFragment per date entry in a DataBoardRankConfig.Data read
 * from the arguments under "key_tab_date_config". initView reads that config, shows its update
 * time and picks the success or empty state. getTabs turns each date into a tab whose arguments
 * carry the group's config and the date's values. onLazyLoad creates the presenter and selects the
 * configured default tab, and onDestroy releases the presenter.
 */
package com.cydetec.cadesk.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.DataBoardRankConfig;
import com.cydetec.cadesk.framework.activity.BaseActivity;
import com.cydetec.cadesk.framework.drawable.BaseStripDrawable;
import com.cydetec.cadesk.framework.fragment.BaseFragmentGroup;
import com.cydetec.cadesk.framework.fragment.BaseTabFragment;
import com.cydetec.cadesk.framework.widget.LoadingView;
import com.cydetec.cadesk.presenter.IRankGroupPresenter;
import com.cydetec.cadesk.presenter.impl.RankGroupPresenterImpl;
import com.cydetec.cadesk.view.IRankGroupView;

import java.util.ArrayList;
import java.util.List;

public class RankGroupFragment extends BaseFragmentGroup implements IRankGroupView {
    /**
     * Argument keys copied into each tab's Bundle in getTabs.
     */
    public final static String KEY_CONFIG_KEY = "key_config_key";
    public final static String KEY_CONFIG_NAME = "key_config_name";
    public static final String KEY_CONFIG_VALUE = "key_config_value";
    public static final String KEY_DATE_TYPE = "key_date_type";
    public static final String KEY_DATE_NAME = "key_date_name";

    private IRankGroupPresenter presenter;
    private TextView updateTimeTv;
    private LoadingView mInnerLoadingView;
    /**
     * Config for this group; null or an empty dateList means getTabs yields no tabs and the inner
     * loading view shows its empty state.
     */
    private DataBoardRankConfig.Data mData;

    @Override
    protected boolean isLazyInit() {
        return false;
    }

    @Override
    protected boolean enableScroll() {
        return false;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        updateTimeTv = (TextView) findViewById(R.id.tv_update_time);
        mInnerLoadingView = (LoadingView) findViewById(R.id.loading_view_inner);
        // Arguments must be set before initView runs, otherwise getArguments() returns null and
        // this call throws.
        mData = (DataBoardRankConfig.Data) getArguments().getSerializable("key_tab_date_config");
        // Example: a config with one date entry shows success and its date text; a null config or
        // empty list shows the none state instead.
        if(mData!=null&& mData.dateList!=null&& mData.dateList.isEmpty()==false){
            mInnerLoadingView.showSuccess();
            updateTimeTv.setText(mData.date);
        }else {
            mInnerLoadingView.showNone();
        }
    }


    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        presenter = new RankGroupPresenterImpl(this);
        presenter.init(getIntent());
        if(mData!=null){
            // defaultIndex must be a valid position in the tab list, or the get call throws;
            // currentFragment is set here so getCurrentFragment returns the default tab right
            // away.
            setCurrentItem(mData.defaultIndex);
            currentFragment = getFragments().get(mData.defaultIndex);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    public BaseTabFragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_rank_group_layout;
    }

    @Override
    public void lazyInit() {
        initTab();
    }

    @Override
    protected List<TabInfo> getTabs() {
        // With two dates, two tabs are built, each titled by its date's configName; both carry the
        // group's configKey, configName and configValue and differ only in date type and name.
        // Without a usable dateList this returns null.
        if(mData!=null&& mData.dateList!=null&& mData.dateList.isEmpty()==false){
            List<TabInfo> tabInfos = new ArrayList<>();
            for(DataBoardRankConfig.Data.Date date : mData.dateList){
                Bundle args = new Bundle();
                args.putString(KEY_CONFIG_VALUE, mData.configValue);
                args.putString(KEY_DATE_TYPE, date.configValue);
                args.putString(KEY_DATE_NAME, date.configName);
                args.putString(KEY_CONFIG_KEY, mData.configKey);
                args.putString(KEY_CONFIG_NAME, mData.configName);
                tabInfos.add(new TabInfo(RankTabFragment.class, args, date.configName));
            }
            return tabInfos;
        }else {
            return null;
        }
    }

    @Override
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    @Override
    protected BaseStripDrawable stripDrawable() {
        return null;
    }
}
