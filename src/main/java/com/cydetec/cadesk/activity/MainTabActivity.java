/*
 * Hosts the home screen's three tabs (overview, stores, franchisees) and sets up the toolbar with
 * a tab strip view in the centre and a search menu item. An IMainTabPresenter created in init() is
 * given the intent and asked to load city configuration. Tab building waits for lazyInit(), which
 * creates the tabs and opens the stores tab. The search item is hidden on the overview tab, and
 * its click opens SearchActivity for stores or franchisees depending on the fragment currently
 * shown.
 */
package com.cydetec.cadesk.activity;

import android.view.MenuItem;
import android.view.View;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.drawable.LineStripDrawable;
import com.cydetec.cadesk.fragment.FranchiseeListFragment;
import com.cydetec.cadesk.fragment.StoreListFragment;
import com.cydetec.cadesk.fragment.SurveyGroupFragment;
import com.cydetec.cadesk.framework.activity.BaseTabActivity;
import com.cydetec.cadesk.framework.drawable.BaseStripDrawable;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.cadesk.presenter.IMainTabPresenter;
import com.cydetec.cadesk.presenter.impl.MainTabPresenterImpl;
import com.cydetec.cadesk.view.IMainTabView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页容器
 */

public class MainTabActivity extends MongoTabActivity implements IMainTabView {
    private IMainTabPresenter presenter;

    @Override
    protected int getLayoutRes() {
        return R.layout.act_main_tab_layout;
    }

    /**
     * List order sets the page positions: 0 overview, 1 stores, 2 franchisees; lazyInit and
     * onPageSelected depend on these indices.
     */
    @Override
    protected List<BaseTabActivity.TabInfo> getTabs() {
        List<BaseTabActivity.TabInfo> list = new ArrayList<>();
        list.add(new BaseTabActivity.TabInfo(SurveyGroupFragment.class, "概览"));
        list.add(new BaseTabActivity.TabInfo(StoreListFragment.class, "门店"));
        list.add(new BaseTabActivity.TabInfo(FranchiseeListFragment.class, "加盟商"));
        return list;
    }

    @Override
    protected void setContentViewAfter() {
        super.setContentViewAfter();
        FixedToolbar toolbar = getToolbar();
        // The inflated tab layout is placed in the toolbar's centre, so the tabs sit in the
        // toolbar instead of below it.
        toolbar.addCenterView(View.inflate(this, R.layout.tool_bar_tablayout, null));

        toolbar.inflateMenu(R.menu.menu_search);
        MenuItem item = toolbar.getMenu().findItem(R.id.menu_search);
        item.setIcon(R.drawable.icon_menu_search);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Any fragment other than StoreListFragment searches franchisees; the overview tab
                // has no search of its own because onPageSelected hides the item there.
                if (currentFragment instanceof StoreListFragment) {
                    SearchActivity.start(MainTabActivity.this, SearchActivity.TYPE_STORE);
                } else {
                    SearchActivity.start(MainTabActivity.this, SearchActivity.TYPE_FRANCHISEE);
                }
                // Returning false leaves the click unconsumed, so the menu's normal click dispatch
                // still follows.
                return false;
            }
        });
    }

    @Override
    protected boolean enableSwipeBackActivity() {
        return false;
    }

    @Override
    protected boolean enableMongo() {
        return true;
    }

    @Override
    protected boolean enableLoadingView() {
        return false;
    }

    @Override
    protected boolean isLazyInit() {
        return true;
    }

    @Override
    protected boolean enableScroll() {
        return true;
    }

    @Override
    protected void init() {
        super.init();
        presenter = new MainTabPresenterImpl(this);
        presenter.init(getIntent());
        presenter.onLoadCityConfig();
    }

    /**
     * Builds the tabs and then selects index 1, the stores tab, so the screen opens on stores
     * rather than the overview.
     */
    @Override
    public void lazyInit() {
        initTab();
        setCurrentItem(1);
    }

    @Override
    public MainTabActivity getMainTabActivity() {
        return this;
    }

    @Override
    public int getDisplayType() {
        return 4;
    }

    @Override
    protected BaseStripDrawable stripDrawable() {
        return new LineStripDrawable(getTabStripView());
    }

    /**
     * Position 0 is the overview tab, the only page where search is hidden; the null check covers
     * the case where the menu item was not inflated.
     */
    @Override
    protected void onPageSelected(int position) {
        MenuItem item = getToolbar().getMenu().findItem(R.id.menu_search);
        if (item != null) {
            item.setVisible(position != 0);
        }
    }
}
