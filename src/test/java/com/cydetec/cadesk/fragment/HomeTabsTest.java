package com.cydetec.cadesk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cydetec.backend.BackendServer;
import com.cydetec.cadesk.R;
import com.cydetec.cadesk.activity.FranchiseeDetailActivity;
import com.cydetec.cadesk.activity.MainTabActivity;
import com.cydetec.cadesk.activity.StoreDetailActivity;
import com.cydetec.cadesk.activity.SurveyDetailActivity;
import com.cydetec.cadesk.entity.SurveyIndex;
import com.cydetec.cadesk.framework.tab.TabGroup;
import com.cydetec.cadesk.model.EmptyDataModel;
import com.cydetec.cadesk.model.FranchiseeListModel;
import com.cydetec.cadesk.model.StoreListModel;
import com.cydetec.cadesk.model.SurveyFunnelModel;
import com.cydetec.cadesk.model.SurveyIndexModel;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The home screen's tabs (概览, 门店, 加盟商) on the backend stand-in's records. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    private BackendServer backend;
    private MainTabActivity home;

    @Before
    public void openHome() throws Exception {
        backend = BackendServer.start();
        home = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // the tabs come once the city configuration has loaded
        await(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof FranchiseeListFragment) return true;
            }
            return false;
        });
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void storeTabListsTheStoresAndOpensAHeldOne() throws Exception {
        StoreListFragment stores = tab(StoreListFragment.class);
        await(() -> models(stores).size() == 12);
        assertTrue(stores.getUserVisibleHint());
        assertEquals("共有12个门店", lastToast());
        assertEquals(Arrays.asList("认领", "阶段", "筛选"), filterTitles(stores));

        // 301 is held by the signed-in user: its row opens the detail with its id as a long.
        click(list(stores), 0, R.id.ll_container);
        Intent next = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(StoreDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(301L, next.getLongExtra(StoreDetailActivity.KEY_STORE_ID, 0));
    }

    @Test
    public void storeFilterReloadsAndClaimThenUnclaimFlipsTheRow() throws Exception {
        StoreListFragment stores = tab(StoreListFragment.class);
        await(() -> models(stores).size() == 12);

        chooseFilter(stores, 1, 3); // 阶段: 已签约
        await(() -> models(stores).size() == 3);
        assertEquals(Arrays.asList("302", "305", "311"), storeIds(stores));

        // 311 is held by nobody: claim it, then give it up again.
        StoreListModel row = (StoreListModel) models(stores).get(2);
        assertEquals("认领", ((TextView) rowView(list(stores), 2, R.id.tv_operate)).getText().toString());
        click(list(stores), 2, R.id.tv_operate);
        await(() -> "认领成功".equals(lastToast()));
        assertTrue(row.getStore().detailPermission);
        assertEquals("取消认领", ((TextView) rowView(list(stores), 2, R.id.tv_operate)).getText().toString());

        click(list(stores), 2, R.id.tv_operate);
        await(() -> "取消认领成功".equals(lastToast()));
        assertFalse(row.getStore().detailPermission);
        assertEquals("认领", ((TextView) rowView(list(stores), 2, R.id.tv_operate)).getText().toString());
    }

    @Test
    public void franchiseeTabListsAndOpensOnlyTheHeldOnes() throws Exception {
        home.setCurrentItem(2);
        FranchiseeListFragment franchisees = tab(FranchiseeListFragment.class);
        await(() -> models(franchisees).size() == 5);
        assertTrue(home.getToolbar().getMenu().findItem(R.id.menu_search).isVisible());
        assertEquals(Arrays.asList("认领", "状态", "筛选"), filterTitles(franchisees));

        // 504 is held by another user: no detail, a toast says why.
        int other = franchiseeIds(franchisees).indexOf("504");
        click(list(franchisees), other, R.id.ll_container);
        assertEquals("此加盟商为其他人维护，您不可以查看具体信息", lastToast());
        assertEquals(null, shadowOf(home).getNextStartedActivity());

        click(list(franchisees), franchiseeIds(franchisees).indexOf("501"), R.id.ll_container);
        Intent next = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(FranchiseeDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(501L, next.getLongExtra(FranchiseeDetailActivity.KEY_FRANCHISEE_ID, 0));
    }

    @Test
    public void overviewShowsTheFunnelAndEachPeriodsCards() throws Exception {
        home.setCurrentItem(0);
        assertFalse(home.getToolbar().getMenu().findItem(R.id.menu_search).isVisible());
        SurveyGroupFragment overview = tab(SurveyGroupFragment.class);
        RecyclerView funnelList = overview.recyclerView;
        await(() -> funnelList.getAdapter() != null && funnelList.getAdapter().getItemCount() == 1);
        List<String> funnel = new ArrayList<>();
        for (SurveyIndex index : ((SurveyFunnelModel) adapter(funnelList).getModels().get(0)).getDatas().funnels) {
            funnel.add(index.label_before + index.value);
        }
        // stores at or past each stage
        assertEquals(Arrays.asList("线索门店12", "意向门店9", "签约门店5", "开业门店2"), funnel);

        SurveyTabFragment day = (SurveyTabFragment) overview.getChildFragmentManager().getFragments().get(0);
        await(() -> cards(day).size() == 3);
        assertEquals("重点指标", ((TextView) overview.getView().findViewById(R.id.tv_title)).getText().toString());
        // records created today: 1 franchisee, 2 stores, no signed store
        assertEquals(Arrays.asList("新增加盟商1", "新增门店2", "新增签约门店0"), cardTexts(day));

        ((android.support.v4.view.ViewPager) overview.getView().findViewById(R.id.pager_tab_content)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> periods = overview.getChildFragmentManager().getFragments();
        SurveyTabFragment month = (SurveyTabFragment) periods.get(periods.size() - 1);
        await(() -> cards(month).size() == 3);
        assertEquals(Arrays.asList("新增加盟商4", "新增门店11", "新增签约门店4"), cardTexts(month));

        click(list(month), 1, 0);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(SurveyDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra(SurveyDetailActivity.KEY_TYPE, 0));
        assertEquals(5, detail.getIntExtra(SurveyDetailActivity.KEY_DATE, 0));
    }

    @Test
    public void overviewPulledWithTheBackendDownShowsTheFailureCard() throws Exception {
        home.setCurrentItem(0);
        SurveyGroupFragment overview = tab(SurveyGroupFragment.class);
        SurveyTabFragment day = (SurveyTabFragment) overview.getChildFragmentManager().getFragments().get(0);
        await(() -> cards(day).size() == 3 && overview.recyclerView.getAdapter().getItemCount() == 1);

        backend.stop();
        SwipeRefreshLayout pull = day.getView().findViewById(R.id.swipe_refresh_layout);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        await(() -> adapter(overview.recyclerView).getModels().get(0) instanceof EmptyDataModel && !pull.isRefreshing());
        assertEquals(0, cards(day).size());
    }

    // ---- helpers: waiting, finding and clicking as a user would ----

    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Fragment> T tab(Class<T> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    public static RecyclerView list(Fragment f) {
        return f.getView().findViewById(R.id.recycler_view);
    }

    public static OrdinaryAdapter adapter(RecyclerView list) {
        return (OrdinaryAdapter) list.getAdapter();
    }

    public static List<OrdinaryAdapter.AbstractModel> models(Fragment f) {
        RecyclerView list = list(f);
        List<OrdinaryAdapter.AbstractModel> rows = new ArrayList<>();
        if (list.getAdapter() != null) {
            for (OrdinaryAdapter.AbstractModel m : adapter(list).getModels()) {
                if (m instanceof StoreListModel || m instanceof FranchiseeListModel) rows.add(m);
            }
        }
        return rows;
    }

    public static List<String> storeIds(Fragment f) {
        List<String> ids = new ArrayList<>();
        for (OrdinaryAdapter.AbstractModel m : models(f)) ids.add(((StoreListModel) m).getStore().storeId);
        return ids;
    }

    private static List<String> franchiseeIds(Fragment f) {
        List<String> ids = new ArrayList<>();
        for (OrdinaryAdapter.AbstractModel m : models(f)) ids.add(((FranchiseeListModel) m).getFranchisee().franchiserId);
        return ids;
    }

    private static List<SurveyIndex> cards(Fragment f) {
        List<SurveyIndex> cards = new ArrayList<>();
        if (list(f).getAdapter() != null) {
            for (OrdinaryAdapter.AbstractModel m : adapter(list(f)).getModels()) cards.add(((SurveyIndexModel) m).getData());
        }
        return cards;
    }

    private static List<String> cardTexts(Fragment f) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < cards(f).size(); i++) {
            texts.add(((TextView) rowView(list(f), i, R.id.tv_title)).getText().toString()
                    + ((TextView) rowView(list(f), i, R.id.tv_rate)).getText());
        }
        return texts;
    }

    private static List<String> filterTitles(Fragment f) {
        ViewGroup tabs = (ViewGroup) ((TabGroup) f.getView().findViewById(R.id.tab_group)).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.add(((TextView) tabs.getChildAt(i).findViewById(R.id.tv_tab_title)).getText().toString());
        }
        return titles;
    }

    /** Opens filter tab {@code tab} of the list's tab group and picks row {@code row} of its popup. */
    public static void chooseFilter(Fragment f, int tab, int row) {
        ((ViewGroup) ((TabGroup) f.getView().findViewById(R.id.tab_group)).getChildAt(0)).getChildAt(tab).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView choices = popup.getContentView().findViewById(R.id.recycler_view);
        layOut(choices);
        choices.getChildAt(row).performClick();
    }

    /** The view {@code id} (0: the whole row) of the row at {@code position}, scrolled into place. */
    public static View rowView(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        layOut(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return id == 0 ? holder.itemView : holder.itemView.findViewById(id);
    }

    public static void click(RecyclerView list, int position, int id) {
        rowView(list, position, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void layOut(View v) {
        int width = v.getWidth() > 0 ? v.getWidth() : 720;
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        v.layout(v.getLeft(), v.getTop(), v.getLeft() + width, v.getTop() + v.getMeasuredHeight());
    }

    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(com.cydetec.ui.R.id.tv_toast)).getText().toString();
    }
}
