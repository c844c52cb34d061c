/*
 * Tab container fragment. In initView it finds a ScrollViewPager and a TabLayout in its layout and
 * paints the tab strip with a strip drawable. On lazy load it sets whether the pager can scroll
 * and, unless isLazyInit returns true, builds the pages from getTabs. Child fragments are created
 * by TabFragmentStatePagerAdapter from each TabInfo's class, cached by position, and tracked as
 * currentFragment when pages are selected.
 */
package com.cydetec.cadesk.framework.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.cadesk.framework.R;
import com.cydetec.cadesk.framework.drawable.BaseStripDrawable;
import com.cydetec.cadesk.framework.drawable.ScriptStripDrawable;
import com.cydetec.cadesk.framework.widget.ScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragmentGroup extends BaseTabFragment {
    /**
     * Shared by the adapter's getItem and instantiateItem, so repeated requests for a position
     * return the same fragment instance.
     */
    private SparseArray<BaseTabFragment> fragments = new SparseArray<>();
    private View mTabStripView;
    protected BaseTabFragment currentFragment;
    private List<TabInfo> tabInfos;
    protected ScrollViewPager viewPager;
    private TabLayout tabLayout;

    protected SparseArray<BaseTabFragment> getFragments() {
        return fragments;
    }

    protected BaseStripDrawable stripDrawable() {
        return new ScriptStripDrawable(getTabStripView());
    }

    /**
     * Needs viewPager, which initView assigns. onLazyLoad calls this only when isLazyInit returns
     * false.
     */
    protected void initTab() {

        // tabInfos is assigned before getOffscreenPageLimit runs, so the default limit sees the
        // current tabs.
        tabInfos = getTabs();
        final int offscreenPageLimit = getOffscreenPageLimit();

        // Values below 1 leave the pager's own default. With 4 tabs the limit is 3, which keeps
        // every page alive; one tab gives 0, and null tabs give -1, so neither is applied.
        if (offscreenPageLimit >= 1) {
            viewPager.setOffscreenPageLimit(offscreenPageLimit);
        }

        final TabFragmentStatePagerAdapter adapter = new TabFragmentStatePagerAdapter(getChildFragmentManager(), getActivity(), tabInfos);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                BaseFragmentGroup.this.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }


            @Override
            public void onPageSelected(int position) {
                // getItem returns the cached fragment when one exists and creates one otherwise.
                currentFragment = (BaseTabFragment) adapter.getItem(position);
                BaseFragmentGroup.this.onPageSelected();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        viewPager.setAdapter(adapter);
        if (tabLayout != null) {
            // setupWithViewPager builds the tabs from the adapter's page titles.
            tabLayout.setupWithViewPager(viewPager);
        }

    }


    protected int getOffscreenPageLimit() {
        return tabInfos == null ? -1 : tabInfos.size() - 1;
    }

    @Override
    protected void initView(View view) {

        viewPager = (ScrollViewPager) findViewById(R.id.pager_tab_content);
        tabLayout = (TabLayout) findViewById(R.id.tab_widget);
        // The TabLayout's first child is taken as the strip view, so R.id.tab_widget must exist in
        // the layout.
        mTabStripView = tabLayout.getChildAt(0);
        BaseStripDrawable drawable = stripDrawable();
        // A subclass can return null from stripDrawable to keep the strip's default background.
        if (drawable != null) {
            mTabStripView.setBackgroundDrawable(drawable);
        }
    }

    protected void setCurrentItem(int position) {
        // Ignored before an adapter is set, and for any position at or beyond the page count.
        if (viewPager != null && viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > position) {
            viewPager.setCurrentItem(position);
        }
    }


    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();

        // Relies on initView having found the pager, since the lazy load follows onCreateView's
        // initView call.
        viewPager.setEnableScroll(enableScroll());
        if (!isLazyInit()) {
            initTab();
        }
    }

    public View getTabStripView() {
        return mTabStripView;
    }

    protected boolean isLazyInit() {
        return false;
    }

    protected void onPageSelected() {
    }

    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    protected abstract boolean enableScroll();

    protected abstract List<TabInfo> getTabs();

    protected void onFragmentCreated(BaseTabFragment fragment, int position) {

    }

    /**
     * Describes one tab: its fragment class, optional arguments, title and tag. The tag defaults
     * to the class name.
     */
    public static final class TabInfo {
        private final String tag;
        private final Class<? extends BaseTabFragment> clz;
        private Bundle args;
        private CharSequence title;

        public TabInfo(Class<? extends BaseTabFragment> _class, CharSequence title) {
            this(_class, null, title);
        }

        public TabInfo(Class<? extends BaseTabFragment> _class, Bundle args, CharSequence title) {
            this(_class.getName(), _class, args, title);
        }

        public TabInfo(String tag, Class<? extends BaseTabFragment> clz, Bundle args, CharSequence title) {
            this.tag = tag;
            this.clz = clz;
            this.args = args;
            this.title = title;
        }

        public String getTag() {
            return tag;
        }

        public Class<? extends BaseTabFragment> getClz() {
            return clz;
        }

        public Bundle getArgs() {
            return args;
        }

        public CharSequence getTitle() {
            return title;
        }

    }

    public class TabFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

        private Context context;
        private List<TabInfo> tabs;

        public TabFragmentStatePagerAdapter(FragmentManager fm, Context c, List<TabInfo> tabs) {
            super(fm);
            this.context = c;
            // Copies the caller's list, so later changes to that list do not alter the page count.
            this.tabs = new ArrayList<>();
            if (tabs != null) {
                this.tabs.addAll(tabs);
            }
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The cache is checked first, so a fragment is created at most once per position while
            // it stays cached.
            BaseTabFragment fragment = fragments.get(position);
            if (fragment != null) {
                return fragment;
            }
            TabInfo info = tabs.get(position);

            // Fragment.instantiate builds the fragment through its public no-argument constructor.
            fragment = (BaseTabFragment) Fragment.instantiate(context, info.clz.getName());

            if (info.args != null) {
                fragment.setArguments(info.args);
            }
            if (fragment != null) {
                fragments.put(position, fragment);
            }
            // The first fragment created becomes current, so there is a current fragment before
            // any page change.
            if(currentFragment == null){
                currentFragment = fragment;
            }
            onFragmentCreated(fragment, position);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object object = super.instantiateItem(container, position);
            // Records whichever fragment the superclass returns, which may be one the fragment
            // manager already holds rather than a fresh getItem result.
            fragments.put(position, (BaseTabFragment) object);
            return object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Goes through getItem, which may create and cache a fragment just to read its title.
            // A non-null fragment title wins over the TabInfo title.
            Fragment item = getItem(position);
            CharSequence title = null;
            if (item instanceof BaseTabFragment) {
                title = ((BaseTabFragment) item).getPageTitle();
                if (title != null) {
                    return title;
                }
            }

            TabInfo info = tabs.get(position);
            return (info != null ? info.getTitle() : title);
        }

        @Override
        public Parcelable saveState() {
            // Returning null saves no fragment states for the adapter to restore.
            return null;
        }
    }
}
