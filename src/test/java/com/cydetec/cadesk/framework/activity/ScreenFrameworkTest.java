/*
 * Defines minimal subclasses of the base screen classes and drives them under Robolectric.
 * PlainScreen only names a layout, so the first test checks what BaseActivity adds around it. That
 * means a toolbar registered as tool_bar, a container beside it holding the inflated layout, and a
 * navigation button that finishes the activity. TabScreen supplies two tab pages and records
 * onPageSelected, so the second test checks the tab titles, the current fragment and lazy loading
 * of the hidden tab. It also checks that selecting a tab moves the pager, the current tab and the
 * callback together.
 */
package com.cydetec.cadesk.framework.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.fragment.BaseTabFragment;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.cadesk.framework.widget.ScrollViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The screen framework: a BaseActivity's toolbar, content and back; a BaseTabActivity's tabs. */
@RunWith(RobolectricTestRunner.class)
public class ScreenFrameworkTest {

    /**
     * getLayoutRes is the only hook overridden, so anything else on screen comes from
     * BaseActivity.
     */
    public static class PlainScreen extends BaseActivity {
        @Override
        protected int getLayoutRes() {
            return R.layout.model_no_data_layout;
        }
    }

    @Test
    public void baseActivityOpensWithToolbarAndContentAndGoesBack() {
        PlainScreen screen = Robolectric.buildActivity(PlainScreen.class).setup().get();

        FixedToolbar toolbar = screen.getToolbar();
        assertNotNull(toolbar);
        assertSame(toolbar, screen.findViewById(R.id.tool_bar));
        ViewGroup container = screen.findViewById(R.id.container);
        assertSame(container.getParent(), toolbar.getParent());
        // Proves the layout's tv_content sits inside the container's first child and not elsewhere
        // in the window.
        assertSame(screen.findViewById(R.id.tv_content), container.getChildAt(0).findViewById(R.id.tv_content));

        ImageButton back = null;
        // Finds the navigation icon as an ImageButton child of the toolbar; if there are several,
        // the last one wins.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) back = (ImageButton) toolbar.getChildAt(i);
        }
        assertNotNull("navigation icon", back);
        assertFalse(screen.isFinishing());
        back.performClick();
        assertTrue(screen.isFinishing());
    }

    /**
     * Shared page for both tabs. initView shows the argument under key t in tv_title, or an empty
     * string when there are no arguments.
     */
    public static class PageFragment extends BaseTabFragment {
        @Override
        protected int getLayoutRes() {
            return R.layout.model_no_data_layout;
        }

        @Override
        protected void initView(View view) {
            ((TextView) findViewById(R.id.tv_title)).setText(getArguments() == null ? "" : getArguments().getString("t"));
        }
    }

    /**
     * Empty subclasses give the two tabs distinct classes, so the current fragment can be told
     * apart with instanceof.
     */
    public static class FirstPage extends PageFragment {
    }

    public static class SecondPage extends PageFragment {
    }

    public static class TabScreen extends BaseTabActivity {
        /**
         * Stays at -1 until onPageSelected runs, so a later value of 1 shows that the callback
         * fired for the switch.
         */
        int selected = -1;

        @Override
        protected int getLayoutRes() {
            return R.layout.model_data_board_edit_layout;
        }

        /**
         * Returning true enables the scrollable pager variant, which is looked up as a
         * ScrollViewPager below.
         */
        @Override
        protected boolean enableScroll() {
            return true;
        }

        @Override
        protected List<TabInfo> getTabs() {
            return Arrays.asList(new TabInfo(FirstPage.class, "门店"), new TabInfo(SecondPage.class, "加盟商"));
        }

        @Override
        protected void onPageSelected(int position) {
            selected = position;
        }
    }

    @Test
    public void baseTabActivitySwitchesTabs() {
        TabScreen screen = Robolectric.buildActivity(TabScreen.class).setup().get();
        // Idling the main looper runs posted work, so the tabs and the first page's lazy load are
        // finished before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = screen.findViewById(R.id.tab_widget);
        ScrollViewPager pager = screen.findViewById(R.id.pager_tab_content);

        assertEquals(2, tabs.getTabCount());
        assertEquals("加盟商", tabs.getTabAt(1).getText().toString());
        assertEquals(0, screen.getCurrentTab());
        assertTrue(screen.currentFragment instanceof FirstPage);
        assertTrue("the shown tab loads", screen.currentFragment.isLazyed());
        BaseTabFragment second = screen.getFragments().get(1);
        // isLazyed stays false for a page that has never been shown and turns true once it is
        // selected.
        assertFalse("a tab not shown yet waits", second.isLazyed());

        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, screen.getCurrentTab());
        assertEquals(1, screen.selected);
        assertSame(second, screen.currentFragment);
        assertTrue(second.isLazyed());

        // Index 5 lies past the two tabs, so the current tab has to stay at 1.
        screen.setCurrentItem(5);
        assertEquals("a tab past the end is ignored", 1, screen.getCurrentTab());
    }
}
