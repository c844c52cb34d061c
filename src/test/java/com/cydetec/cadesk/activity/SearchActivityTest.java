package com.cydetec.cadesk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.model.RelateCreateModel;
import com.cydetec.recyclerview.LoadMoreRecyclerView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Search from the home screen's menu item: a keyword lists matches; claim and unclaim; a row opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends ScreenTestSupport {

    private static void search(SearchActivity screen, String keyword) throws InterruptedException {
        EditText box = screen.findViewById(R.id.et_content);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        settle();
    }

    private static void tap(SearchActivity screen, String text) throws InterruptedException {
        shown(screen);
        withText(screen.getWindow().getDecorView(), text).get(0).performClick();
        settle();
    }

    /** Taps the row (its ll_container) that shows text. */
    private static void tapRow(SearchActivity screen, String text) throws InterruptedException {
        shown(screen);
        View v = withText(screen.getWindow().getDecorView(), text).get(0);
        while (v.getId() != R.id.ll_container) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
    }

    @Test
    public void storeKeywordListsItsMatchesAndTheCreateEntry() throws Exception {
        SearchActivity screen = open(from -> SearchActivity.start(from, SearchActivity.TYPE_STORE));
        assertEquals("请输入门店名称或地址", ((EditText) screen.findViewById(R.id.et_content)).getHint().toString());

        search(screen, "中关村");
        List<String> texts = shown(screen);
        assertTrue(texts.toString(), texts.contains("北京市海淀区中关村大街 27 号"));
        assertTrue(texts.contains("认领"));
        assertFalse(texts.contains("北京市朝阳区望京街 9 号"));
        assertEquals("创建门店", texts.get(texts.size() - 1));

        // an empty keyword searches with no filter: a first page of every store and the load-more footer;
        // reaching the footer loads the last page, after which the create entry closes the list
        search(screen, "");
        LoadMoreRecyclerView list = screen.findViewById(R.id.recycler_view);
        assertEquals(20 + 1, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000);
        list.onScrolled(0, 1);
        settle();
        List<?> rows = ((OrdinaryAdapter) list.getAdapter()).getModels();
        assertEquals(21 + 1, rows.size());
        assertTrue(rows.get(21) instanceof RelateCreateModel);
    }

    @Test
    public void claimThenUnclaimFlipsTheButtonAndTheDetailPermission() throws Exception {
        SearchActivity screen = open(from -> SearchActivity.start(from, SearchActivity.TYPE_STORE));
        search(screen, "中关村");

        tap(screen, "认领");
        assertEquals("认领成功", ShadowToast.getTextOfLatestToast());
        tapRow(screen, "北京市海淀区中关村大街 27 号");
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(StoreDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(303L, detail.getLongExtra(StoreDetailActivity.KEY_STORE_ID, 0));

        tap(screen, "取消认领");
        assertEquals("取消认领成功", ShadowToast.getTextOfLatestToast());
        tapRow(screen, "北京市海淀区中关村大街 27 号");
        assertEquals("对不起，您没有查看权限", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        // the server holds the record again for nobody: a new search shows it claimable
        search(screen, "中关村");
        assertTrue(shown(screen).contains("认领"));
    }

    @Test
    public void franchiseeSearchListsTheFranchiseesMatches() throws Exception {
        SearchActivity screen = open(from -> SearchActivity.start(from, SearchActivity.TYPE_FRANCHISEE));
        search(screen, "周明");
        List<String> texts = shown(screen);
        assertTrue(texts.toString(), texts.contains("认领"));
        assertTrue(texts.toString().contains("周明"));
        assertFalse(texts.toString().contains("刘洋"));
    }

    @Test
    public void aFailedSearchOffersOnlyTheCreateEntry() throws Exception {
        SearchActivity screen = open(from -> SearchActivity.start(from, SearchActivity.TYPE_STORE));
        server.stop();
        search(screen, "中关村");
        LoadMoreRecyclerView list = screen.findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        tap(screen, "创建门店");
        assertEquals(StoreCreateActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
