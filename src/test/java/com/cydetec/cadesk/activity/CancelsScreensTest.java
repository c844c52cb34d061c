/*
 * Robolectric tests that follow the franchisee detail's more-button menus into the cancel form,
 * the signing picker and the agreement pickers, then read the results back through the record list
 * and the store picker. The apply helper performs one whole submission: tick a store, choose a
 * reason in a dialog, submit, and accept the confirmation dialog when a count is expected, then
 * return the latest toast. Submissions add up within a test. A store already applied for shows as
 * under review, and later forms skip or refuse it.
 */
package com.cydetec.cadesk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.cydetec.cadesk.Host;
import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.sparse.SerializableLongSparseArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Cancelling a franchisee's contract from its detail, and the detail's signing and agreement pickers. */
@RunWith(RobolectricTestRunner.class)
public class CancelsScreensTest extends Host {

    /** The screen's newest dialog, laid out on a phone-sized window. */
    private static View dialog(FragmentActivity screen) throws Exception {
        // Settling first lets the click that opens a dialog finish, so that lastDialog returns the
        // new dialog and not an earlier one.
        settle();
        return lastDialog(screen);
    }

    /** Ticks the form's store row showing text (with its state), picks the reason and submits, confirming the count shown. */
    private static String apply(CancelContractActivity form, String store, String count) throws Exception {
        if (store != null) {
            View row = awaitText(form, store);
            while (row.getId() != R.id.model_sign_store) row = (View) row.getParent();
            row.performClick();
        }
        // The reason field opens a picker dialog instead of taking typed text. The 个人原因 item is
        // chosen and confirmed before the form is submitted.
        form.findViewById(R.id.form_cancel_reason).findViewById(R.id.et_content).performClick();
        View reasons = dialog(form);
        withText(reasons, "个人原因").get(0).performClick();
        reasons.findViewById(R.id.tv_confirm).performClick();
        form.findViewById(R.id.tv_commit).performClick();
        settle();
        // A null count means the form should refuse before any confirmation dialog appears, so
        // only the toast is returned.
        if (count != null) {
            View confirm = dialog(form);
            assertTrue(findText(confirm, count) != null);
            confirm.findViewById(R.id.tv_confirm).performClick();
            settle();
        }
        // This toast is either the success message or the validation message that stopped the
        // submission.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aStoreReductionFromTheDetailIsListedUnderReviewAndItsStoreCantBeChosenAgain() throws Exception {
        FranchiseeDetailActivity detail = open(from -> FranchiseeDetailActivity.start(from, 501L));
        more(detail, "解约");
        pick(detail, "门店解约");
        CancelContractActivity form = next(detail);
        assertEquals("申请解约成功", apply(form, "望京店", "本次为 1 家门店申请解约，确认提交？"));

        // The contract-type record list for 501 now shows the pending reduction, with one store
        // and the chosen reason.
        RecordListActivity records = open(from -> RecordListActivity.startForResult(from, 1, 501, RecordListActivity.TYPE_CONTRACT));
        awaitText(records, "申请解约门店个数:  1");
        String shown = shown(records).toString();
        assertTrue(shown, shown.contains("解约原因:  个人原因") && shown.contains("望京店"));

        CancelContractActivity again = open(from -> CancelContractActivity.startForResult(from, 1, 501L, 2, "门店解约"));
        // The row text now carries the under-review state and ticking it selects nothing, so the
        // form refuses with the empty-store message.
        assertEquals("解约选择门店不能为空", apply(again, "望京店 (解约审核中)", null));
        StoreSelectActivity picker = open(from -> StoreSelectActivity.startForResult(from, 0, 501L, false,
                new SerializableLongSparseArray<Boolean>(), "门店解约", 2));
        awaitText(picker, "望京店 (解约审核中)");
    }

    @Test
    public void theDetailOffersASpecialReductionAndADelistingWhoseFormsSubmit() throws Exception {
        // Opened from a deep-link URI instead of an intent, with the franchisee id taken from the
        // query.
        FranchiseeDetailActivity detail = (FranchiseeDetailActivity) com.cydetec.cadesk.Host.open("lianjiaalliance://franchisee/franchiseDetail?franchiseID=501");
        more(detail, "解约");
        pick(detail, "特殊减店");
        CancelContractActivity special = next(detail);
        assertEquals("申请解约成功", apply(special, "望京店", "本次为 1 家门店申请解约，确认提交？"));
        more(detail, "解约");
        pick(detail, "加盟商违规被摘牌");
        CancelContractActivity delisting = next(detail);
        // No store is ticked, yet the confirmation still counts one: the store left after the
        // special reduction.
        assertEquals("申请解约成功", apply(delisting, null, "本次为 1 家门店申请解约，确认提交？"));
        more(detail, "解约");
        // With both stores under review, the cancel entry answers with this toast.
        assertEquals("门店均在解约审核中", ShadowToast.getTextOfLatestToast());

        RecordListActivity records = open(from -> RecordListActivity.startForResult(from, 1, 501, RecordListActivity.TYPE_CONTRACT));
        awaitText(records, "申请解约门店个数:  1");
        String shown = shown(records).toString();
        assertTrue(shown, shown.contains("特殊减店") && shown.contains("加盟商违规被摘牌"));
    }

    @Test
    public void anExitTakesOnlyTheStoresNotUnderReviewAndNoneLeftIsRefused() throws Exception {
        CancelContractActivity reduce = open(from -> CancelContractActivity.startForResult(from, 1, 501L, 2, "门店解约"));
        // Putting 酒仙桥店 under review first leaves the exit only the other store.
        apply(reduce, "酒仙桥店", "本次为 1 家门店申请解约，确认提交？");
        CancelContractActivity exit = open(from -> CancelContractActivity.startForResult(from, 1, 501L, 1, "加盟商解约"));
        assertEquals("申请解约成功", apply(exit, null, "本次为 1 家门店申请解约，确认提交？"));
        CancelContractActivity again = open(from -> CancelContractActivity.startForResult(from, 1, 501L, 4, "加盟商违规被摘牌"));
        // Type 4 finds every store under review and is refused before any confirmation.
        assertEquals("没有可解约的门店", apply(again, null, null));
    }

    @Test
    public void theDetailsSignPickerOffersTheFranchiseesSigningAndOpensItsContract() throws Exception {
        FranchiseeDetailActivity detail = open(from -> FranchiseeDetailActivity.start(from, 502L));
        more(detail, "签约");
        pick(detail, "主合同签约");
        // The main-contract pick starts the contract screen directly and passes franchisee 502's
        // id under key_franchisee_id.
        Intent contract = shadowOf(detail).getNextStartedActivity();
        assertEquals(FranchiseeContractActivity.class.getName(), contract.getComponent().getClassName());
        assertEquals(502L, contract.getLongExtra("key_franchisee_id", 0));
    }

    @Test
    public void theAgreementButtonOffersTheRecordsTypesAndWaysAndOpensTheSentAgreement() throws Exception {
        FranchiseeDetailActivity detail = open(from -> FranchiseeDetailActivity.start(from, 501L));
        more(detail, "协议");
        View types = dialog(detail);
        assertTrue(findText(types, "加盟合作协议") != null);
        // Confirming the type dialog as shown moves on to the signing-way dialog.
        types.findViewById(R.id.tv_confirm).performClick();
        settle();
        View ways = dialog(detail);
        assertTrue(findText(ways, "线上签约") != null && findText(ways, "线下签约") != null);
        ways.findViewById(R.id.tv_confirm).performClick();
        Intent progress = shadowOf(detail).getNextStartedActivity();
        assertEquals(SignAndLegalReviewActivity.class.getName(), progress.getComponent().getClassName());
        // The agreement id arrives as a string extra under PROTOCOL_ID.
        assertEquals("7001", progress.getStringExtra(SignAndLegalReviewActivity.PROTOCOL_ID));
    }
}
