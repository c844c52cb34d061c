package com.cydetec.cadesk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.backend.BackendServer;
import com.cydetec.cadesk.Host;
import com.cydetec.cadesk.R;
import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.dialog.MongoDialog;
import com.cydetec.cadesk.entity.CityConfig;
import com.cydetec.cadesk.entity.ParticipantList;
import com.cydetec.cadesk.entity.SurveyIndex;
import com.cydetec.cadesk.fragment.FranchiseeListFragment;
import com.cydetec.cadesk.fragment.SurveyGroupFragment;
import com.cydetec.cadesk.fragment.SurveyTabFragment;
import com.cydetec.cadesk.manager.CityConfigManager;
import com.cydetec.cadesk.model.FranchiseeListModel;
import com.cydetec.cadesk.model.StoreListModel;
import com.cydetec.cadesk.model.SurveyFunnelModel;
import com.cydetec.cadesk.storage.SPManager;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.ke.host.HostPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home screen's jobs, each from the home route with the backend stand-in's records. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    static final String HOME = "lianjiaalliance://franchisee/list";

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    static void select(MainTabActivity home, int tab) {
        ((TabLayout) home.findViewById(R.id.tab_widget)).getTabAt(tab).select();
        Host.settle();
    }

    /** The item models of every list under root. */
    static List<OrdinaryAdapter.AbstractModel> models(View root) {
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
    public void homeKeepsTheCityConfigOpensOnStoresAndItsSearchFollowsTheTab() {
        MainTabActivity home = (MainTabActivity) Host.open(HOME);

        assertEquals("110000", CityConfigManager.getInstance().getConfig().cityCode);
        assertEquals("110000", SPManager.getInstance().getObject("key_city_config", CityConfig.class).cityCode);
        TabLayout tabs = home.findViewById(R.id.tab_widget);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        assertEquals(Arrays.asList("概览", "门店", "加盟商"), titles);
        assertEquals(1, tabs.getSelectedTabPosition());
        assertTrue(texts(home).contains("北京市朝阳区望京街 9 号"));

        MenuItem search = home.getToolbar().getMenu().findItem(R.id.menu_search);
        assertTrue(search.isVisible());
        assertEquals(SearchActivity.TYPE_STORE, search(home).getIntent().getIntExtra(SearchActivity.TYPE, -1));
        select(home, 0);
        assertFalse(search.isVisible());
        assertTrue(texts(home).contains("重点指标"));
        select(home, 2);
        assertTrue(search.isVisible());
        assertTrue(texts(home).contains("刘洋"));
        assertEquals(SearchActivity.TYPE_FRANCHISEE, search(home).getIntent().getIntExtra(SearchActivity.TYPE, -1));
    }

    @Test
    public void promoOpensItsPageReportsTheClickAndThenStaysAnIcon() {
        MainTabActivity home = (MainTabActivity) Host.open(HOME);
        MongoDialog promo = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MongoDialog) {
                promo = (MongoDialog) fragment;
            }
        }
        assertNotNull(promo);
        int before = ((ViewGroup) home.findViewById(R.id.container)).getChildCount();

        promo.getDialog().findViewById(R.id.img_content).performClick();
        Host.settle();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(HostPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(backend.baseUrl() + "pages/spring-signing", page.getStringExtra("url"));
        ViewGroup container = home.findViewById(R.id.container);
        assertEquals(before + 1, container.getChildCount());
        assertTrue(container.getChildAt(before) instanceof ImageView);

        // the click was counted: the home opened again shows the promo as its icon only
        home.finish();
        MainTabActivity again = (MainTabActivity) Host.open(HOME);
        for (Fragment fragment : again.getSupportFragmentManager().getFragments()) {
            assertFalse(fragment instanceof MongoDialog);
        }
        View icon = ((ViewGroup) again.findViewById(R.id.container)).getChildAt(before);
        assertTrue(icon instanceof ImageView);
    }

    @Test
    public void overviewPullReloadsTheFunnelAndThePeriodsCardsFromTheRecords() {
        MainTabActivity home = (MainTabActivity) Host.open(HOME);
        select(home, 0);
        SurveyGroupFragment group = fragment(home, SurveyGroupFragment.class);
        ((TabLayout) group.getView().findViewById(R.id.tab_widget)).getTabAt(1).select();
        Host.settle();
        assertEquals(Arrays.asList("12", "9", "5", "2"), funnel(group));
        assertEquals(Arrays.asList("新增加盟商", "新增门店", "2", "6", "新增签约门店", "1"), texts(home).subList(7, 13));

        // a store of today goes (deleted by its holder elsewhere); a pull on the week shows it gone
        ServiceGenerator.createService(Api.class).storeDelete(309).enqueue(new LinkCallbackAdapter<Result<ParticipantList>>(home));
        Host.settle();
        SurveyTabFragment week = (SurveyTabFragment) group.getChildFragmentManager().getFragments().get(1);
        assertEquals(3, week.getArguments().getInt(SurveyTabFragment.KEY_ARGS));
        Host.pull(week.getView().findViewById(R.id.swipe_refresh_layout));
        assertEquals(Arrays.asList("新增加盟商", "新增门店", "2", "5", "新增签约门店", "1"), texts(home).subList(7, 13));
        assertEquals(Arrays.asList("11", "9", "5", "2"), funnel(group));
    }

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
    public void claimingAFranchiseeLetsItOpenUntilItIsGivenUp() {
        MainTabActivity home = (MainTabActivity) Host.open(HOME);
        select(home, 2);
        FranchiseeListFragment tab = fragment(home, FranchiseeListFragment.class);
        RecyclerView list = tab.getView().findViewById(R.id.recycler_view);
        row(list, "503").findViewById(R.id.ll_container).performClick();
        assertEquals("您不是该加盟商的跟进人，无法查看", ShadowToast.getTextOfLatestToast());
        row(list, "503").findViewById(R.id.tv_operate).performClick();
        Host.settle();
        assertEquals("认领成功", ShadowToast.getTextOfLatestToast());
        row(list, "503").findViewById(R.id.ll_container).performClick();
        FranchiseeDetailActivity detail = (FranchiseeDetailActivity) Host.next(home);
        assertTrue(Host.texts(detail.getWindow().getDecorView()).contains("周明"));

        row(list, "503").findViewById(R.id.tv_operate).performClick();
        Host.settle();
        assertEquals("取消认领成功", ShadowToast.getTextOfLatestToast());
        // the backend holds it for nobody again: the list reloaded by a pull offers the claim
        list.scrollToPosition(0);
        Host.settle();
        Host.pull(tab.getView().findViewById(R.id.swipe_refresh_layout));
        assertEquals("共有5个加盟商", ShadowToast.getTextOfLatestToast());
        assertEquals("认领", ((TextView) row(list, "503").findViewById(R.id.tv_operate)).getText().toString());
    }

    static SearchActivity search(MainTabActivity home) {
        home.getToolbar().getMenu().performIdentifierAction(R.id.menu_search, 0);
        return (SearchActivity) Host.next(home);
    }

    static <T extends Fragment> T fragment(MainTabActivity home, Class<T> type) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static String id(OrdinaryAdapter.AbstractModel model) {
        return model instanceof StoreListModel ? ((StoreListModel) model).getStore().storeId
                : model instanceof FranchiseeListModel ? ((FranchiseeListModel) model).getFranchisee().franchiserId : null;
    }

    /** The row of the store or franchisee with that id, scrolled into view. */
    static View row(RecyclerView list, String id) {
        int position = -1;
        List<OrdinaryAdapter.AbstractModel> models = models(list);
        for (int i = 0; i < models.size(); i++) {
            if (id.equals(id(models.get(i)))) {
                position = i;
            }
        }
        list.scrollToPosition(position);
        Host.settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
