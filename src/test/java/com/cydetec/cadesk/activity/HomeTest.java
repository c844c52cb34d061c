/*
 * Every test opens the HOME route and reads state back from adapter models, tab positions and
 * toasts. The static helpers are also imported by the other home tests. select switches a home tab
 * and fragment finds a tab's fragment. models gathers adapter models from a view tree, and ids and
 * id turn them into record ids. row scrolls a record's row into view, and search and submit drive
 * the search screen. Each helper settles after its action, so a caller can read the result right
 * away.
 */
package com.cydetec.cadesk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.cadesk.Host;
import com.cydetec.cadesk.R;
import com.cydetec.cadesk.dialog.MongoDialog;
import com.cydetec.cadesk.entity.SurveyIndex;
import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.entity.ParticipantList;
import com.cydetec.cadesk.fragment.FranchiseeListFragment;
import com.cydetec.cadesk.fragment.StoreListFragment;
import com.cydetec.cadesk.fragment.SurveyGroupFragment;
import com.cydetec.cadesk.model.FranchiseeListModel;
import com.cydetec.cadesk.model.RelateCreateModel;
import com.cydetec.cadesk.model.StoreListModel;
import com.cydetec.cadesk.fragment.SurveyTabFragment;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.cadesk.model.SurveyFunnelModel;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.cadesk.entity.CityConfig;
import com.cydetec.cadesk.manager.CityConfigManager;
import com.cydetec.cadesk.storage.SPManager;
import com.ke.host.HostPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home screen's jobs, each from the home route with the backend stand-in's records. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends Host {

    /**
     * The route every home test opens. HomeListRulesTest imports it as well.
     */
    static final String HOME = "lianjiaalliance://franchisee/list";

    /**
     * Selecting a TabLayout tab switches the home's content. settle lets the new tab's fragment
     * load before anything is read.
     */
    static void select(MainTabActivity home, int tab) {
        ((TabLayout) home.findViewById(R.id.tab_widget)).getTabAt(tab).select();
        Host.settle();
    }

    /** The item models of every list under root. */
    static List<OrdinaryAdapter.AbstractModel> models(View root) {
        // Recurses through the tree. A RecyclerView with an OrdinaryAdapter adds its models and
        // ends that branch, and any other ViewGroup is searched child by child, so models of
        // several lists come in layout order. Other views add nothing, so a tree without lists
        // gives an empty list, never null.
        List<OrdinaryAdapter.AbstractModel> models = new ArrayList<>();
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() instanceof OrdinaryAdapter) {
            models.addAll(((OrdinaryAdapter) ((RecyclerView) root).getAdapter()).getModels());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                models.addAll(models(((ViewGroup) root).getChildAt(i)));
            }
        }
        return models;
    }

    static List<String> texts(MainTabActivity home) {
        return Host.texts(home.getWindow().getDecorView());
    }

    @Test
    public void homeKeepsTheCityConfigOpensOnStoresAndHidesSearchOnTheOverview() {
        MainTabActivity home = (MainTabActivity) Host.open(HOME);

        // The city config is checked both in CityConfigManager's memory and in SPManager storage,
        // so it must have been saved as well as loaded.
        assertEquals("110000", CityConfigManager.getInstance().getConfig().cityCode);
        assertEquals("110000", SPManager.getInstance().getObject("key_city_config", CityConfig.class).cityCode);
        TabLayout tabs = home.findViewById(R.id.tab_widget);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        assertEquals(Arrays.asList("概览", "门店", "加盟商"), titles);
        // Tab 1, the stores, is selected on opening, and a store's address among the texts shows
        // that its list has loaded.
        assertEquals(1, tabs.getSelectedTabPosition());
        assertTrue(texts(home).contains("北京市朝阳区望京街 9 号"));

        MenuItem search = home.getToolbar().getMenu().findItem(R.id.menu_search);
        // The same MenuItem is reread after each switch: it is visible on the list tabs and hidden
        // on the overview tab 0.
        assertTrue(search.isVisible());
        select(home, 0);
        assertFalse(search.isVisible());
        assertTrue(texts(home).contains("重点指标"));
        select(home, 2);
        assertTrue(search.isVisible());
        assertTrue(texts(home).contains("刘洋"));
    }

    @Test
    public void promoOpensItsPageReportsTheClickAndThenStaysAnIcon() {
        MainTabActivity home = (MainTabActivity) Host.open(HOME);
        MongoDialog promo = null;
        // The promo is found among the home's fragments as a MongoDialog. If several were present,
        // the last one would be kept.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MongoDialog) {
                promo = (MongoDialog) fragment;
            }
        }
        assertNotNull(promo);
        // The container's child count is taken before the click, because the click must add
        // exactly one ImageView after these children.
        int before = ((ViewGroup) home.findViewById(R.id.container)).getChildCount();

        promo.getDialog().findViewById(R.id.img_content).performClick();
        Host.settle();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(HostPageActivity.class.getName(), page.getComponent().getClassName());
        // The started page's url extra must be server.baseUrl plus the promo's path.
        assertEquals(server.baseUrl() + "pages/spring-signing", page.getStringExtra("url"));
        ViewGroup container = home.findViewById(R.id.container);
        assertEquals(before + 1, container.getChildCount());
        assertTrue(container.getChildAt(before) instanceof ImageView);

        // the click was counted: the home opened again shows the promo as its icon only
        home.finish();
        MainTabActivity again = (MainTabActivity) Host.open(HOME);
        for (Fragment fragment : again.getSupportFragmentManager().getFragments()) {
            assertFalse(fragment instanceof MongoDialog);
        }
        // The icon is looked up at the earlier count, since it is added after the container's
        // existing children.
        View icon = ((ViewGroup) again.findViewById(R.id.container)).getChildAt(before);
        assertTrue(icon instanceof ImageView);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void overviewShowsThePeriodsCountsRefreshesByPullAndACardOpensItsDetail() {
        MainTabActivity home = (MainTabActivity) Host.open(HOME);
        select(home, 0);
        SurveyGroupFragment group = fragment(home, SurveyGroupFragment.class);
        // The funnel is read from SurveyFunnelModel data in stage order, not from views.
        assertEquals(Arrays.asList("21", "15", "9", "4"), funnel(group));
        // the day's cards: records created today
        assertEquals(Arrays.asList("新增加盟商", "新增门店", "1", "2", "较上期 --", "较上期 100%", "新增签约门店", "0", "较上期 0%"), texts(home).subList(7, 16));
        // a card's change line is laid out whole
        TextView change = Host.find(home.getWindow().getDecorView(), "较上期 100%");
        // The view height is compared with its text Layout's height to catch a change line clipped
        // by a fixed height at xhdpi, the density set by @Config.
        assertTrue(change.getHeight() >= change.getLayout().getHeight());
        ((TabLayout) group.getView().findViewById(R.id.tab_widget)).getTabAt(1).select();
        Host.settle();
        // After tab 1 is selected, the same nine texts at positions 7 to 15 hold the period's
        // values.
        assertEquals(Arrays.asList("新增加盟商", "新增门店", "2", "6", "较上期 100%", "较上期 200%", "新增签约门店", "1", "较上期 --"), texts(home).subList(7, 16));

        // a store of today goes (deleted by its holder elsewhere); a pull on the week shows it gone
        ServiceGenerator.createService(Api.class).storeDelete(309).enqueue(new LinkCallbackAdapter<Result<ParticipantList>>(home));
        // The delete call goes through the Api service outside the home screen, so the overview is
        // not told of it. settle lets the call finish before the pull brings the change in.
        Host.settle();
        SurveyTabFragment week = (SurveyTabFragment) group.getChildFragmentManager().getFragments().get(1);
        // This check makes sure the pull goes to the same period tab that was selected above.
        assertEquals(3, week.getArguments().getInt(SurveyTabFragment.KEY_ARGS));
        Host.pull(week.getView().findViewById(R.id.swipe_refresh_layout));
        // After the deletion, the period's new-store count drops from 6 to 5 and its change from
        // 200% to 150%. The funnel's first stage drops from 21 to 20, and every other value stays
        // the same.
        assertEquals(Arrays.asList("新增加盟商", "新增门店", "2", "5", "较上期 100%", "较上期 150%", "新增签约门店", "1", "较上期 --"), texts(home).subList(7, 16));
        assertEquals(Arrays.asList("20", "15", "9", "4"), funnel(group));

        // item turns the card's title text into the card. Clicking it opens the detail for that
        // indicator and the selected period.
        item(Host.find(home.getWindow().getDecorView(), "新增门店")).performClick();
        SurveyDetailActivity detail = (SurveyDetailActivity) Host.next(home);
        List<String> shown = Host.texts(detail.getWindow().getDecorView());
        // title, download, the chosen indicator and period, then the table: its head and the week's 5 stores
        assertEquals(Arrays.asList("重点指标", "下载", "新增门店", "周", "名称", "创建日期", "维护人", "酒仙桥店"), shown.subList(0, 8));
        // The period's other stores are listed, while a store outside the period is not.
        assertTrue(shown.containsAll(Arrays.asList("中关村店", "五道口店", "学院路店", "西三旗店")));
        assertFalse(shown.contains("三里屯店"));
        Host.find(detail.getWindow().getDecorView(), "下载").performClick();
        Host.settle();
        // The download toast reports 5 rows, the period's count after the deletion.
        assertEquals("「新增门店」明细共 5 条，已生成下载任务", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Flattens the stages of every SurveyFunnelModel under the overview into their values, in
     * model order and then stage order.
     */
    static List<String> funnel(SurveyGroupFragment group) {
        List<String> values = new ArrayList<>();
        for (OrdinaryAdapter.AbstractModel model : models(group.getView())) {
            if (model instanceof SurveyFunnelModel) {
                for (SurveyIndex stage : ((SurveyFunnelModel) model).getDatas().funnels) {
                    values.add(stage.value);
                }
            }
        }
        return values;
    }

    @Test
    public void storeListShowsItsFilterTabsAndFirstPageAndARowOpensItsDetail() {
        MainTabActivity home = (MainTabActivity) Host.open(HOME);
        StoreListFragment stores = fragment(home, StoreListFragment.class);
        assertEquals(Arrays.asList("认领", "阶段", "筛选"), Host.texts(stores.getView().findViewById(R.id.tab_group)));
        // The total toast says 21 while the first page holds only 20 ids.
        assertEquals("共有21个门店", ShadowToast.getTextOfLatestToast());
        RecyclerView list = stores.getView().findViewById(R.id.recycler_view);
        assertEquals(20, ids(list).size());

        // a store that someone else keeps does not open
        row(list, "306").findViewById(R.id.ll_container).performClick();
        // peekNextStartedActivity leaves the queue untouched, so the null proves no activity was
        // started by the refused tap.
        assertEquals("此门店为其他人维护，您不可以查看具体信息", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).peekNextStartedActivity());
        row(list, "301").findViewById(R.id.ll_container).performClick();
        StoreDetailActivity detail = (StoreDetailActivity) Host.next(home);
        // The detail receives the row's store id as the long extra storeId.
        assertEquals(301, detail.getIntent().getLongExtra("storeId", 0));
        assertTrue(Host.texts(detail.getWindow().getDecorView()).contains("望京店"));
    }

    @Test
    public void franchiseeListShowsItsFilterTabsAndRowsAndARowOpensItsDetail() {
        MainTabActivity home = (MainTabActivity) Host.open(HOME);
        select(home, 2);
        FranchiseeListFragment franchisees = fragment(home, FranchiseeListFragment.class);
        assertEquals(Arrays.asList("认领", "状态", "筛选"), Host.texts(franchisees.getView().findViewById(R.id.tab_group)));
        assertEquals("共有5个加盟商", ShadowToast.getTextOfLatestToast());
        RecyclerView list = franchisees.getView().findViewById(R.id.recycler_view);
        // All five franchisees fit in the first page.
        assertEquals(Arrays.asList("501", "502", "503", "504", "505"), ids(list));

        // one that nobody follows yet opens only once claimed
        row(list, "503").findViewById(R.id.ll_container).performClick();
        // The refusal toast differs from the store list's one, and again nothing is started.
        assertEquals("您不是该加盟商的跟进人，无法查看", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).peekNextStartedActivity());
        row(list, "501").findViewById(R.id.ll_container).performClick();
        FranchiseeDetailActivity detail = (FranchiseeDetailActivity) Host.next(home);
        assertEquals(501, detail.getIntent().getLongExtra(FranchiseeDetailActivity.KEY_FRANCHISEE_ID, 0));
        assertTrue(Host.texts(detail.getWindow().getDecorView()).contains("刘洋"));
    }

    static SearchActivity search(MainTabActivity home) {
        // Runs the toolbar's search action as if it were tapped. The search screen it starts
        // carries a type that follows the selected tab.
        home.getToolbar().getMenu().performIdentifierAction(R.id.menu_search, 0);
        return (SearchActivity) Host.next(home);
    }

    static void submit(SearchActivity search, String keyword) {
        EditText box = search.findViewById(R.id.et_content);
        box.setText(keyword);
        // the soft keyboard's action key, as the layout names it
        box.onEditorAction(box.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        Host.settle();
    }

    @Test
    public void searchFromTheStoreTabListsMatchesPageByPageClaimsAndOpensARow() {
        MainTabActivity home = (MainTabActivity) Host.open(HOME);
        SearchActivity search = search(home);
        // Opened from the store tab, the search has the store type and the hint asks for a store
        // name or address.
        assertEquals(SearchActivity.TYPE_STORE, search.getIntent().getIntExtra(SearchActivity.TYPE, -1));
        assertEquals("请输入门店名称或地址", ((EditText) search.findViewById(R.id.et_content)).getHint().toString());
        RecyclerView list = search.findViewById(R.id.recycler_view);

        // every store's name has 店: a page of 20, then the last one, then the way to create one
        submit(search, "店");
        assertEquals(20, ids(list).size());
        // Scrolling to the last item loads the second search page, just as it does on the home
        // list.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Host.settle();
        assertEquals(21, ids(list).size());
        List<OrdinaryAdapter.AbstractModel> rows = models(list);
        assertTrue(rows.get(rows.size() - 1) instanceof RelateCreateModel);

        submit(search, "海淀");
        // A district keyword narrows the list to four stores. Claiming one updates its operate
        // text in place, with no new search.
        assertEquals(Arrays.asList("303", "304", "308", "310"), ids(list));
        assertEquals("认领", ((TextView) row(list, "303").findViewById(R.id.tv_operate)).getText().toString());
        row(list, "303").findViewById(R.id.tv_operate).performClick();
        Host.settle();
        assertEquals("认领成功", ShadowToast.getTextOfLatestToast());
        assertEquals("取消认领", ((TextView) row(list, "303").findViewById(R.id.tv_operate)).getText().toString());
        row(list, "303").findViewById(R.id.ll_container).performClick();
        StoreDetailActivity detail = (StoreDetailActivity) Host.next(search);
        assertTrue(Host.texts(detail.getWindow().getDecorView()).contains("中关村店"));

        // an empty keyword searches for everything
        submit(search, "");
        // The result replaces the earlier four ids instead of adding to them.
        assertEquals(20, ids(list).size());
    }

    @Test
    public void searchFromTheFranchiseeTabFindsByPhoneAndOpensARow() {
        MainTabActivity home = (MainTabActivity) Host.open(HOME);
        select(home, 2);
        SearchActivity search = search(home);
        assertEquals(SearchActivity.TYPE_FRANCHISEE, search.getIntent().getIntExtra(SearchActivity.TYPE, -1));
        RecyclerView list = search.findViewById(R.id.recycler_view);
        // A full phone number finds exactly one franchisee, and a single name character finds
        // another.
        submit(search, "13900000504");
        assertEquals(Arrays.asList("504"), ids(list));
        submit(search, "陈");
        assertEquals(Arrays.asList("502"), ids(list));
        row(list, "502").findViewById(R.id.ll_container).performClick();
        FranchiseeDetailActivity detail = (FranchiseeDetailActivity) Host.next(search);
        assertTrue(Host.texts(detail.getWindow().getDecorView()).contains("陈静"));
    }

    /**
     * Returns the first fragment of the given type among the home's fragments. If none exists it
     * throws at once with the type's name, so a test does not fail later on a null.
     */
    static <T extends Fragment> T fragment(MainTabActivity home, Class<T> type) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The ids of the stores or franchisees a list holds, in its order. */
    static List<String> ids(RecyclerView list) {
        // Footers, create rows and other models give a null id and are left out, so only record
        // rows are counted.
        List<String> ids = new ArrayList<>();
        for (OrdinaryAdapter.AbstractModel model : models(list)) {
            String id = id(model);
            if (id != null) {
                ids.add(id);
            }
        }
        return ids;
    }

    static String id(OrdinaryAdapter.AbstractModel model) {
        // Reads storeId or franchiserId from the model's entity, and gives null for any other
        // model type.
        return model instanceof StoreListModel ? ((StoreListModel) model).getStore().storeId
                : model instanceof FranchiseeListModel ? ((FranchiseeListModel) model).getFranchisee().franchiserId : null;
    }

    /** The row of the store or franchisee with that id, scrolled into view. */
    static View row(RecyclerView list, String id) {
        // The last model with a matching id wins. An absent id leaves position at -1, and no row
        // can then be returned.
        int position = -1;
        List<OrdinaryAdapter.AbstractModel> models = models(list);
        for (int i = 0; i < models.size(); i++) {
            if (id.equals(id(models.get(i)))) {
                position = i;
            }
        }
        list.scrollToPosition(position);
        // settle after the scroll makes sure the holder for that position is bound before
        // findViewHolderForAdapterPosition looks it up.
        Host.settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
