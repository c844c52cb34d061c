package com.cydetec.cadesk.presenter.impl;

import static com.cydetec.cadesk.fragment.HomeTabsTest.await;
import static com.cydetec.cadesk.fragment.HomeTabsTest.chooseFilter;
import static com.cydetec.cadesk.fragment.HomeTabsTest.list;
import static com.cydetec.cadesk.fragment.HomeTabsTest.models;
import static com.cydetec.cadesk.fragment.HomeTabsTest.rowView;
import static com.cydetec.cadesk.fragment.HomeTabsTest.storeIds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.cydetec.backend.BackendServer;
import com.cydetec.cadesk.R;
import com.cydetec.cadesk.fragment.StoreListFragment;
import com.cydetec.cadesk.presenter.IMainListPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The paged list's rules, on the store list with pages of 5 rows (the stand-in holds 12 stores). */
@RunWith(RobolectricTestRunner.class)
public class BaseListPresenterImplTest {

    public static class SmallPagesStoreList extends StoreListFragment {
        @Override
        protected IMainListPresenter createPresenter() {
            return new StoreListPresenterImpl(this) {
                @Override
                int limit() {
                    return 5;
                }
            };
        }
    }

    private BackendServer backend;
    private SmallPagesStoreList stores;

    @Before
    public void open() throws Exception {
        backend = BackendServer.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        stores = new SmallPagesStoreList();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, stores).commitNow();
        await(() -> models(stores).size() == 5);
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void pagesToTheEndThenAFilterChangeReloadsFromPageOne() throws Exception {
        RecyclerView list = list(stores);
        // the end of each page asks for the next one while more is said to come
        rowView(list, list.getAdapter().getItemCount() - 1, 0);
        await(() -> models(stores).size() == 10);
        rowView(list, list.getAdapter().getItemCount() - 1, 0);
        await(() -> models(stores).size() == 12);
        // the last page says no more: the footer row goes
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("301", "302", "303", "304", "305", "306", "307", "308", "309", "310", "311", "312"), storeIds(stores));

        chooseFilter(stores, 1, 2); // 阶段: 意向
        await(() -> models(stores).size() == 4);
        assertEquals(Arrays.asList("304", "308", "310", "312"), storeIds(stores));
    }

    @Test
    public void aFailedReloadEmptiesTheListAndStopsTheSpinner() throws Exception {
        backend.stop();
        chooseFilter(stores, 1, 3); // 阶段: 已签约
        SwipeRefreshLayout refresh = stores.getView().findViewById(R.id.swipe_refresh_layout);
        await(() -> models(stores).isEmpty() && !refresh.isRefreshing());
        assertFalse(refresh.isRefreshing());
    }
}
