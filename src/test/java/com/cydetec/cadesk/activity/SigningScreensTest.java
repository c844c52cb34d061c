/*
 * Drives the signing screens under Robolectric with the Host helpers. Each test opens a screen the
 * way its caller would, clicks through it, and checks the toasts, dialogs and text it shows.
 * Several tests then open a later screen to confirm that what was saved reads back: the supplement
 * reopens showing the store signed, the voided agreement reports itself voided, and the agreement
 * view shows the edited company. row and withEdit turn a visible label into the row or edit field
 * that owns it, so clicks land on the element that handles them.
 */
package com.cydetec.cadesk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import android.support.v4.app.Fragment;

import com.cydetec.cadesk.Host;
import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.sparse.SerializableLongSparseArray;
import com.cydetec.common.dialog.AlertDialog;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Signing a franchisee's stores: a signed store can't be chosen again, signing shows in later reads. */
@RunWith(RobolectricTestRunner.class)
public class SigningScreensTest extends Host {

    /**
     * Climbs the parents of the first view showing the text until it reaches the model_sign_store
     * row, because the row handles the click and its label does not. Text outside such a row
     * climbs past the root, where the parent is no longer a View and the cast fails.
     */
    private static View row(View root, String text) {
        // Only the first match is used, and an empty match list throws before the climb starts.
        View row = withText(root, text).get(0);
        while (row.getId() != R.id.model_sign_store) {
            row = (View) row.getParent();
        }
        return row;
    }

    @Test
    public void supplementSignsTheChosenStoreWhichCantBeChosenAgain() throws Exception {
        // as the franchisee detail's sign option 2 opens it
        SupplyActivity screen = open(from -> SupplyActivity.startForResult(from, 1, 502L, 2));
        View root = screen.getWindow().getDecorView();
        // Both the screen title and the store's signable label must be shown before any click; on
        // failure the message lists everything that was shown.
        assertTrue(shown(screen).toString(), shown(screen).containsAll(Arrays.asList("补充协议", "五道口店 (可签约)")));
        // Committing before a store is chosen is refused first, ahead of any form check.
        screen.findViewById(R.id.tv_commit).performClick();
        assertEquals("抱歉，目前流程不支持无店签约，请您选择门店后再进行签约申请~", lastToast());

        // Once a store is chosen, commit passes the store check and stops at the empty company
        // name.
        row(root, "五道口店 (可签约)").performClick();
        screen.findViewById(R.id.tv_commit).performClick();
        assertEquals("注册公司名不能为空!", lastToast());
        ((EditText) screen.findViewById(R.id.form_company_name).findViewById(R.id.et_content)).setText("五道口房产公司");
        // the remark's dialog offers the remark already written for editing
        screen.findViewById(R.id.lim_et_remark).performClick();
        // settle runs so the dialog is on screen before lastDialog reads it.
        settle();
        EditText edit = lastDialog(screen).findViewById(R.id.et_content);
        // The first opening finds no remark written yet.
        assertEquals("", edit.getText().toString());
        edit.append("首期备注");
        lastDialog(screen).findViewById(R.id.tv_confirm).performClick();
        screen.findViewById(R.id.lim_et_remark).performClick();
        settle();
        edit = lastDialog(screen).findViewById(R.id.et_content);
        // The second opening starts from the text confirmed the first time, so the append
        // continues it rather than replacing it.
        assertEquals("首期备注", edit.getText().toString());
        edit.append("，已核对");
        lastDialog(screen).findViewById(R.id.tv_confirm).performClick();
        // The remark field holds both edits joined: 首期备注 plus ，已核对.
        assertEquals("首期备注，已核对", ((EditText) screen.findViewById(R.id.lim_et_remark)).getText().toString());
        screen.findViewById(R.id.tv_commit).performClick();
        settle();
        // The confirmation is taken as the last AlertDialog among the screen's fragments; if there
        // is none, the next line fails on null.
        AlertDialog confirm = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof AlertDialog) confirm = (AlertDialog) f;
        }
        // The prompt counts the stores chosen, here exactly one.
        assertTrue(findText(confirm.getDialog().getWindow().getDecorView(), "本次为 1 家门店申请签约，确认提交？") != null);
        confirm.findViewById(R.id.tv_confirm).performClick();
        settle();
        assertEquals("申请签约成功", lastToast());

        // A fresh supplement screen with the same arguments shows the store as signed. Clicking it
        // selects nothing, so commit again gives the no-store refusal.
        SupplyActivity again = open(from -> SupplyActivity.startForResult(from, 1, 502L, 2));
        row(again.getWindow().getDecorView(), "五道口店 (已签约)").performClick();
        again.findViewById(R.id.tv_commit).performClick();
        assertEquals("抱歉，目前流程不支持无店签约，请您选择门店后再进行签约申请~", lastToast());
    }

    @Test
    public void delistPickerRefusesAnUnsignedStore() throws Exception {
        // as the delisting form's store picker opens it
        StoreSelectActivity screen = open(from -> StoreSelectActivity.startForResult(from, 0, 502L, false,
                new SerializableLongSparseArray<Boolean>(), "选择解约门店", 1));
        row(screen.getWindow().getDecorView(), "五道口店 (未签约)").performClick();
        withText(screen.getWindow().getDecorView(), "完成").get(0).performClick();

        @SuppressWarnings("unchecked")
        SerializableLongSparseArray<Boolean> picked = (SerializableLongSparseArray<Boolean>)
                shadowOf(screen).getResultIntent().getSerializableExtra(StoreSelectActivity.KEY_STORE_ID);
        // The result carries the selection under KEY_STORE_ID, and the unsigned store 304 is
        // absent from it rather than mapped to false.
        assertNull(picked.get(304L));
    }

    @Test
    public void fundAttachmentsLoadAndSaveOnlyWhenThereAreSome() throws Exception {
        // as the fund bill's detail opens it
        UploadAttacActivity screen = open(from -> UploadAttacActivity.start(from, "F5010002"));
        // Bill F5010002 has no attachments, so commit is refused with the upload prompt.
        screen.findViewById(R.id.tv_commit).performClick();
        settle();
        assertEquals("请上传协议备件", ShadowToast.getTextOfLatestToast());

        UploadAttacActivity withPages = open(from -> UploadAttacActivity.start(from, "F5010001"));
        // Bill F5010001 loads three attachment pages into the list, and committing them succeeds.
        assertEquals(3, ((RecyclerView) withPages.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        withPages.findViewById(R.id.tv_commit).performClick();
        settle();
        assertEquals("上传成功", lastToast());
    }

    @Test
    public void signingProgressShowsTheAgreementAndVoidsAnOpenOneOnly() throws Exception {
        // as the store detail opens an offline agreement's progress
        SignAndLegalReviewActivity signed = open(from -> SignAndLegalReviewActivity.startAct(from, "7002"));
        awaitText(signed, "门店：望京店");
        awaitText(signed, "签署完成");
        signed.findViewById(R.id.btn_send).performClick();
        settle();
        // Agreement 7002 is already fully signed, so the void button is refused by toast.
        assertEquals("协议已签署，不能作废", ShadowToast.getTextOfLatestToast());

        SignAndLegalReviewActivity open = open(from -> SignAndLegalReviewActivity.startAct(from, "7001"));
        awaitText(open, "待签署");
        // A nonzero height shows the step view was laid out above the status for an agreement
        // still waiting to be signed.
        assertTrue(open.findViewById(R.id.flowview).getHeight() > 0); // the steps show above
        withText(open.getWindow().getDecorView(), "作废协议").get(0).performClick();
        settle();
        // Voiding 7001 finishes the screen, and opening it again reports the agreement voided.
        assertTrue(open.isFinishing());
        open(from -> SignAndLegalReviewActivity.startAct(from, "7001"));
        assertEquals("协议已作废", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storeDetailOffersSigningAndRefusesCancellingWithNothingSigned() throws Exception {
        StoreDetailActivity screen = open(from -> StoreDetailActivity.start(from, 304L));
        more(screen, "解约");
        // Store 304 has nothing signed, so cancelling is refused before any screen opens.
        assertEquals("没有已签约的门店，无需解约", ShadowToast.getTextOfLatestToast());

        more(screen, "签约");
        pick(screen, "主合同签约");
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Choosing the main contract starts the contract screen and passes franchisee 502 under
        // key_franchisee_id.
        assertEquals(FranchiseeContractActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(502L, next.getLongExtra("key_franchisee_id", 0));
    }

    @Test
    public void storeAgreementSavesItsFieldsAndSignedPagesAndReadsThemBack() throws Exception {
        // The detail is opened by route instead of its start method; storeId=304 in the query
        // picks the same store.
        StoreDetailActivity detail = (StoreDetailActivity) com.cydetec.cadesk.Host.open("lianjiaalliance://franchisee/storeDetails?storeId=304");
        more(detail, "协议");
        lastDialog(detail).findViewById(R.id.tv_confirm).performClick(); // 门店经营协议
        settle();
        View ways = lastDialog(detail);
        ((com.cydetec.common.widget.WheelView) ways.findViewById(R.id.wheel_view)).setSelectedIndex(1); // scrolled to 线下签约
        com.cydetec.cadesk.Host.settle();
        ways.findViewById(R.id.tv_confirm).performClick();
        UploadAgreementActivity screen = next(detail);
        awaitText(screen, "五道口房产公司");
        EditText company = null;
        java.util.List<TextView> companies = withText(screen.getWindow().getDecorView(), "五道口房产公司");
        // Starting from the last view showing the company name, the loop climbs ancestors until
        // one is an EditText or contains one. It only stops once a field is found, so the climb
        // must meet one before the root.
        for (View v = companies.get(companies.size() - 1); company == null; v = (View) v.getParent()) {
            if (v instanceof EditText) company = (EditText) v;
            else if (v instanceof android.view.ViewGroup) company = withEdit((android.view.ViewGroup) v);
        }
        company.performClick();
        settle();
        // The edit dialog is taken as the last EditDialog among the screen's fragments; the new
        // name is typed into it and confirmed.
        com.cydetec.common.dialog.EditDialog edit = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.cydetec.common.dialog.EditDialog) edit = (com.cydetec.common.dialog.EditDialog) f;
        }
        ((EditText) edit.getDialog().findViewById(R.id.et_content)).setText("五道口新公司");
        edit.getDialog().findViewById(R.id.tv_confirm).performClick();
        screen.findViewById(R.id.btn_confirm).performClick();
        // Saving without any signed page photo is refused.
        assertEquals("签署页照片最少需要上传1张!", ShadowToast.getTextOfLatestToast());
        // The photo is handed straight to onActivityResult as request 1, with the intent that
        // pictures builds from one file name.
        screen.onActivityResult(1, android.app.Activity.RESULT_OK, pictures(screen, "signed.png"));
        settle();
        screen.findViewById(R.id.btn_confirm).performClick();
        settle();
        // A successful save opens the progress screen, which then shows the legal review state.
        SignAndLegalReviewActivity progress = next(screen);
        awaitText(progress, "法务审核中");
        withText(progress.getWindow().getDecorView(), "查看协议").get(0).performClick();
        UploadAgreementActivity view = next(progress);
        awaitText(view, "五道口新公司");
        awaitText(view, "签署页照片");
        // The read-back shows the edited company and exactly the one uploaded page.
        assertEquals(1, ((RecyclerView) view.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // An unknown agreement id is reported by a toast that names the id.
        open(from -> UploadAgreementActivity.start(from, "9999", "门店经营协议", false));
        assertEquals("协议不存在: 9999", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Searches depth-first in child order and returns the first EditText below the group, or null.
     * The group itself is never tested, which is why the caller checks for an EditText first.
     */
    private static EditText withEdit(android.view.ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            EditText found = child instanceof EditText ? (EditText) child : child instanceof android.view.ViewGroup ? withEdit((android.view.ViewGroup) child) : null;
            if (found != null) return found;
        }
        return null;
    }
}
