package com.cydetec.cadesk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import com.cydetec.cadesk.Host;
import com.cydetec.cadesk.R;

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
        more(screen, "删除门店");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // the screen ends two seconds later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // the stand-in no longer has it
        SearchActivity search = open(from -> SearchActivity.start(from, SearchActivity.TYPE_STORE));
        assertTrue(!shown(search).toString().contains("望京街 9 号"));
    }

    /** The store detail of the route, as the host opens it. */
    static StoreDetailActivity route(long storeId) {
        return (StoreDetailActivity) Host.open("lianjiaalliance://franchisee/storeDetails?storeId=" + storeId);
    }

    @Test
    public void aSignedStorePausesCooperationOnceFromItsDetail() throws Exception {
        StoreDetailActivity detail = route(302L);
        more(detail, "暂停合作");
        PauseContractActivity screen = next(detail);
        assertTrue(shown(screen).toString(), shown(screen).containsAll(Arrays.asList("加盟商ID：501", "北京市朝阳区酒仙桥路 4 号")));
        screen.findViewById(R.id.form_pause_type).findViewById(R.id.et_content).performClick();
        settle();
        lastDialog(screen).findViewById(com.cydetec.common.R.id.tv_confirm).performClick();
        ((EditText) screen.findViewById(R.id.lim_et_remark).findViewById(R.id.et_content)).setText("装修整改");
        screen.findViewById(R.id.tv_select).performClick();
        screen.findViewById(R.id.tv_commit).performClick();
        Host.settle();
        lastDialog(screen).findViewById(com.cydetec.common.R.id.tv_confirm).performClick();
        Host.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(screen.isFinishing());

        // its stores are now under the application
        StoreDetailActivity again = route(302L);
        withText(again.getWindow().getDecorView(), "更多").get(0).performClick();
        settle();
        assertTrue(withText(lastDialog(again), "暂停合作").isEmpty());
    }

    @Test
    public void theContractsStoreRowOpensItsPerformanceFromTheDetailsSigning() throws Exception {
        StoreDetailActivity detail = route(304L);
        more(detail, "签约");
        pick(detail, "主合同签约");
        FranchiseeContractActivity contract = next(detail);
        awaitText(contract, "填写绩效").performClick();
        StorePerformanceActivity performance = next(contract);
        assertTrue(shown(performance).toString(), shown(performance).contains("五道口店"));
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
