/*
 * Leaderboard detail screen with one tab per entry of a DataBoardRankConfig, each tab a
 * RankGroupFragment whose bundle carries its Data entry. Tabs are built lazily. The presenter
 * reads the intent, loads the tab config and stores it through setConfig, and lazyInit then builds
 * the tabs and selects the one whose configValue matches the intent's. setConfig has to happen
 * before lazyInit, because getTabs reads config. The toolbar's share action is passed down to the
 * RankTabFragment currently showing inside the selected group.
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.DataBoardRankConfig;
import com.cydetec.cadesk.fragment.RankGroupFragment;
import com.cydetec.cadesk.fragment.RankTabFragment;
import com.cydetec.cadesk.framework.activity.BaseTabActivity;
import com.cydetec.cadesk.framework.drawable.BaseStripDrawable;
import com.cydetec.cadesk.framework.fragment.BaseTabFragment;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.cadesk.presenter.IRankDetailPresenter;
import com.cydetec.cadesk.presenter.impl.RankDetailPresenterImpl;
import com.cydetec.cadesk.view.IRankDetailView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>排行榜详情</p>
 */
public class RankDetailActivity extends BaseTabActivity implements IRankDetailView {
    /**
     * Under KEY_CONFIG_VALUE the intent carries the value of the tab to open first; under
     * KEY_TAB_DATA_CONFIG each tab's Data is put in its fragment bundle.
     */
    public static final String KEY_CONFIG_VALUE = "key_config_value";
    public static final String KEY_TAB_DATA_CONFIG = "key_tab_date_config";
    private IRankDetailPresenter presenter;
    private TextView mTvShare;
    private DataBoardRankConfig config;

    public static void start(Activity activity, String configValue) {
        Intent intent = new Intent(activity, RankDetailActivity.class);
        intent.putExtra(KEY_CONFIG_VALUE, configValue);
        activity.startActivity(intent);
    }

    @Override
    protected List<TabInfo> getTabs() {
        List<TabInfo> tabInfos = null;
        if (config != null && config.data != null && !config.data.isEmpty()) {
            tabInfos = new ArrayList<>();
            for (DataBoardRankConfig.Data datum : config.data) {
                Bundle bundle = new Bundle();
                bundle.putSerializable(KEY_TAB_DATA_CONFIG, datum);
                tabInfos.add(new TabInfo(RankGroupFragment.class, datum.configName, bundle));
            }
        }
        return tabInfos;
    }

    @Override
    protected boolean enableScroll() {
        return true;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.act_rank_detail_layout;
    }

    @Override
    protected void init() {
        super.init();
        presenter = new RankDetailPresenterImpl(this);
        presenter.init(getIntent());
        presenter.loadTabConfig();
    }

    @Override
    protected void setContentViewAfter(View contentView) {
        super.setContentViewAfter(contentView);
        FixedToolbar toolbar = getToolbar();
        toolbar.setTitle("排行榜");
        toolbar.setTitleTextSize(18);
        toolbar.inflateMenu(R.menu.menu_commit);
        MenuItem menuItem = toolbar.getMenu().findItem(R.id.menu_commit);
        if (menuItem != null) {
            View actionView = menuItem.getActionView();
            if (actionView != null) {
                mTvShare = actionView.findViewById(R.id.tv_commit);
                if (mTvShare != null) {
                    mTvShare.setText("分享");
                    mTvShare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sharing goes two levels down. The current tab must be a
                            // RankGroupFragment and its own current fragment a RankTabFragment, or
                            // the tap does nothing.
                            if (currentFragment != null) {
                                if (currentFragment instanceof RankGroupFragment) {
                                    BaseTabFragment fragment = ((RankGroupFragment) currentFragment).getCurrentFragment();
                                    if (fragment instanceof RankTabFragment) {
                                        ((RankTabFragment) fragment).share();
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Returns the share text view, which is null if the menu lookup failed.
     */
    public View getAnchorView() {
        return mTvShare;
    }

    @Override
    protected boolean isLazyInit() {
        return true;
    }

    @Override
    protected BaseStripDrawable stripDrawable() {
        return null;
    }

    @Override
    public void lazyInit() {
        // The last matching entry wins, and no match leaves position 0. For example, values [a, b,
        // a] with "a" give initPos 2. TextUtils.equals counts two nulls as equal, so a missing
        // extra matches an entry whose configValue is null.
        String configValue = getIntent().getStringExtra(KEY_CONFIG_VALUE);
        int initPos = 0;
        if (config != null && config.data != null && !config.data.isEmpty()) {
            for (int i = 0; i < config.data.size(); i++) {
                DataBoardRankConfig.Data data = config.data.get(i);
                if (TextUtils.equals(configValue, data.configValue)) {
                    initPos = i;
                }
            }
        }
        // The tabs must exist before setCurrentItem can select one.
        initTab();
        setCurrentItem(initPos);
    }

    @Override
    public RankDetailActivity getActivity() {
        return this;
    }

    @Override
    public void setConfig(DataBoardRankConfig config) {
        // Only stores the config; tabs are not rebuilt here, and lazyInit reads it later.
        this.config = config;
    }
}
