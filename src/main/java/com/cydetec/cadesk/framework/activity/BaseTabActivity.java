/*
 * Tab screen built on a ScrollViewPager and a TabLayout. Subclasses list their tabs as TabInfo
 * entries, and initTab wires a TabsAdapter that creates each tab fragment from its class name. The
 * fragments SparseArray, indexed by position, is shared by the adapter's getItem, instantiateItem
 * and destroyItem and by onActivityResult and onUpdateAfterLazyed, while currentFragment follows
 * page selection. initView runs initTab at once unless isLazyInit returns true, in which case the
 * subclass calls initTab itself. Saved fragment state is dropped in onCreate and the adapter saves
 * none, so tabs are rebuilt fresh after a restore.
 */
package com.cydetec.cadesk.framework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.PersistableBundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.cadesk.framework.R;
import com.cydetec.cadesk.framework.drawable.BaseStripDrawable;
import com.cydetec.cadesk.framework.drawable.ScriptStripDrawable;
import com.cydetec.cadesk.framework.fragment.BaseTabFragment;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.framework.widget.ScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab的Activity
 */
public abstract class BaseTabActivity extends LoadingActivity {

    /**
     * Bundle keys under which the platform and support FragmentActivity store fragment state;
     * onCreate removes both.
     */
    private static final String FRAGMENTS_TAG = "android:fragments";
    private static final String SUPPORT_FRAGMENTS_TAG = "android:support:fragments";
    protected final static String SAVED_STATE_KEY_INDEX = "saved_state_key_index";
    protected ScrollViewPager viewPager;
    private View mTabStripView;
    protected BaseTabFragment currentFragment;
    /**
     * Keyed by tab position; an entry is added when a fragment is created or instantiated, and
     * removed when the pager destroys that page.
     */
    private SparseArray<BaseTabFragment> fragments = new SparseArray<>();
    private List<TabInfo> tabInfos;

    /**
     * 是否可以滑动
     */
    protected abstract boolean enableScroll();

    protected BaseStripDrawable stripDrawable() {
        return new ScriptStripDrawable(getTabStripView());
    }

    public View getTabStripView() {
        return mTabStripView;
    }

    protected SparseArray<BaseTabFragment> getFragments() {
        return fragments;
    }

    /**
     * Only fragments that have already done their lazy load are notified, and null entries are
     * skipped.
     */
    public void onUpdateAfterLazyed() {
        SparseArray<BaseTabFragment> fragments = getFragments();
        if (fragments != null) {
            for (int i = 0, size = fragments.size(); i < size; i++) {
                BaseTabFragment fragment = fragments.valueAt(i);
                if (fragment == null) {
                    continue;
                }
                if (fragment.isLazyed()) {
                    fragment.onUpdateAfterLazied();
                }
            }
        }
    }

    protected void initTab() {
        TabLayout tabWidget = (TabLayout) findViewById(R.id.tab_widget);
        // getTabs is called again here and in getOffscreenPageLimit, so both read the subclass's
        // current list.
        final List<TabInfo> tabs = getTabs();
        //设置预加载
        int limit = getOffscreenPageLimit();
        // A limit below 1 leaves the pager default; an empty tab list, for example, gives 0, and
        // no call is made.
        if (limit >= 1) {
            viewPager.setOffscreenPageLimit(limit);
        }
        tabInfos = tabs;
        final TabsAdapter adapter = new TabsAdapter(getSupportFragmentManager(), tabInfos);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // getItem returns the cached fragment for this position, or creates and caches a
                // new one if that page was destroyed.
                currentFragment = (BaseTabFragment) adapter.getItem(position);
                BaseTabActivity.this.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setAdapter(adapter);

        // Called after setAdapter so the TabLayout can take its tabs and titles from the adapter.
        tabWidget.setupWithViewPager(viewPager);
    }

    /**
     * 重写此方法设置pager预加载个数
     */
    protected int getOffscreenPageLimit() {
        // Keeps every tab alive by default: with 4 tabs the limit is 4, and a null list gives 1.
        List<TabInfo> tabInfos = getTabs();
        if (tabInfos != null) {
            return tabInfos.size();
        }
        return 1;
    }


    public void setCurrentItem(int index) {
        if (viewPager == null) {
            return;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        // Indexes at or past the page count are ignored.
        if (index < adapter.getCount()) {
            viewPager.setCurrentItem(index);
        }
    }


    protected boolean isLazyInit() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Removing these keys stops super.onCreate from restoring old fragment instances; the
        // adapter creates the tab fragments again.
        if (savedInstanceState != null) {
            savedInstanceState.remove(FRAGMENTS_TAG);
            savedInstanceState.remove(SUPPORT_FRAGMENTS_TAG);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * The empty body does not call the superclass, so this two-argument variant writes nothing to
     * either bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are not forwarded to any tab.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (fragments != null && fragments.size() > 0) {
            // i indexes the stored entries from size-1 down to 0. Null entries are skipped.
            for (int i = fragments.size() - 1; i >= 0; i--) {
                BaseTabFragment fragment = fragments.valueAt(i);
                if (fragment == null) {
                    continue;
                }
                // Each fragment decides through enableActivityResult whether the request is its
                // own, so one result can reach several tabs.
                if (fragment.enableActivityResult(requestCode, data)) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    protected void initView() {
        viewPager = (ScrollViewPager) findViewById(R.id.pager_tab_content);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_widget);
        // The TabLayout's first child is its strip view, which takes the indicator drawable; a
        // null from stripDrawable keeps the default background.
        mTabStripView = tabLayout.getChildAt(0);
        BaseStripDrawable stripDrawable = stripDrawable();
        if (stripDrawable != null) {
            mTabStripView.setBackgroundDrawable(stripDrawable);
        }
        viewPager.setEnableScroll(enableScroll());
        if (!isLazyInit()) {
            initTab();
        }

    }

    /**
     * Looks up each tab's fragment in the given bundle by class name and caches it at its
     * position; a null TabInfo ends the method early.
     */
    private void restoreSavedFragments(Bundle outState) {
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        if (tabInfos != null && !tabInfos.isEmpty()) {
            for (int i = 0, size = tabInfos.size(); i < size; i++) {
                TabInfo tabInfo = tabInfos.get(i);
                if (tabInfo == null) {
                    return;
                }
                Class clz = tabInfo.clz;
                Fragment fragment = getSupportFragmentManager().getFragment(outState, clz.getName());
                if (fragment != null) {
                    BaseTabFragment tabFragment = (BaseTabFragment) fragment;
                    fragments.put(i, tabFragment);
                }
            }
        }
        trans.commitAllowingStateLoss();
    }

    protected CharSequence getPageTitle() {
        return null;
    }

    protected abstract List<TabInfo> getTabs();

    public static final class TabInfo {
        /**
         * Class that TabsAdapter.getItem instantiates by name; args, when set, become the
         * fragment's arguments.
         */
        private Class<? extends BaseTabFragment> clz;

        private Bundle args;

        private String title;

        public TabInfo(Class<? extends BaseTabFragment> clz, String title) {
            this.clz = clz;
            this.title = title;
        }

        public TabInfo(Class<? extends BaseTabFragment> clz, String title, Bundle args) {
            this.clz = clz;
            this.title = title;
            this.args = args;
        }
    }

    protected void onPageSelected(int position) {
    }

    public class TabsAdapter extends FragmentStatePagerAdapter {

        /**
         * A private copy, so later changes to the caller's list do not change the page count.
         */
        private List<TabInfo> tabInfos = new ArrayList<>();

        public TabsAdapter(FragmentManager fm, List<TabInfo> tabInfos) {
            super(fm);
            if (tabInfos != null && !tabInfos.isEmpty()) {
                this.tabInfos.addAll(tabInfos);
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Returning the cached fragment keeps one instance per position while the pager holds
            // that page.
            BaseTabFragment cache = fragments.get(position);
            if (cache != null) {
                return cache;
            }
            TabInfo info = tabInfos.get(position);
            BaseTabFragment fragment = (BaseTabFragment) Fragment.instantiate(UIUtils.getContext(), info.clz.getName());
            if (info.args != null) {
                fragment.setArguments(info.args);
            }
            // The first fragment created becomes currentFragment until a page is selected.
            if (currentFragment == null) {
                currentFragment = fragment;
            }
            if (fragment != null) {
                fragments.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the adapter saves no fragment state.
            return null;
        }

        @Override
        public int getCount() {
            return tabInfos.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super either reuses an existing fragment or calls getItem, and caching the result
            // keeps fragments in step with what the pager holds.
            Object obj = super.instantiateItem(container, position);
            fragments.put(position, (BaseTabFragment) obj);
            return obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the entry means the next getItem for this position creates a new instance.
            fragments.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            TabInfo info = tabInfos.get(position);
            // A tab without a title falls back to the activity's getPageTitle, which returns null
            // unless overridden.
            if (info == null || TextUtils.isEmpty(info.title)) {
                return BaseTabActivity.this.getPageTitle();
            }
            return info.title;
        }
    }


    /**
     * 获取本界面第几个tab
     */
    public int getCurrentTab() {
        // Returns tab 0 until initView has found the pager.
        if (viewPager == null) {
            return 0;
        }
        return viewPager.getCurrentItem();
    }
}
