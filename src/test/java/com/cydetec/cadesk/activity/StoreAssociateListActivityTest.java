/*
 * Checks franchisee 501's linked-store list. Normally, tapping a row starts that store's detail
 * with the store's id. After the 选择 toggle, a tap marks the row instead, and the edit button
 * unlinks the marked store. A freshly opened list then still shows the other store but not the
 * unlinked one.
 */
package com.cydetec.cadesk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.cydetec.cadesk.Host;
import com.cydetec.cadesk.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A franchisee's linked stores: open one, or select and unlink. */
@RunWith(RobolectricTestRunner.class)
public class StoreAssociateListActivityTest extends Host {

    /**
     * Climbs from the name's text to the model_store_associate_item row and clicks the row, so the
     * row's own handler runs. shown is called before the search, and settle is called after the
     * click so its effects finish before the caller checks them.
     */
    private static void tapRow(StoreAssociateListActivity screen, String name) throws InterruptedException {
        shown(screen);
        View v = withText(screen.getWindow().getDecorView(), name).get(0);
        while (v.getId() != R.id.model_store_associate_item) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
    }

    @Test
    public void aRowOpensItsStoreDetail() throws Exception {
        // as the franchisee detail's related-info tab opens it
        StoreAssociateListActivity screen = open(from -> StoreAssociateListActivity.startForResult(from, 1, 501L));
        List<String> texts = shown(screen);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("望京店", "酒仙桥店", "选择")));

        tapRow(screen, "酒仙桥店");
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(StoreDetailActivity.class.getName(), detail.getComponent().getClassName());
        // 302 is the id of 酒仙桥店, so tapping the wrong row would start the detail with a different
        // id.
        assertEquals(302L, detail.getLongExtra(StoreDetailActivity.KEY_STORE_ID, 0));
    }

    @Test
    public void selectingAStoreAndDeletingUnlinksIt() throws Exception {
        StoreAssociateListActivity screen = open(from -> StoreAssociateListActivity.startForResult(from, 1, 501L));
        // The first 选择 view switches the list into selection, so the next row tap marks the store
        // rather than opening it.
        withText(screen.getWindow().getDecorView(), "选择").get(0).performClick();
        tapRow(screen, "望京店");
        screen.findViewById(R.id.btn_edit).performClick();
        settle();
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(screen).contains("望京店"));

        // the stand-in holds the link no more
        StoreAssociateListActivity again = open(from -> StoreAssociateListActivity.startForResult(from, 1, 501L));
        List<String> texts = shown(again);
        assertTrue(texts.contains("酒仙桥店"));
        assertFalse(texts.contains("望京店"));
    }
}
