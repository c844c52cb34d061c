/*
 * Exercises the franchisee detail screen and the flows it starts. Each test opens a detail by
 * franchisee ID, through DETAIL's route or the store-detail route. Flows go through the bottom bar
 * and its more menu (more), the signing-type sheet (pick), the screen started next (Host.next) and
 * the related-information sections (section), and then reopen the detail to see what the test
 * server recorded. The server's data differs by ID: 501 has signed stores, 502 has none, 503 lacks
 * an ID number and 505 opens paused. investigation and apply share the due-diligence steps, and
 * removeCollaborator has package access so other tests can reuse it.
 */
package com.cydetec.cadesk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.cydetec.cadesk.Host;
import com.cydetec.cadesk.R;
import com.cydetec.cadesk.fragment.FranchiseeListFragment;
import com.cydetec.cadesk.widget.LimitEditTextView;
import com.cydetec.common.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FranchiseeDetailActivityTest extends Host {

    @Test
    public void showsTheFranchiseeAndItsButtonsAndResumesFollowUp() throws Exception {
        FranchiseeDetailActivity detail = open(h -> FranchiseeDetailActivity.start(h, 505L));
        awaitText(detail, "吴刚");
        awaitText(detail, "恢复跟进");
        LinearLayout bar = detail.findViewById(R.id.operate_container);
        // The first three buttons stand in the bar (the first leftmost after "更多"), the rest behind "更多".
        assertEquals(Arrays.asList("更多", "恢复跟进", "修改信息", "写跟进"), texts(bar));

        // Resuming swaps the label of that button in place; the rest of the bar keeps its order.
        awaitText(detail, "恢复跟进").performClick();
        awaitText(detail, "暂停跟进");
        assertEquals(Arrays.asList("更多", "暂停跟进", "修改信息", "写跟进"), texts(bar));
    }

    @Test
    public void deletesTheFranchiseeFromTheMoreButtonsAndClosesWithTheResult() throws Exception {
        FranchiseeDetailActivity detail = open(h -> FranchiseeDetailActivity.start(h, 502L));
        more(detail, "删除加盟商");
        // A 5-second wall-clock loop advances the main looper by 200 ms of virtual time per round
        // and sleeps 10 ms so work off the main thread can post back. It stops early once the
        // screen is finishing; if the deadline passes, the assertions below fail.
        long end = System.currentTimeMillis() + 5000;
        while (!detail.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(10);
        }
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    /**
     * The detail route's prefix; tests append a franchisee ID to it.
     */
    private static final String DETAIL = "lianjiaalliance://franchisee/franchiseDetail?franchiseID=";

    /** Opens the detail's related information and taps the header of its section titled title. */
    private static List<String> section(Activity detail, String title) throws Exception {
        ((View) awaitText(detail, "相关信息").getParent()).performClick();
        // The texts are captured before the header is clicked, so they list the sections as laid
        // out on the detail, not the page the click starts.
        List<String> shown = awaitTall(detail, title);
        ((View) withText(detail.getWindow().getDecorView(), title).get(0).getParent()).performClick();
        return shown;
    }

    @Test
    public void anIntentIsAppliedForWhileNoneIsInForceAndWithdrawnWhileOneIs() throws Exception {
        Activity detail = Host.open(DETAIL + 502);
        more(detail, "签约");
        pick(detail, "意向协议签约");
        FranchiseeIntentActivity intent = (FranchiseeIntentActivity) Host.next(detail);
        // the date and the brand, its name and master company, each as first offered
        intent.findViewById(R.id.form_contract_sign_time).findViewById(R.id.et_content).performClick();
        settle();
        // The date dialog is confirmed with its default date.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        for (int form : new int[]{R.id.form_franchisee_brand, R.id.form_brand_name, R.id.form_master_company_name}) {
            intent.findViewById(form).findViewById(R.id.et_content).performClick();
            settle();
            touch(ShadowDialog.getLatestDialog().findViewById(com.cydetec.common.R.id.wheel_view));
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
            settle();
        }
        // The register company name and the store count are set directly on the form by their
        // keys.
        intent.setFormContent("registerCompanyName", "北京静安房产有限公司");
        intent.setFormContent("storeCount", "1");
        intent.findViewById(R.id.tv_commit).performClick();
        Host.settle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        Activity again = Host.open(DETAIL + 502);
        more(again, "解除意向");
        CancelIntentActivity cancel = (CancelIntentActivity) Host.next(again);
        cancel.findViewById(R.id.form_contract_sign_time).findViewById(R.id.tv_title).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Both submits toast the same success text, so the toast record is reset to make the next
        // assertion see only the withdrawal's toast.
        ShadowToast.reset();
        cancel.findViewById(R.id.tv_commit).performClick();
        Host.settle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // while the withdrawal is under review, neither a second withdrawal nor another intent is offered
        Activity withdrawing = Host.open(DETAIL + 502);
        awaitText(withdrawing, "更多").performClick();
        settle();
        // findText returns null when the text is absent from the dialog's decor view.
        assertNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "解除意向"));
        pick(withdrawing, "签约");
        assertNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "意向协议签约"));
    }

    @Test
    public void aStoreLinkedToASignedFranchiseeIsSignedByASupplement() throws Exception {
        Activity detail = Host.open(DETAIL + 501);
        more(detail, "关联门店");
        Activity relate = Host.next(detail);
        // The store is linked by clicking the list item that holds its name.
        item(awaitText(relate, "三里屯房产公司三里屯店")).performClick();
        settle();

        Activity signed = Host.open(DETAIL + 501);
        more(signed, "签约");
        pick(signed, "补充协议签约");
        SupplyActivity supply = (SupplyActivity) Host.next(signed);
        // Only a store that can be signed carries this mark in its row label.
        View row = awaitText(supply, "三里屯店 (可签约)");
        while (row.getId() != R.id.model_sign_store) row = (View) row.getParent();
        row.performClick();
        supply.findViewById(R.id.tv_commit).performClick();
        settle();
        lastDialog(supply).findViewById(R.id.tv_confirm).performClick();
        settle();
        assertEquals("申请签约成功", lastToast());

        // every store signed, the detail offers no supplement
        more(Host.open(DETAIL + 501), "签约");
        assertNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "补充协议签约"));
    }

    /** The due diligence that a detail's 签约 -> 法务尽职调查 opens, once it shows the franchisee and store. */
    private static InvestigationActivity investigation(Activity detail, String franchisee, String store) {
        more(detail, "签约");
        pick(detail, "法务尽职调查");
        InvestigationActivity form = (InvestigationActivity) Host.next(detail);
        assertShows(form, franchisee, store);
        return form;
    }

    /** Chooses the store showing text, submits and confirms. */
    private static void apply(InvestigationActivity form, String store) {
        // withText takes the first match, so the store text must be unique on the form.
        View row = withText(form.getWindow().getDecorView(), store).get(0);
        while (row.getId() != R.id.model_sign_store) row = (View) row.getParent();
        row.performClick();
        form.findViewById(R.id.tv_commit).performClick();
        settle();
        lastDialog(form).findViewById(R.id.tv_confirm).performClick();
        settle();
        assertEquals("申请法务尽职调查成功", lastToast());
    }

    @Test
    public void aDueDiligenceIsAppliedForFromTheFranchiseeAndFromItsStore() throws Exception {
        // the franchisee's, on the brand of its intent in force: a store must be chosen
        InvestigationActivity own = investigation(Host.open(DETAIL + 501), "刘洋", "望京店 (信息已完善)");
        own.findViewById(R.id.tv_commit).performClick();
        settle();
        // Committing before a store is chosen is refused with this toast.
        assertEquals("请选择申请法务尽职调查的门店", ShadowToast.getTextOfLatestToast());
        apply(own, "望京店 (信息已完善)");

        // the store's franchisee's, with no intent: its brand must be chosen
        InvestigationActivity store = investigation(Host.open("lianjiaalliance://franchisee/storeDetails?storeId=304"), "陈静", "五道口店 (信息已完善)");
        store.findViewById(R.id.tv_commit).performClick();
        // With no intent in force the brand fields are empty, and the brand check comes before the
        // store check.
        assertEquals("品牌选择不能为空", lastToast());
        for (int id : new int[]{R.id.form_franchisee_brand, R.id.form_brand_name, R.id.form_master_company_name}) {
            store.findViewById(id).findViewById(R.id.et_content).performClick();
            settle();
            ((WheelView) lastDialog(store).findViewById(R.id.wheel_view)).setSelectedIndex(0);
            settle();
            lastDialog(store).findViewById(R.id.tv_confirm).performClick();
        }
        apply(store, "五道口店 (信息已完善)");

        // the franchisee's contract records list its application, on its intent's brand; the store's is not offered again while under review
        Activity detail = Host.open(DETAIL + 501);
        section(detail, "签约情况");
        // The signing records list the count of stores applied for and the brand taken from the
        // intent.
        assertShows(Host.next(detail), "申请法务尽职调查门店个数:  1", "品牌名称:  德佑");
        Activity again = Host.open("lianjiaalliance://franchisee/storeDetails?storeId=304");
        more(again, "签约");
        // The store's menu no longer offers due diligence while its application is under review.
        assertNull(findText(lastDialog((FragmentActivity) again), "法务尽职调查"));
    }

    @Test
    public void anIncompleteFranchiseeIsSentToTheEditFormBeforeSigningUntilItsDetailsAreSaved() throws Exception {
        // 503, claimed from the home's franchisee list, has no ID number on record
        MainTabActivity home = (MainTabActivity) Host.open(HomeTest.HOME);
        // Tab 2 holds the franchisee list. tv_operate on row 503 claims it, and ll_container then
        // opens its detail.
        HomeTest.select(home, 2);
        RecyclerView list = HomeTest.fragment(home, FranchiseeListFragment.class).getView().findViewById(R.id.recycler_view);
        HomeTest.row(list, "503").findViewById(R.id.tv_operate).performClick();
        settle();
        HomeTest.row(list, "503").findViewById(R.id.ll_container).performClick();
        Activity detail = Host.next(home);
        FranchiseeEditActivity edit = null;
        // Both signing types need the ID number and show the same prompt, which leads to the edit
        // form; edit keeps the last form opened.
        for (String type : new String[]{"法务尽职调查", "主合同签约"}) {
            more(detail, "签约");
            pick(detail, type);
            View prompt = lastDialog((FragmentActivity) detail);
            assertTrue(shownUnder(prompt).toString(), findText(prompt, "加盟商信息待完善，缺少法定代表人/负责人证件号，请先完善") != null);
            findText(prompt, "去完善").performClick();
            edit = (FranchiseeEditActivity) Host.next(detail);
        }
        // The ID number, phone and both addresses are filled so the edit form can save.
        edit.setFormItemContent("identityNO", "110108198205050033");
        edit.setFormItemContent("workerPhone", "13800000503");
        edit.setFormItemContent("storeRealOperateAddress", "北京市海淀区西三旗 12 号");
        edit.setFormItemContent("companyRegisterAddress", "北京市海淀区西三旗 12 号");
        edit.findViewById(R.id.tv_commit).performClick();
        // Up to five settles wait for the save to close the form.
        for (int i = 0; i < 5 && !edit.isFinishing(); i++) settle();
        assertTrue(edit.isFinishing());

        more(detail, "签约");
        pick(detail, "主合同签约");
        // Once the details are saved, the main contract opens directly with no prompt.
        assertTrue(Host.next(detail) instanceof FranchiseeContractActivity);
    }

    @Test
    public void aBasicInfoChangeChoosesTheFranchiseeOrAStoreAndTheChangesAreListed() throws Exception {
        Activity detail = Host.open(DETAIL + 501);
        more(detail, "基本信息变更");
        Activity choose = Host.next(detail);
        choose.findViewById(R.id.form_store).findViewById(R.id.et_content).performClick();
        // The store choice starts the store change screen; the same chooser is then used for the
        // franchisee.
        assertTrue(Host.next(choose) instanceof StoreChangeInfoActivity);
        choose.findViewById(R.id.form_franchisee).findViewById(R.id.et_content).performClick();
        FranchiseeInfoChangeActivity change = (FranchiseeInfoChangeActivity) Host.next(choose);
        change.findViewById(R.id.form_change_info_select).findViewById(R.id.et_content).performClick();
        settle();
        Dialog types = ShadowDialog.getLatestDialog();
        // Choosing company name adds the companyName item, which is filled next.
        withText(types.getWindow().getDecorView(), "公司名称").get(0).performClick();
        types.findViewById(R.id.tv_confirm).performClick();
        change.setFormItemContent("companyName", "北京洋帆置业有限公司");
        withText(change.getWindow().getDecorView(), "提交").get(0).performClick();
        settle();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认").get(0).performClick();
        Host.settle();

        // the detail's changes list it, under review
        section(detail, "基本信息变更记录");
        awaitText(Host.next(detail), "审核中");
    }

    @Test
    public void collaboratorsAreAddedAndRemovedFromThePartnerSection() throws Exception {
        Activity detail = Host.open(DETAIL + 501);
        // section returns the texts captured before the header click; the department and role line
        // belongs to the existing collaborator.
        assertTrue(section(detail, "协作人").contains("北京拓展一部 | 拓展经理"));
        Activity list = Host.next(detail);
        list.findViewById(R.id.btn_member_edit).performClick();
        Activity search = Host.next(list);
        // A one-character search lists candidates with their department and role. tap clicks the
        // named row inside model_participant_item, and handBack passes the search screen's result
        // to the list.
        search(search, "李");
        assertTrue(shown(search).contains("北京拓展一部 | 拓展专员"));
        tap(search, "李娜", R.id.model_participant_item);
        search.findViewById(R.id.tv_complete).performClick();
        settle();
        handBack(list, search);
        awaitText(list, "李娜");

        removeCollaborator(list, "李娜");
    }

    /** Removes the collaborator of that name in the member list, which then no longer shows him. */
    static void removeCollaborator(Activity list, String name) {
        ((View) awaitText(list, "选择")).performClick();
        item(awaitText(list, name)).performClick();
        list.findViewById(R.id.btn_member_edit).performClick();
        settle();
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertNull(findText(list.getWindow().getDecorView(), name));
    }

    @Test
    public void theRelatedInformationShowsTheStoresFinanceAndChangesAndListsTheStores() throws Exception {
        Activity detail = Host.open(DETAIL + 501);
        List<String> shown = section(detail, "关联门店");
        // A franchisee with signed stores shows stores, finance, change records and signing in its
        // related information.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("望京店", "酒仙桥店", "财务款项", "基本信息变更记录", "签约情况")));
        awaitText(Host.next(detail), "北京市朝阳区酒仙桥路 4 号");

        // none of them for a franchisee with no signed store, agreement or change
        List<String> none = section(Host.open(DETAIL + 502), "跟进记录");
        // For 502, section opens the follow-up records instead. The stores section still shows,
        // but finance and change records do not.
        assertTrue(none.toString(), none.contains("关联门店") && !none.contains("财务款项") && !none.contains("基本信息变更记录"));
    }

    @Test
    public void pausingAndTheDepositAreOfferedOnceAStoreIsSigned() throws Exception {
        Activity detail = Host.open(DETAIL + 501);
        more(detail, "暂停合作");
        assertTrue(Host.next(detail) instanceof PauseContractActivity);
        more(detail, "品质保证金");
        assertTrue(Host.next(detail) instanceof ReceivePageActivity); // no deposit order yet

        Activity unsigned = Host.open(DETAIL + 502);
        awaitText(unsigned, "更多").performClick();
        settle();
        View more = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // For 502, which has no signed store, the more menu offers deletion but neither pausing
        // nor the deposit.
        assertTrue(findText(more, "删除加盟商") != null && findText(more, "暂停合作") == null && findText(more, "品质保证金") == null);
    }

    @Test
    public void aFollowUpShowsTheNamesOfItsChosenOptions() throws Exception {
        Activity detail = Host.open(DETAIL + 502);
        more(detail, "写跟进");
        Activity follow = Host.next(detail);
        ((LimitEditTextView) follow.findViewById(R.id.lim_et_content)).setContent("确认了门店选址。");
        follow.findViewById(R.id.tv_commit).performClick();
        Host.settle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        List<String> shown = section(Host.open(DETAIL + 502), "跟进记录");
        // The record names each chosen option after its label and a full-width colon.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("跟进方式：电话", "加盟商意愿：一般", "跟进主题：日常沟通")));
    }

    @Test
    public void theEditFormNamesItsSections() throws Exception {
        Activity detail = Host.open(DETAIL + 501);
        more(detail, "修改信息");
        // awaitTall waits with a tall window so every section title of the edit form is laid out.
        List<String> shown = awaitTall(Host.next(detail), "基本信息");
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("跟进信息", "经营参与", "背景信息")));
    }

    /** Whether a pre-draw listener would cancel the window's next draw (and schedule another, again and again). */
    private static boolean drawCancelled(Activity screen) {
        // dispatchOnPreDraw is called by reflection on the tree observer; true means some listener
        // asked to cancel the draw.
        return ReflectionHelpers.<Boolean>callInstanceMethod(screen.getWindow().getDecorView().getViewTreeObserver(), "dispatchOnPreDraw");
    }

    @Test
    public void eachDetailReloadsOnAResultBackAndDrawsAgain() throws Exception {
        // Each detail route is paired with a button whose started screen, once it returns
        // RESULT_OK, makes the detail reload.
        String[][] details = {{"lianjiaalliance://franchisee/franchiseDetail?franchiseID=501", "修改信息"}, {"lianjiaalliance://franchisee/storeDetails?storeId=309", "关联加盟商"}};
        for (String[] detail : details) {
            Activity screen = Host.open(detail[0]);
            for (int frames = 0; frames < 3; frames++) {
                withText(screen.getWindow().getDecorView(), detail[1]).get(0).performClick();
                shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, null);
                // For 0, 1 and then 2 frames of 16 ms idled between the result and the settle, the
                // reload lands at a different point in drawing. It must never leave a pre-draw
                // listener that cancels the next draw.
                for (int i = 0; i < frames; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                }
                Host.settle();
                assertFalse(detail[0], drawCancelled(screen));
            }
        }
    }
}
