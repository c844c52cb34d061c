/*
 * Tests collecting money on a franchisee's fund orders: self-pay by SMS, QR code, bank transfer
 * and POS, each chosen by tab index on the pay page; also attachments, deposit orders and the
 * ID-card upload on store creation. Most tests reach the pay page the way a user does, through the
 * order list of franchisee 501, and then check the order list or detail afterwards. Private
 * helpers type into form rows through their edit dialogs, turn picker wheels, add pictures through
 * the album, and carry an agreement choice back from the agreement list. The amounts rely on the
 * server's orders: F5010002 owes 35000.0 and F5010003 owes 30000.0.
 */
package com.cydetec.cadesk.activity;

import static com.cydetec.cadesk.activity.FundScreensTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.cydetec.cadesk.Host;
import com.cydetec.cadesk.R;
import com.cydetec.cadesk.helper.PermissionHelper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Collecting on fund orders, the ID-card upload and a store's change read back. */
@RunWith(RobolectricTestRunner.class)
public class PaymentsScreensTest extends Host {

    @Test
    public void aSelfPayEntrySendsItsSmsAndTheOrderShowsThePayment() throws Exception {
        PayPageActivity pay = payPage("F5010002", "35000.0");
        // Tab index 3 is the self-pay way.
        this.<TabLayout>view(pay, R.id.tab_widget).getTabAt(3).select();
        settle();
        edit(pay.findViewById(R.id.form_money), "5000");
        pay.findViewById(R.id.btn_commit).performClick();
        settle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirmation repeats the amount with two decimals and the order number, so 5000
        // reads as 5000.00.
        assertTrue(shownIn(confirm).contains("5000.00 元（订单 F5010002）"));
        findText(confirm.getWindow().getDecorView(), "发送短信").performClick();
        settle();
        // Sending the SMS opens a tip screen reporting the result.
        MessageTipActivity tip = next(pay);
        awaitText(tip, "短信已发送");

        FundListActivity again = orders();
        row(again, "F5010002").performClick();
        FundDetailActivity detail = next(again);
        awaitText(detail, "20000.00");
        // The order's detail lists the payment under the self-pay method.
        awaitText(detail, "付款方自助支付");
    }

    @Test
    public void aSelfPayEntryKeepsBothDecimalsOfTheAmount() throws Exception {
        PayPageActivity pay = payPage("F5010002", "35000.0");
        this.<TabLayout>view(pay, R.id.tab_widget).getTabAt(3).select();
        settle();
        edit(pay.findViewById(R.id.form_money), "34999.99");
        pay.findViewById(R.id.btn_commit).performClick();
        settle();
        // 34999.99 is shown unchanged, which shows the amount is not rounded to whole yuan.
        assertTrue(shownIn(ShadowDialog.getLatestDialog()).contains("34999.99 元（订单 F5010002）"));
    }

    @Test
    public void aQrEntryShowsTheCodeOfTheOrderAndCountsAsPaid() throws Exception {
        // The tab is left as it opens, which is the QR way.
        PayPageActivity pay = payPage("F5010003", "30000.0");
        edit(pay.findViewById(R.id.form_money), "10000");
        pay.findViewById(R.id.btn_commit).performClick();
        settle();
        QRReceiveActivity qr = next(pay);
        List<String> texts = shown(qr);
        assertTrue(texts.toString(), texts.contains("F5010003"));
        // A fresh code is shown, not the expired-code message.
        assertFalse(texts.contains("二维码已失效"));
        ImageView code = qr.findViewById(R.id.img_qr_code);
        assertTrue(code.isShown());
        assertNotNull(code.getDrawable());

        // 10000 of 30000 has been collected, so the order list now reads partly collected.
        awaitText(orders(), "部分收款");
    }

    @Test
    public void aTransferIsRecordedAndTheSameOneSentAgainFailsWithARetry() throws Exception {
        PayPageActivity pay = payPage("F5010003", "30000.0");
        edit(pay.findViewById(R.id.form_money), "30000");
        // Tab index 2 is the bank transfer, chosen after the full amount of 30000 is entered.
        this.<TabLayout>view(pay, R.id.tab_widget).getTabAt(2).select();
        settle();
        edit(pay.findViewById(R.id.form_pay_name), "吴刚");
        pay.findViewById(R.id.form_pay_time).findViewById(R.id.et_content).performClick();
        settle();
        // The date picker is confirmed with the date it offers.
        lastDialog(pay).findViewById(R.id.tv_confirm).performClick();
        edit(pay.findViewById(R.id.form_pay_account), "6222020200112233");
        edit(pay.findViewById(R.id.form_pay_account_type), "工商银行");
        // The voucher's photo grid sits in the same container as the payer-name row, so it is
        // found through that row's parent.
        addPicture(pay, ((View) pay.findViewById(R.id.form_pay_name).getParent()).findViewById(R.id.recycler_view), "voucher.png");
        pay.findViewById(R.id.btn_commit).performClick();
        settle();
        awaitText(next(pay), "提交成功");
        // The whole 30000 has come in, so the order now reads fully collected.
        awaitText(orders(), "已收齐");

        // back on the pay page, the same transfer sent again finds nothing owed; the retry opens the order's pay page
        pay.findViewById(R.id.btn_commit).performClick();
        settle();
        MessageTipActivity failed = next(pay);
        awaitText(failed, "提交失败");
        awaitText(failed, "重新提交").performClick();
        PayPageActivity retry = next(failed);
        // The retry opens a new pay page for the same order, passed under KEY_BILL_ID.
        assertEquals("F5010003", retry.getIntent().getStringExtra(PayPageActivity.KEY_BILL_ID));
    }

    @Test
    public void anOrdersAttachmentsAreUploadedFromItsDetail() throws Exception {
        FundListActivity list = orders();
        // The attachment marker shows on the row while the order still needs its attachments.
        assertTrue(row(list, "F5010003").findViewById(R.id.tv_attachment).isShown());
        row(list, "F5010003").performClick();
        FundDetailActivity detail = next(list);
        awaitText(detail, "30000.00");
        detail.findViewById(R.id.btn_upload_file).performClick();
        UploadAttacActivity upload = next(detail);
        addPicture(upload, upload.findViewById(R.id.recycler_view), "bill.png");
        upload.findViewById(R.id.tv_commit).performClick();
        settle();
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());

        // Once the upload has succeeded, a freshly opened list no longer shows the marker.
        assertFalse(row(orders(), "F5010003").findViewById(R.id.tv_attachment).isShown());
    }

    @Test
    public void anEntryAboveWhatIsStillOwedIsRefused() throws Exception {
        // Opened directly, with request code 300, before anything is collected, so its owed amount
        // is already out of date.
        PayPageActivity stale = open(from -> PayPageActivity.startForResult(from, 300, "F5010003"));
        awaitText(stale, "待收金额 30000.0元");
        // meanwhile 10000 is collected at the POS on another pay page, from the order list
        PayPageActivity pos = payPage("F5010003", "30000.0");
        // Tab index 1 is the POS way; its dialog names the sub-order F5010003-1.
        this.<TabLayout>view(pos, R.id.tab_widget).getTabAt(1).select();
        edit(pos.findViewById(R.id.form_money), "10000");
        pos.findViewById(R.id.btn_commit).performClick();
        settle();
        assertTrue(shownIn(ShadowDialog.getLatestDialog()).contains("F5010003-1"));

        this.<TabLayout>view(stale, R.id.tab_widget).getTabAt(1).select();
        edit(stale.findViewById(R.id.form_money), "30000");
        stale.findViewById(R.id.btn_commit).performClick();
        settle();
        // The stale page still shows 30000, but the amount is checked against what is owed now:
        // 30000 minus the 10000 taken at the POS leaves 20000.00, so 30000 is refused.
        assertEquals("收款金额不能超过待收金额 20000.00", ShadowToast.getTextOfLatestToast());
        // Being refused, the page starts no next screen.
        assertNull(shadowOf(stale).getNextStartedActivity());
    }

    @Test
    public void aDepositOrderIsMadeOnceForAnAgreementAndThenCollected() throws Exception {
        // the order list's last row creates an order
        FundListActivity list = orders();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // The create-order entry is the list's last row, so the list is scrolled to it before it
        // can be found.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        awaitText(list, "创建订单").performClick();
        ReceivePageActivity receive = next(list);
        pickAgreement(receive, "主合同");
        // in instalments: the first payment offered by the agreement, the rest in 3 stages on the 1st
        pick(receive, R.id.form_is_instalment, 0);
        // Turning the wheel down 2 rows picks 3 stages, as the next assertion shows, so the wheel
        // starts at 1.
        pick(receive, R.id.form_pay_times, 2);
        pick(receive, R.id.form_pay_day, 0);
        assertEquals("3", ((EditText) receive.findViewById(R.id.form_pay_times).findViewById(R.id.et_content)).getText().toString());
        receive.findViewById(R.id.tv_commit).performClick();
        settle();
        // The dialog after creating the order offers to go on and collect.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去收款").performClick();
        PayPageActivity pay = next(receive);
        // The new deposit order owes 20000.0, the first payment the agreement offers.
        awaitText(pay, "待收金额 20000.0元");

        // a second order for the same agreement is refused
        ReceivePageActivity again = open(from -> ReceivePageActivity.startForResult(from, 1, 501L));
        pickAgreement(again, "主合同");
        pick(again, R.id.form_is_instalment, 1);
        again.findViewById(R.id.tv_commit).performClick();
        settle();
        // The refusal names the deposit order this agreement already has, F5010004.
        assertEquals("该协议已有品质保证金订单 F5010004", ShadowToast.getTextOfLatestToast());
        assertTrue(shownIn(ShadowDialog.getLatestDialog()).contains("订单提交失败，请重试"));
    }

    @Test
    public void anIdCardPictureIsKeptThoughNothingIsRead() throws Exception {
        // as the store search's create button opens it; the person's ID card goes through OCR
        StoreCreateActivity create = open(from -> StoreCreateActivity.startForResult(from, 1));
        // Request code 9 is answered directly with one picture, without opening the picker.
        create.onActivityResult(9, Activity.RESULT_OK, pictures(create, "idcard.png"));
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());
        RecyclerView card = create.getWorkerRecyclerView();
        assertEquals(1, card.getAdapter().getItemCount());
        // The picture is kept, but the ID number and name stay empty.
        assertEquals("", create.getFormItem("identityNO").getEditContent());
        assertEquals("", create.getFormItem("workerName").getEditContent());
    }

    // ---- acting as the user ----

    @SuppressWarnings("unchecked")
    private <V extends View> V view(Activity screen, int id) {
        // The cast is unchecked; the type comes from the caller, as in this.<TabLayout>view, so a
        // wrong type fails only where the view is used.
        return (V) screen.findViewById(id);
    }

    /** Types into a form row through its edit dialog. */
    private static void edit(View row, String text) throws Exception {
        // As in DeyouScreensTest.fill, the row's field opens an edit dialog, and the text is typed
        // there.
        row.findViewById(R.id.et_content).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText(text);
        dialog.findViewById(R.id.tv_confirm).performClick();
        settle();
    }

    /** The franchisee's order list, as its detail's quality-fund button opens it. */
    private FundListActivity orders() throws Exception {
        // The order list of franchisee 501, request code 1.
        return open(from -> FundListActivity.startForResult(from, 1, 501L));
    }

    /** The pay page that the pay button of the order's row on the order list opens, once it shows what is owed. */
    private PayPageActivity payPage(String orderId, String owed) throws Exception {
        FundListActivity list = orders();
        // The row's pay button opens the pay page, and the helper then waits for the owed amount
        // to read "待收金额 " plus owed plus "元".
        row(list, orderId).findViewById(R.id.tv_go_pay).performClick();
        PayPageActivity pay = next(list);
        awaitText(pay, "待收金额 " + owed + "元");
        return pay;
    }

    /** Adds a picture through the photos' add tile and the album it offers (the storage permissions granted). */
    private static void addPicture(FragmentActivity screen, RecyclerView photos, String name) throws Exception {
        shadowOf(screen.getApplication()).grantPermissions(PermissionHelper.STORAGE);
        shown(screen);
        // Here the add tile is the grid's last child.
        photos.getChildAt(photos.getChildCount() - 1).performClick();
        settle();
        withText(lastDialog(screen), "从手机相册选择").get(0).performClick();
        settle();
        // The album intent the sheet started is answered with the pictures helper's result.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, pictures(screen, name));
        settle();
    }

    /** Opens the wheel of a form row, turns it down by rows and confirms. */
    private static void pick(FragmentActivity screen, int row, int rows) throws Exception {
        screen.findViewById(row).findViewById(R.id.et_content).performClick();
        settle();
        ViewGroup wheel = lastDialog(screen).findViewById(R.id.wheel_view);
        // Each step is the height of the first item in the wheel's first child, so rows is how
        // many items to move down from the top; 0 keeps the first.
        wheel.scrollTo(0, ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight() * rows);
        lastDialog(screen).findViewById(R.id.tv_confirm).performClick();
    }

    /** Picks the agreement on the agreement list that the form's agreement row opens, and hands the choice back. */
    private void pickAgreement(ReceivePageActivity receive, String agreementNo) throws Exception {
        receive.findViewById(R.id.form_contract_Id).findViewById(R.id.et_content).performClick();
        Intent asked = shadowOf(receive).getNextStartedActivity();
        // The agreement list is not started for real; it is built by hand from the intent the form
        // started, so it runs with the same extras.
        RelateContractActivity list = Robolectric.buildActivity(RelateContractActivity.class, asked).setup().get();
        View row = awaitContaining(list, agreementNo);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        list.findViewById(R.id.tv_commit).performClick();
        // The list's result code and intent are handed back against the original request, as if
        // the list had finished.
        shadowOf(receive).receiveResult(asked, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        settle();
    }

    private static String shownIn(Dialog dialog) {
        // All the text under the dialog's decor view, joined into one string for contains checks.
        return shownUnder(dialog.getWindow().getDecorView()).toString();
    }

}
