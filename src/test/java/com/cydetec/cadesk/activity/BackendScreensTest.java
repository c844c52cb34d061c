package com.cydetec.cadesk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.cadesk.Host;
import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.ParticipantList;
import com.cydetec.common.dialog.AlertDialog;
import com.cydetec.common.dialog.WheelDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Screens that load from the backend stand-in, opened as their callers open them. */
@RunWith(RobolectricTestRunner.class)
public class BackendScreensTest extends Host {

    @Test
    public void expansionHomeOpensOnTheStoreList() {
        // The expansion home is opened with a plain intent, and its store list is expected to show
        // both store addresses.
        MainTabActivity screen = open(from -> from.startActivity(new android.content.Intent(from, MainTabActivity.class)));
        assertShows(screen, "北京市朝阳区望京街 9 号");
        assertShows(screen, "北京市朝阳区酒仙桥路 4 号");
    }

    /**
     * Looks only at the rows the RecyclerView has laid out, matching against each row's texts
     * joined as one string, so a row scrolled out of view is never found and the test fails.
     */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).toString().contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows \"" + text + "\"");
    }

    @Test
    public void relatingAStoreLinksOnlyAFreeStoreAndEndsTheScreen() {
        RelateActivity screen = open(from -> RelateActivity.startForResult(from, 5, 501, RelateActivity.TYPE_STORE));
        assertShows(screen, "三里屯店");
        // A store that is already linked is not offered: 望京店 never appears for 501.
        assertFalse(shown(screen).toString().contains("望京店"));
        row((RecyclerView) screen.findViewById(R.id.recycler_view), "三里屯店").performClick();
        settle();
        // Clicking a row links its store and ends the screen with RESULT_OK.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());

        // Reopening the screen for 502 no longer offers 三里屯店, since the click above linked it to
        // 501.
        RelateActivity again = open(from -> RelateActivity.startForResult(from, 5, 502, RelateActivity.TYPE_STORE));
        assertShows(again, "中关村店");
        assertFalse(shown(again).toString().contains("三里屯店"));
    }

    @Test
    public void accompanySearchFindsColleaguesNotYetChosenAndReturnsThePicked() {
        ParticipantList.Participant chosen = new ParticipantList.Participant();
        chosen.participantId = "1003";
        chosen.usercode = "1003";
        chosen.name = "赵强";
        // 赵强 is passed in as already chosen, so a search that matches him must leave him out.
        final ArrayList<ParticipantList.Participant> already = new ArrayList<>(Collections.singletonList(chosen));
        MemberSearchActivity screen = open(from -> MemberSearchActivity.startForResult(from, 4, already));
        search(screen, "");
        // The empty-search toast uses a custom view, so its text is read from that view's
        // tv_toast.
        assertEquals("检索词不能为空", ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.cydetec.ui.R.id.tv_toast)).getText().toString());

        search(screen, "强");
        assertFalse(shown(screen).toString().contains("赵强"));

        search(screen, "李");
        // The click goes to the row's participant item view, not to the row itself; completing the
        // screen then returns only 李娜, whose usercode is 1002.
        row((RecyclerView) screen.findViewById(R.id.recycler_view), "李娜").findViewById(R.id.model_participant_item).performClick();
        screen.findViewById(R.id.tv_complete).performClick();
        assertTrue(screen.isFinishing());
        List<ParticipantList.Participant> picked = (List<ParticipantList.Participant>)
                Shadows.shadowOf(screen).getResultIntent().getSerializableExtra(MemberSearchActivity.KEY_ACCOMPANY_EXTRA);
        assertEquals(1, picked.size());
        assertEquals("1002", picked.get(0).usercode);
    }

    @Test
    public void publicNoticeNeedsAChosenStoreAndTheNoticedStoreCannotBeChosenAgain() {
        // Commit stays disabled until a store row is picked; after committing, a new screen for
        // the same store shows it as already noticed.
        PubActivity screen = open(from -> PubActivity.startForResult(from, 6, 501, 2, 501));
        TextView next = screen.findViewById(R.id.tv_commit);
        assertShows(screen, "北京市朝阳区酒仙桥路 4 号");
        assertFalse(next.isEnabled());
        row((RecyclerView) screen.findViewById(R.id.recycler_view), "望京店").performClick();
        assertTrue(next.isEnabled());
        next.performClick();
        settle();

        PubActivity again = open(from -> PubActivity.startForResult(from, 6, 501, 2, 501));
        assertShows(again, "已申请公示");
    }

    /**
     * Returns the first WheelDialog among the fragments, which is the picker the form fields open,
     * or fails the test.
     */
    private static WheelDialog wheel(FragmentActivity screen) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WheelDialog) {
                return (WheelDialog) fragment;
            }
        }
        throw new AssertionError("no wheel dialog shown");
    }

    @Test
    public void pauseFollowTakesATypeBeforeItsReasonsAndPausesTheFranchisee() {
        PauseFollowActivity screen = open(from -> PauseFollowActivity.startForResult(from, 1, 502));
        View reason = screen.findViewById(R.id.form_pause_reason);
        // Tapping the reason before choosing a type is refused with a toast.
        reason.findViewById(R.id.tv_title).performClick();
        assertEquals("请先选择暂缓跟进类型", lastToast());

        View type = screen.findViewById(R.id.form_pause_type);
        type.findViewById(R.id.tv_title).performClick();
        settle();
        // Confirming the wheel as it opens fills the type field with 资金不足, which is enough to
        // commit.
        wheel(screen).findViewById(R.id.tv_confirm).performClick();
        assertEquals("资金不足", ((EditText) type.findViewById(R.id.et_content)).getText().toString());
        screen.findViewById(R.id.tv_commit).performClick();
        settle();
        assertEquals("提交成功", lastToast());

        // A second pause for 502 is refused by the backend with the toast checked below.
        PauseFollowActivity again = open(from -> PauseFollowActivity.startForResult(from, 1, 502));
        again.findViewById(R.id.form_pause_type).findViewById(R.id.tv_title).performClick();
        settle();
        wheel(again).findViewById(R.id.tv_confirm).performClick();
        again.findViewById(R.id.tv_commit).performClick();
        settle();
        assertEquals("该加盟商已暂停跟进", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Same lookup as wheel, but for any fragment type; it is used here for both the wheel and the
     * confirm dialog.
     */
    private static <T extends Fragment> T shown(FragmentActivity screen, Class<T> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    @Test
    public void pauseApplicationChecksItsFieldsThenShowsInTheRecordsAndTheirDetail() {
        // Commit checks the fields in order, type first, then remark, then stores, and reports the
        // first missing one as a toast.
        PauseContractActivity screen = open(from -> PauseContractActivity.startForResult(from, 1, 501, 1));
        TextView commit = screen.findViewById(R.id.tv_commit);
        commit.performClick();
        assertEquals("暂停合作类型不能为空", lastToast());
        screen.findViewById(R.id.form_pause_type).findViewById(R.id.et_content).performClick();
        settle();
        shown(screen, WheelDialog.class).findViewById(R.id.tv_confirm).performClick();
        commit.performClick();
        assertEquals("其他说明不能为空", lastToast());
        ((EditText) screen.findViewById(R.id.lim_et_remark).findViewById(R.id.et_content)).setText("门店客流下降，暂停三个月");
        commit.performClick();
        assertEquals("请选择需要暂停合作的门店", lastToast());
        // tv_select picks the stores; the confirm dialog's text then counts two stores.
        screen.findViewById(R.id.tv_select).performClick();
        commit.performClick();
        settle();
        AlertDialog confirm = shown(screen, AlertDialog.class);
        assertTrue(texts(confirm.getDialog().getWindow().getDecorView()).toString().contains("等2家门店"));
        confirm.findViewById(R.id.tv_confirm).performClick();
        settle();
        settle();
        assertTrue(screen.isFinishing());

        RecordListActivity records = open(from -> RecordListActivity.startForResult(from, 1, 501, RecordListActivity.TYPE_PAUSE_CONTRACT));
        assertShows(records, "经营困难");
        // Robolectric does not start the activity that a click launches, so the detail is built
        // from the next started intent.
        row((RecyclerView) records.findViewById(R.id.recycler_view), "经营困难").performClick();
        android.content.Intent detail = Shadows.shadowOf(records).getNextStartedActivity();
        PauseContractDetailActivity shownDetail = org.robolectric.Robolectric.buildActivity(PauseContractDetailActivity.class, detail).setup().get();
        settle();
        assertShows(shownDetail, "门店客流下降，暂停三个月");
        assertShows(shownDetail, "提交申请");

        // the application's link (route pauseDetail) reads it back
        Activity routed = com.cydetec.cadesk.Host.open("lianjiaalliance://franchisee/pauseDetail?key_detail_id=1");
        assertShows(routed, "经营困难");
        assertShows(routed, "门店客流下降，暂停三个月");
    }

    @Test
    public void depositOrderTakesItsAgreementFromTheFranchiseesAgreementList() {
        ReceivePageActivity order = open(from -> ReceivePageActivity.startForResult(from, 2, 501));
        order.findViewById(R.id.form_contract_Id).findViewById(R.id.et_content).performClick();
        // The agreement picker is launched from the intent the field click started.
        android.content.Intent pick = Shadows.shadowOf(order).getNextStartedActivity();
        RelateContractActivity agreements = (RelateContractActivity) launch(pick);
        assertShows(agreements, "补充协议(2026-06-15)");
        assertShows(agreements, "北京市朝阳区望京街 9 号");
        // Every shown text is checked, so 国贸店 appears nowhere in the agreement list.
        for (String shown : shown(agreements)) {
            assertFalse(shown, shown.contains("国贸店"));
        }
        ViewGroup rows = agreements.findViewById(R.id.ll_container);
        // Every row whose texts include 主合同 is clicked to select it before committing.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains("主合同")) {
                rows.getChildAt(i).performClick();
            }
        }
        agreements.findViewById(R.id.tv_commit).performClick();
        assertTrue(agreements.isFinishing());

        // The picker's result is handed back to the order with the original request intent, as the
        // order would receive it, and it fills the number and type fields.
        Shadows.shadowOf(order).receiveResult(pick, Activity.RESULT_OK, Shadows.shadowOf(agreements).getResultIntent());
        settle();
        assertEquals("PZ-501-01", ((EditText) order.findViewById(R.id.form_agreement_no).findViewById(R.id.et_content)).getText().toString());
        assertEquals("主合同", ((EditText) order.findViewById(R.id.form_contract_type).findViewById(R.id.et_content)).getText().toString());
    }

    @Test
    public void dashboardGreetsTheSignedInUserAndShowsTheFirstOfEachRank() {
        MainDataBoardActivity board = open(from -> from.startActivity(new android.content.Intent(from, MainDataBoardActivity.class)));
        assertShows(board, "欢迎使用，这是您今天第一次打开数据看板");
        assertShows(board, "新增加盟商排行榜");
        assertShows(board, "王磊");
        assertShows(board, "新增加盟商 1");
    }

    @Test
    public void collectionShowsWhatIsStillOwedAndNeedsAnAmount() {
        // Order F5010002 still owes 35000.0 and refuses an empty amount; F5010001 is paid in full,
        // so it shows a toast and no owed amount.
        PayPageActivity pay = open(from -> PayPageActivity.startForResult(from, 3, "F5010002"));
        assertShows(pay, "待收金额 35000.0元");
        pay.findViewById(R.id.btn_commit).performClick();
        assertEquals("收款金额不能为空", lastToast());

        PayPageActivity settled = open(from -> PayPageActivity.startForResult(from, 3, "F5010001"));
        assertEquals("订单已收齐，无需收款", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(settled).toString().contains("待收金额"));
    }

    @Test
    public void participantsOfAStoreStartWithItsHolderWhoMayAddMore() {
        // The STORE participants of 301 start with 王磊 and show the edit button; those of 305 start
        // with 李娜 and hide it.
        MemberListActivity own = open(from -> MemberListActivity.startForResult(from, 2, "STORE", 301L));
        assertShows(own, "王磊");
        MemberListActivity others = open(from -> MemberListActivity.startForResult(from, 2, "STORE", 305L));
        assertShows(others, "李娜");
        assertEquals(View.VISIBLE, own.findViewById(R.id.btn_member_edit).getVisibility());
        assertFalse(others.findViewById(R.id.btn_member_edit).getVisibility() == View.VISIBLE);
    }

    @Test
    public void orderPosterShowsTheSubscriptionItIsAbout() {
        // The order poster is reached through the Router with a posterUrl naming subscription S7,
        // whose details the poster shows.
        OrderPosterShareActivity poster = open(from -> com.cydetec.router2.Router.create("lianjiaalliance://franchiseedataBoard/poster/order")
                        .with("posterUrl", "/api/nh/subscribe/poster?subscribeId=S7").navigate(from));
        assertShows(poster, "李娜");
        assertShows(poster, "望京新城");
        assertShows(poster, "望京店");
        assertShows(poster, "刘洋");
    }

    @Test
    public void contractPreviewShowsTheDraftOfTheFormsValues() {
        // The form maps a section to its fields, and partyB's companyName should appear in the
        // drafted page.
        final java.util.HashMap<String, java.util.HashMap<String, String>> form = new java.util.HashMap<>();
        form.put("partyB", new java.util.HashMap<>(Collections.singletonMap("companyName", "北京洋帆房地产经纪有限公司")));
        PreviewContractActivity preview = open(from -> PreviewContractActivity.start(from, 1, 2, form));
        String url = Shadows.shadowOf((android.webkit.WebView) preview.findViewById(R.id.webview_safe)).getLastLoadedUrl();
        // The preview loads a data URL; the Base64 text after its first comma is the page, decoded
        // as UTF-8.
        String html = new String(java.util.Base64.getDecoder().decode(url.substring(url.indexOf(",") + 1)), java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(html, html.contains("companyName：北京洋帆房地产经纪有限公司"));
    }

    @Test
    public void followRecordsListTheFranchiseesFollowUps() {
        // Both follow-up remarks stored for 501 are expected in its follow records.
        RecordListActivity screen = open(from -> RecordListActivity.startForResult(from, 1, 501, RecordListActivity.TYPE_FOLLOW));
        assertShows(screen, "确认第二家门店选址在酒仙桥。");
        assertShows(screen, "门店开业准备顺利，约定下周验收。");
    }
}
