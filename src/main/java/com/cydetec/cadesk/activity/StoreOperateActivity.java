/*
 * A two-page tabbed screen with a survey page at index 0 and an operating-stores list at index 1;
 * it opens on index 1. The toolbar carries the tab strip as its centre view and a search item. The
 * search item is hidden on page 0 and only launches SearchActivity while the store list fragment
 * is current.
 */
package com.cydetec.cadesk.activity;

import android.view.MenuItem;
import android.view.View;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.drawable.LineStripDrawable;
import com.cydetec.cadesk.fragment.StoreOperateFragment;
import com.cydetec.cadesk.fragment.StoreOperateSurveyFragment;
import com.cydetec.cadesk.framework.drawable.BaseStripDrawable;
import com.cydetec.cadesk.framework.widget.FixedToolbar;

import java.util.ArrayList;
import java.util.List;

public class StoreOperateActivity extends MongoTabActivity {

    @Override
    protected int getLayoutRes() {
        return R.layout.act_scroll_viewpager_layout;
    }

    @Override
    protected BaseStripDrawable stripDrawable() {
        return new LineStripDrawable(getTabStripView());
    }

    @Override
    protected List<TabInfo> getTabs() {
        List<TabInfo> list = new ArrayList<>();
        // The order of this list fixes the page indexes that setCurrentItem(1) and onPageSelected
        // rely on.
        list.add(new TabInfo(StoreOperateSurveyFragment.class, "概况"));// 0
        list.add(new TabInfo(StoreOperateFragment.class, "运营门店"));// 1
        return list;
    }

    @Override
    protected void setContentViewAfter(View root) {
        super.setContentViewAfter(root);
        FixedToolbar toolbar = getToolbar();
        toolbar.addCenterView(View.inflate(this, R.layout.tool_bar_tablayout,null));
        toolbar.inflateMenu(R.menu.menu_search);
        MenuItem item = toolbar.getMenu().findItem(R.id.menu_search);
        item.setIcon(R.drawable.icon_menu_search);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Taps are ignored unless the store list page is showing.
                if (currentFragment instanceof StoreOperateFragment) {
                    SearchActivity.start(getActivity(), SearchActivity.TYPE_STORE_OPERATE);
                }
                // Returning false leaves the click unconsumed.
                return false;
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        // Opens on the operating-stores page instead of the survey page.
        setCurrentItem(1);
    }

    @Override
    protected boolean enableScroll() {
        return true;
    }

    @Override
    protected void onPageSelected(int position) {
        super.onPageSelected(position);

        MenuItem item = getToolbar().getMenu().findItem(R.id.menu_search);
        if (item != null) {
            // Hiding the item on page 0 matches the click handler, which does nothing there.
            item.setVisible(position != 0);
        }
    }

    @Override
    public int getDisplayType() {
        // Returns the same display type value as StoreOperationListActivity.
        return 3;
    }
}
