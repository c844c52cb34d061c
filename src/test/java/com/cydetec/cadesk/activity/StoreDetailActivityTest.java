package com.cydetec.cadesk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.time.Duration;
import java.util.List;

import com.cydetec.cadesk.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The store detail: opened by its route, deleting the store and cancelling its franchisee link. */
@RunWith(RobolectricTestRunner.class)
public class StoreDetailActivityTest extends Host {

    @Test
    public void theRouteOpensTheStoreOfItsQuery() throws Exception {
        StoreDetailActivity screen = open(from -> from.startActivity(new Intent(from, StoreDetailActivity.class)
                .setData(Uri.parse("lianjiaalliance://franchisee/storeDetails?storeId=302"))));
        assertTrue(shown(screen).toString().contains("酒仙桥店"));
    }

    @Test
    public void deletingFromTheMoreDialogEndsTheScreenWithAResult() throws Exception {
        StoreDetailActivity screen = open(from -> StoreDetailActivity.start(from, 301L));
        withText(screen.getWindow().getDecorView(), "更多").get(0).performClick();
        settle();
        shown(screen);
        View item = withText(lastDialog(screen), "删除门店").get(0);
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // the screen ends two seconds later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // the stand-in no longer has it
        SearchActivity search = open(from -> SearchActivity.start(from, SearchActivity.TYPE_STORE));
        assertTrue(!shown(search).toString().contains("望京街 9 号"));
    }

    @Test
    public void cancellingTheFranchiseeLinkReloadsWithTheLinkButton() throws Exception {
        StoreDetailActivity screen = open(from -> StoreDetailActivity.start(from, 301L));
        withText(screen.getWindow().getDecorView(), "取消关联加盟商").get(0).performClick();
        settle();
        List<String> texts = shown(screen);
        assertTrue(texts.toString(), texts.contains("关联加盟商"));
        assertFalse(texts.contains("取消关联加盟商"));
    }
}
