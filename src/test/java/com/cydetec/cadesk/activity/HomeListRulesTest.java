/*
 * The tests open the home route and act on the store and franchisee lists. They read the results
 * back through the adapters' models with HomeTest's imported helpers, so a check sees every loaded
 * record and not just the rows on screen. Local helpers do four jobs: scroll a list to its end to
 * ask for the next page, pull a fragment's list from the top, find the first view of a type, and
 * read a row's operate text. Toasts carry the totals, so each check reads the latest toast right
 * after the action that raised it.
 */
package com.cydetec.cadesk.activity;

import static com.cydetec.cadesk.activity.HomeTest.HOME;
import static com.cydetec.cadesk.activity.HomeTest.fragment;
import static com.cydetec.cadesk.activity.HomeTest.ids;
import static com.cydetec.cadesk.activity.HomeTest.models;
import static com.cydetec.cadesk.activity.HomeTest.row;
import static com.cydetec.cadesk.activity.HomeTest.select;
import static com.cydetec.cadesk.activity.HomeTest.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cydetec.cadesk.Host;
import com.cydetec.cadesk.R;
import com.cydetec.cadesk.fragment.FranchiseeListFragment;
import com.cydetec.cadesk.fragment.StoreListFragment;
import com.cydetec.cadesk.fragment.SurveyGroupFragment;
import com.cydetec.cadesk.framework.tab.TabGroup;
import com.cydetec.cadesk.model.EmptyDataModel;
import com.cydetec.cadesk.model.RelateCreateModel;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The rules the home lists rest on: paging, filters, claims and failed loads. */
@RunWith(RobolectricTestRunner.class)
public class HomeListRulesTest extends Host {

    /**
     * The list is taken from StoreListFragment's view. fragment throws an AssertionError if the
     * home holds no such fragment.
     */
    static RecyclerView stores(MainTabActivity home) {
        return fragment(home, StoreListFragment.class).getView().findViewById(R.id.recycler_view);
    }

    /**
     * Binding the last item is what makes the list ask for the next page. settle then lets that
     * load land before ids are read.
     */
    static void toEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Host.settle();
    }

    /** Scrolls the list of the fragment to its top and pulls it down. */
    static void pull(Fragment fragment) {
        ((RecyclerView) fragment.getView().findViewById(R.id.recycler_view)).scrollToPosition(0);
        // The scroll must settle so the list really sits at its top when the refresh gesture is
        // given.
        Host.settle();
        Host.pull(fragment.getView().findViewById(R.id.swipe_refresh_layout));
    }

    /**
     * Searches depth-first. It returns root itself if it matches, otherwise the first match among
     * its children in child order, or null if the tree has none. A view that is not a ViewGroup
     * fails the loop condition at once.
     */
    static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = first(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The operate control's text flips between claim and unclaim depending on who keeps the
     * record.
     */
    static String operation(RecyclerView list, String id) {
        return ((TextView) row(list, id).findViewById(R.id.tv_operate)).getText().toString();
    }

    @Test
    public void storeListPagesToTheEndAndAPullStartsAgainFromPageOne() {
        MainTabActivity home = (MainTabActivity) Host.open(HOME);
        RecyclerView list = stores(home);
        List<String> first = ids(list);
        // A page holds 20 of the 21 stores. Reaching the end adds the 21st and leaves the first 20
        // in their original order.
        assertEquals(20, first.size());
        toEnd(list);
        assertEquals(21, ids(list).size());
        assertEquals(first, ids(list).subList(0, 20));
        // the end: no footer left and no more pages asked for
        assertEquals(21, list.getAdapter().getItemCount());
        toEnd(list);
        assertEquals(21, ids(list).size());

        // A pull reloads page one only, so the list returns to exactly the first 20 ids.
        pull(fragment(home, StoreListFragment.class));
        assertEquals(first, ids(list));
    }

    @Test
    public void aFilterChangeReloadsFromPageOne() {
        MainTabActivity home = (MainTabActivity) Host.open(HOME);
        RecyclerView list = stores(home);
        // The second page is loaded first so that the filter check below shows it being dropped.
        toEnd(list);
        assertEquals(21, ids(list).size());

        TabGroup tabs = fragment(home, StoreListFragment.class).getView().findViewById(R.id.tab_group);
        // The first child of the tab group holds the tabs. Child 0 is the claim tab and child 1
        // the stage tab.
        View stage = ((ViewGroup) tabs.getChildAt(0)).getChildAt(1);
        stage.performClick();
        // The stage tab opens a popup. Tapping another tab closes it, tapping the same tab again
        // closes it, and the next tap opens it once more.
        PopupWindow stages = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(stages.isShowing());
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(0).performClick();
        assertFalse("another tab closes it", stages.isShowing());
        stage.performClick();
        stage.performClick();
        assertFalse("a second tap closes it", stages.isShowing());
        stage.performClick();
        Host.settle();
        assertTrue(stages.isShowing());
        // One stage option is picked from the popup's content. item turns its text into the
        // clickable option row.
        item(Host.find(stages.getContentView(), "线索")).performClick();
        Host.settle();
        // Six ids against 21 before show the list reloaded from page one under the new condition,
        // and the toast gives the new total.
        assertEquals(Arrays.asList("303", "306", "309", "315", "318", "321"), ids(list));
        assertEquals("共有6个门店", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void claimThenUnclaimChangesWhoKeepsTheRecord() {
        MainTabActivity home = (MainTabActivity) Host.open(HOME);
        RecyclerView list = stores(home);
        StoreListFragment storeTab = fragment(home, StoreListFragment.class);
        // Store 303 starts unclaimed. The total stays at 21 through claiming and unclaiming, so
        // only the operate text read after each pull shows the change.
        assertEquals("认领", operation(list, "303"));
        row(list, "303").findViewById(R.id.tv_operate).performClick();
        Host.settle();
        assertEquals("认领成功", ShadowToast.getTextOfLatestToast());
        pull(storeTab);
        assertEquals("共有21个门店", ShadowToast.getTextOfLatestToast());
        assertEquals("取消认领", operation(list, "303"));
        row(list, "303").findViewById(R.id.tv_operate).performClick();
        Host.settle();
        assertEquals("取消认领成功", ShadowToast.getTextOfLatestToast());
        pull(storeTab);
        assertEquals("共有21个门店", ShadowToast.getTextOfLatestToast());
        assertEquals("认领", operation(list, "303"));
        // Once 303 is unclaimed again, tapping the row itself is refused with the no-permission
        // toast.
        row(list, "303").findViewById(R.id.ll_container).performClick();
        assertEquals("对不起，您没有查看权限", ShadowToast.getTextOfLatestToast());

        // Tab 2 holds the franchisee list. Unlike a store row, a claimed franchisee's row opens
        // its detail screen.
        select(home, 2);
        RecyclerView franchisees = fragment(home, FranchiseeListFragment.class).getView().findViewById(R.id.recycler_view);
        row(franchisees, "503").findViewById(R.id.tv_operate).performClick();
        Host.settle();
        assertEquals("认领成功", ShadowToast.getTextOfLatestToast());
        row(franchisees, "503").findViewById(R.id.ll_container).performClick();
        assertEquals(FranchiseeDetailActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        row(franchisees, "503").findViewById(R.id.tv_operate).performClick();
        Host.settle();
        assertEquals("取消认领成功", ShadowToast.getTextOfLatestToast());
        pull(fragment(home, FranchiseeListFragment.class));
        assertEquals("共有5个加盟商", ShadowToast.getTextOfLatestToast());
        assertEquals("认领", operation(franchisees, "503"));
    }

    @Test
    public void failedLoadsShowTheirFailureState() {
        MainTabActivity home = (MainTabActivity) Host.open(HOME);
        RecyclerView list = stores(home);
        // With server stopped, every request from here on fails, so each list below shows its own
        // failure state.
        server.stop();

        toEnd(list);
        toEnd(list);
        // the footer that came for page 2 says it failed; a retry asks for page 2 again
        assertEquals(20, ids(list).size());
        assertTrue(Host.texts(list).contains("加载更多失败"));

        select(home, 0);
        SurveyGroupFragment group = fragment(home, SurveyGroupFragment.class);
        // The overview's first child fragment is pulled, and the failed load leaves its lists
        // holding a single EmptyDataModel.
        pull(group.getChildFragmentManager().getFragments().get(0));
        List<OrdinaryAdapter.AbstractModel> overview = models(group.getView());
        assertEquals(1, overview.size());
        assertTrue(overview.get(0) instanceof EmptyDataModel);
        // The failure text sits lower on the overview, so the first ScrollView is scrolled to its
        // bottom before the texts are read.
        first(group.getView(), ScrollView.class).fullScroll(View.FOCUS_DOWN);
        Host.settle();
        assertTrue(Host.texts(home.getWindow().getDecorView()).contains("接口出问题啦，刷新试试或截屏反馈哦"));

        select(home, 1);
        SearchActivity search = HomeTest.search(home);
        // A failed search still yields one RelateCreateModel, so creating a store is offered even
        // when nothing can be found.
        submit(search, "店");
        List<OrdinaryAdapter.AbstractModel> found = models(search.findViewById(R.id.recycler_view));
        assertEquals(1, found.size());
        assertTrue(found.get(0) instanceof RelateCreateModel);
        Host.findText(search.getWindow().getDecorView(), "创建门店").performClick();
        assertEquals(StoreCreateActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        // A failed refresh on the store tab empties the list and raises the network-error toast.
        pull(fragment(home, StoreListFragment.class));
        assertEquals(0, ids(list).size());
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
    }
}
