/*
 * Exercises the store detail for stores 301, 302 and 304: opening by route, deleting, pausing
 * cooperation, pausing and resuming follow-up, adding a collaborator, withdrawing intent, signing
 * through to performance, and cancelling the franchisee link. Most actions are checked twice: once
 * by their toast or result, and once by reopening a detail, search or list and seeing the changed
 * state or options. So each test relies on backend state that carries across screens. route is
 * package-visible, and other test classes start from a detail through it.
 */
package com.cydetec.cadesk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import com.cydetec.cadesk.Host;
import com.cydetec.cadesk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The store detail: opened by its route, deleting the store, cancelling its franchisee link, its franchisee's follow-up, intent and collaborators. */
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
        // Deleting runs straight from the more dialog's option, and the toast is checked at once.
        more(screen, "删除门店");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // the screen ends two seconds later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // the stand-in no longer has it
        SearchActivity search = open(from -> SearchActivity.start(from, SearchActivity.TYPE_STORE));
        // The store search must no longer show the deleted store's address.
        assertTrue(!shown(search).toString().contains("望京街 9 号"));
    }

    /** The store detail of the route, as the host opens it. */
    static StoreDetailActivity route(long storeId) {
        // The storeId query parameter picks the store, and the cast relies on the route opening a
        // StoreDetailActivity.
        return (StoreDetailActivity) Host.open("lianjiaalliance://franchisee/storeDetails?storeId=" + storeId);
    }

    @Test
    public void aSignedStorePausesCooperationOnceFromItsDetail() throws Exception {
        StoreDetailActivity detail = route(302L);
        more(detail, "暂停合作");
        PauseContractActivity screen = next(detail);
        assertTrue(shown(screen).toString(), shown(screen).containsAll(Arrays.asList("加盟商ID：501", "北京市朝阳区酒仙桥路 4 号")));
        // The pause type picker is confirmed with its default choice. tv_select is clicked before
        // the commit, and the commit opens a confirmation that is confirmed in turn.
        screen.findViewById(R.id.form_pause_type).findViewById(R.id.et_content).performClick();
        settle();
        lastDialog(screen).findViewById(com.cydetec.common.R.id.tv_confirm).performClick();
        ((EditText) screen.findViewById(R.id.lim_et_remark).findViewById(R.id.et_content)).setText("装修整改");
        screen.findViewById(R.id.tv_select).performClick();
        screen.findViewById(R.id.tv_commit).performClick();
        Host.settle();
        lastDialog(screen).findViewById(com.cydetec.common.R.id.tv_confirm).performClick();
        Host.settle();
        // The screen finishes after a delay, so one second of the main looper passes before
        // isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(screen.isFinishing());

        // its stores are now under the application, which the related tab lists
        StoreDetailActivity again = route(302L);
        withText(again.getWindow().getDecorView(), "更多").get(0).performClick();
        settle();
        // The more dialog no longer offers pausing, and the related tab must show the pause
        // record.
        assertTrue(withText(lastDialog(again), "暂停合作").isEmpty());
        related(again, "暂停合作记录");
    }

    /** Opens the detail's related tab; its texts, laid out tall, once it shows title. */
    private static List<String> related(Activity detail, String title) {
        ((View) awaitText(detail, "相关信息").getParent()).performClick();
        return awaitTall(detail, title);
    }

    @Test
    public void theStorePausesAndResumesItsFranchiseesFollowUp() throws Exception {
        StoreDetailActivity detail = route(301L);
        more(detail, "暂停跟进");
        PauseFollowActivity pause = next(detail);
        pause.findViewById(R.id.form_pause_type).findViewById(R.id.tv_title).performClick();
        settle();
        lastDialog(pause).findViewById(R.id.tv_confirm).performClick();
        pause.findViewById(R.id.tv_commit).performClick();
        settle();
        assertEquals("提交成功", lastToast());

        StoreDetailActivity paused = route(301L);
        // Resuming restores follow-up, so pausing is offered again and opens its form, and the
        // status shown afterwards is the one from before the pause.
        more(paused, "恢复跟进");
        more(paused, "暂停跟进");
        assertTrue(next(paused) instanceof PauseFollowActivity);
        assertShows(route(301L), "加盟状态: 已签约"); // the status it had before the pause
    }

    @Test
    public void aCollaboratorIsAddedFromTheDetailListedInItsSectionAndRemoved() throws Exception {
        StoreDetailActivity detail = route(301L);
        related(detail, "协作人");
        more(detail, "添加协作人");
        MemberSearchActivity search = next(detail);
        // the holder is in already, and only colleagues of the user's city are offered
        search(search, "王");
        assertFalse(shown(search).contains("王磊"));
        search(search, "孙");
        assertFalse(shown(search).contains("孙悦"));
        search(search, "李");
        tap(search, "李娜", R.id.model_participant_item);
        search.findViewById(R.id.tv_complete).performClick();
        settle();
        assertEquals("添加成功", lastToast());
        // handBack and settle let the detail take the search's result before its sections are
        // read.
        handBack(detail, search);
        settle();

        // both reloads (the tab's and the detail's) answer, each section shows once
        assertEquals(1, java.util.Collections.frequency(related(detail, "查看全部(2)"), "协作人"));
        ((View) withText(detail.getWindow().getDecorView(), "协作人").get(0).getParent()).performClick();
        Activity list = next(detail);
        // each since he was added, the holder since the store was made
        assertShows(list, "王磊", "李娜", "添加时间：" + java.time.LocalDate.now().minusDays(35), "添加时间：" + java.time.LocalDate.now());
        // Reuses the franchisee detail test's helper to remove 李娜 from this list.
        FranchiseeDetailActivityTest.removeCollaborator(list, "李娜");
    }

    @Test
    public void theFranchiseesIntentIsWithdrawnFromTheStore() throws Exception {
        StoreDetailActivity detail = route(301L);
        more(detail, "解除意向");
        CancelIntentActivity cancel = next(detail);
        // The date dialog is confirmed with its shown value before the commit.
        cancel.findViewById(R.id.form_contract_sign_time).findViewById(R.id.et_content).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        cancel.findViewById(R.id.tv_commit).performClick();
        settle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // no second withdrawal while this one is under review
        StoreDetailActivity again = route(301L);
        withText(again.getWindow().getDecorView(), "更多").get(0).performClick();
        settle();
        assertTrue(withText(lastDialog(again), "解除意向").isEmpty());
    }

    @Test
    public void theContractsStoreRowOpensItsPerformanceFromTheDetailsSigning() throws Exception {
        // Store 304's franchisee has an unsigned store, so the main-contract choice opens the
        // contract screen, whose 填写绩效 row starts the performance screen for 五道口店.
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
        // After cancelling, the reloaded detail shows the link button. List.contains matches whole
        // entries, so 关联加盟商 and 取消关联加盟商 are checked separately without overlap.
        withText(screen.getWindow().getDecorView(), "取消关联加盟商").get(0).performClick();
        settle();
        List<String> texts = shown(screen);
        assertTrue(texts.toString(), texts.contains("关联加盟商"));
        assertFalse(texts.contains("取消关联加盟商"));
    }
}
