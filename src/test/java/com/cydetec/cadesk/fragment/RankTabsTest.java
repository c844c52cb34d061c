/*
 * Opens the rank screen for rank stores2 and reads the ranked rows off its rank cards, with a
 * BackendServer started first and stopped in finally. group finds the visible rank group fragment
 * in the outer pager. tab finds a period tab among that group's child fragments by its date type
 * argument. rows and find then read the card's lines. The lists load asynchronously, so each read
 * is retried through await until three rows appear.
 */
package com.cydetec.cadesk.fragment;

import static com.cydetec.cadesk.Host.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.backend.BackendServer;
import com.cydetec.cadesk.R;
import com.cydetec.cadesk.activity.RankDetailActivity;
import com.cydetec.cadesk.widget.RankShareView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rank screen: a rank per tab, its day, week and month lists ranked from the stand-in's records. */
@RunWith(RobolectricTestRunner.class)
public class RankTabsTest {

    @Test
    public void theChosenRankListsTheUsersByTheirRecordsPerPeriod() throws Exception {
        BackendServer backend = BackendServer.start();
        try {
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            RankDetailActivity.start(caller, "stores2");
            // start only issues the intent; the screen is then built from that intent so its
            // extras reach the activity.
            Intent intent = org.robolectric.Shadows.shadowOf(caller).getNextStartedActivity();
            RankDetailActivity screen = Robolectric.buildActivity(RankDetailActivity.class, intent).setup().get();
            // Waits until the group exists and its first period tab lists three rows.
            await(() -> group(screen) != null && rows(tab(group(screen), 0)).size() == 3);
            // 新增门店: the stores each user holds, created today
            assertEquals(Arrays.asList("王磊1", "李娜0", "赵强0"), rows(tab(group(screen), 0)));

            ViewPager periods = group(screen).getView().findViewById(R.id.pager_tab_content);
            // every period's tab is kept alive
            assertEquals(2, periods.getOffscreenPageLimit());
            // Page 2 corresponds to date type 5 in tab's position table.
            periods.setCurrentItem(2);
            await(() -> tab(group(screen), 2) != null && rows(tab(group(screen), 2)).size() == 3);
            assertEquals(Arrays.asList("王磊3", "李娜2", "赵强1"), rows(tab(group(screen), 2)));
        } finally {
            backend.stop();
        }
    }

    /** The rank group on screen: the one the caller chose. */
    private static RankGroupFragment group(RankDetailActivity screen) {
        ViewPager pager = screen.findViewById(R.id.pager_tab_content);
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // A group counts only while the outer pager has an adapter, sits on page 1, and the
            // fragment is marked visible; until then the method returns null and await retries.
            if (f instanceof RankGroupFragment && pager.getAdapter() != null && pager.getCurrentItem() == 1
                    && f.getUserVisibleHint()) {
                return (RankGroupFragment) f;
            }
        }
        return null;
    }

    private static RankTabFragment tab(RankGroupFragment group, int position) {
        for (Fragment f : group.getChildFragmentManager().getFragments()) {
            // Positions 0, 1 and 2 map to date types 1, 3 and 5, compared as strings with the
            // KEY_DATE_TYPE argument; any other position throws.
            if (f.getArguments() != null && String.valueOf(new int[]{1, 3, 5}[position]).equals(f.getArguments().getString(RankGroupFragment.KEY_DATE_TYPE))) {
                return (RankTabFragment) f;
            }
        }
        return null;
    }

    /** Each row of the tab's rank card as name and value. */
    private static List<String> rows(RankTabFragment tab) {
        List<String> rows = new ArrayList<>();
        // Without a card the list stays empty, which keeps await waiting.
        RankShareView card = find(tab.getView());
        if (card != null) {
            ViewGroup lines = card.findViewById(R.id.ll_container);
            // Child 0 of ll_container is not read as a row. Each later line joins child 2 and
            // child 4, so name 王磊 with value 1 gives 王磊1.
            for (int i = 1; i < lines.getChildCount(); i++) {
                ViewGroup line = (ViewGroup) lines.getChildAt(i);
                rows.add(((TextView) line.getChildAt(2)).getText().toString() + ((TextView) line.getChildAt(4)).getText());
            }
        }
        return rows;
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * RankShareView, or null.
     */
    private static RankShareView find(View v) {
        if (v instanceof RankShareView) return (RankShareView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RankShareView found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
