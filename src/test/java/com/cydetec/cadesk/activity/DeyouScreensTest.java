/*
 * Tests the franchisee transfer screens through their UI under Robolectric: each test opens a
 * screen with the inherited open helper, clicks through it, and checks the text shown, toasts,
 * dialogs, the clipboard or the intents it started. The private helpers bundle the repeated steps:
 * confirm prefills the confirmation, confirmDialog presses the latest dialog's confirm button,
 * launch picks electronic signing and a launch way, fill types into a form row through its edit
 * dialog, and attach adds one picture through the album. The tests rely on how the server answers
 * for franchisees 505, 501 and 999; for example, 501 has a back-entry under review, so a launch
 * for it fails.
 */
package com.cydetec.cadesk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.cadesk.Host;
import com.cydetec.cadesk.R;
import com.cydetec.cadesk.helper.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/** A franchisee's legal-entity transfer: confirming, launching by SMS or link, the retry, the back-entry and the records. */
@RunWith(RobolectricTestRunner.class)
public class DeyouScreensTest extends Host {

    /**
     * Passed as the last argument to the confirmation and the back-entry screens, and matched in
     * record titles as "电子签约-" + COMPANY, so it has to agree with the company name in the records
     * the server returns.
     */
    private static final String COMPANY = "北京刚成房产有限公司";

    /** The confirmation as the franchisee detail opens it, prefilled from the franchisee's summary. */
    private FranchiseeInfoConfirmActivity confirm(String id, String name, String phone, String number, String address) throws Exception {
        // The request code is 1, and the address comes before the company in the argument order.
        return open(from -> FranchiseeInfoConfirmActivity.startForResult(from, 1, id, name, phone, number, address, COMPANY));
    }

    private static void confirmDialog() throws InterruptedException {
        // Settling first ensures the latest dialog is the one the preceding click opened, not an
        // older one.
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Settling again lets the confirm's follow-up work finish before the caller checks toasts
        // or the next screen.
        settle();
    }

    /** Next step, electronic signing, then the way the link goes. */
    private static void launch(FranchiseeInfoConfirmActivity screen, String way) throws InterruptedException {
        screen.findViewById(R.id.btn_next_step).performClick();
        // Pick here is the inherited text-based helper, not PaymentsScreensTest's wheel helper;
        // the way is then chosen by its label, such as "短信" or "复制链接".
        pick(screen, "电子签约");
        pick(screen, way);
    }

    @Test
    public void anSmsLaunchFromTheDetailShowsItsResultAndIsRecorded() throws Exception {
        FranchiseeDetailActivity detail = open(from -> FranchiseeDetailActivity.start(from, 505L));
        // The detail's more menu entry opens the confirmation, already filled from franchisee
        // 505's summary.
        more(detail, "德佑主体变更");
        FranchiseeInfoConfirmActivity screen = next(detail);
        assertShows(screen, "吴刚", "13800000505", "110105197911080031", "北京市朝阳区建国门外大街 1 号");

        launch(screen, "短信");
        confirmDialog();
        MessageTipActivity tip = next(screen);
        awaitText(tip, "短信发送成功");

        // The record list is opened separately with the id as an int and the transfer record type,
        // so the launch just made must appear there.
        RecordListActivity records = open(from -> RecordListActivity.startForResult(from, 1, 505, RecordListActivity.TYPE_DEYOU_TRANSFORM_RECORD));
        awaitText(records, "电子签约-" + COMPANY);
        String all = shown(records).toString();
        // The whole shown text must match in order: the electronic-signing record with its pending
        // status and 王磊's SMS-launch entry, followed by a back-entry record.
        assertTrue(all, all.matches(".*电子签约-.*待签约, 王磊 \\[短信发起] .*协议补录-.*"));
    }

    @Test
    public void aCopiedLinkIsTheTransfersSigningLink() throws Exception {
        FranchiseeInfoConfirmActivity screen = confirm("505", "吴刚", "13800000505", "110105197911080031", "北京市朝阳区建国门外大街 1 号");
        launch(screen, "复制链接");
        settle();
        // The copy-link way confirms in the dialog's status line rather than on a new screen.
        assertEquals("链接已复制，快去黏贴吧~", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_status)).getText().toString());
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The link is the server's base URL plus the signing path, with the transfer id 3 that the
        // launch returned.
        assertEquals(server.baseUrl() + "franchiser/h5/transDeYou/sign?transId=3", link);
    }

    @Test
    public void aFailedSendIsSentAgainFromTheResultScreen() throws Exception {
        // as the confirmation opens it after a failed send
        MessageTipActivity tip = open(from -> MessageTipActivity.startForResult(from, 2, "吴刚", "13800000505", "505", 100));
        // Request code 2 and the last argument, 100, open the tip in its failed state.
        awaitText(tip, "短信发送失败");
        ImageView icon = tip.findViewById(R.id.img_status);
        // getCreatedFromResId tells which drawable resource the icon was built from, so the failed
        // icon is checked by resource, not by pixels.
        assertEquals(R.drawable.icon_message_failed, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // awaitText returns the view whose text matched, so the retry label itself is clicked.
        awaitText(tip, "重新发送").performClick();
        settle();
        // After a successful re-send, the same ImageView now shows icon_copy_success.
        assertEquals(R.drawable.icon_copy_success, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aLaunchWhileABackEntryIsUnderReviewFails() throws Exception {
        FranchiseeInfoConfirmActivity screen = confirm("501", "刘洋", "13800000501", "110105198203150017", "北京市朝阳区望京街 9 号");
        launch(screen, "短信");
        confirmDialog();
        MessageTipActivity tip = next(screen);
        awaitText(tip, "短信发送失败");
        // its retry re-sends for this franchisee
        assertEquals(View.VISIBLE, tip.findViewById(R.id.tv_status).getVisibility());
        // The failed tip keeps the franchisee id in its intent, which its retry uses to re-send
        // for 501.
        assertEquals("501", tip.getIntent().getStringExtra(MessageTipActivity.KEY_FRANCHISER_ID));
    }

    @Test
    public void theConfirmationRefusesMissingOrWrongDetailsAndUnknownFranchisees() throws Exception {
        FranchiseeInfoConfirmActivity missing = confirm("505", "吴刚", "", "110105197911080031", "北京市朝阳区建国门外大街 1 号");
        missing.findViewById(R.id.btn_next_step).performClick();
        // No settle is needed: a blank phone is refused on the screen itself, before any request
        // is made.
        assertEquals("请先填写/核实以上信息", ShadowToast.getTextOfLatestToast());

        // Two cases that pass the local check but fail at the server: a too-short phone for 505,
        // and an unknown franchisee 999.
        for (String[] refused : new String[][]{{"505", "1380000"}, {"999", "13800000505"}}) {
            FranchiseeInfoConfirmActivity screen = confirm(refused[0], "吴刚", refused[1], "110105197911080031", "北京市朝阳区建国门外大街 1 号");
            screen.findViewById(R.id.btn_next_step).performClick();
            settle();
            assertEquals("提交失败，请重试", ShadowToast.getTextOfLatestToast());
            // No dialog at all was shown during the test, so the signing-way choice never opened.
            assertNull("no signing way offered", ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void aBackEntryNeedsItsFieldsAndAnUnusedNumberThenGoesToReview() throws Exception {
        // Request code 200; the company, id, name and phone come from the transfer being
        // back-entered.
        DeyouProtocolBuluActivity screen = open(from -> DeyouProtocolBuluActivity.startForResult(from, COMPANY, "505", "吴刚", "13800000505", 200));
        View commit = screen.findViewById(R.id.tv_commit);
        commit.performClick();
        // Commit first asks for confirmation; the empty contract number is reported only after
        // confirming.
        confirmDialog();
        assertEquals("合同编号不能为空", ShadowToast.getTextOfLatestToast());

        fill(screen, R.id.form_number, "DY-505-01");
        // The date row opens a picker dialog, and confirmDialog accepts the date it offers.
        screen.findViewById(R.id.form_date).findViewById(R.id.et_content).performClick();
        confirmDialog();
        attach(screen);
        // the number of the rejected earlier entry is taken
        commit.performClick();
        confirmDialog();
        // DY-505-01 belongs to 505's rejected earlier entry, so the server refuses it.
        assertEquals("提交失败", ShadowToast.getTextOfLatestToast());

        fill(screen, R.id.form_number, "DY-505-02");
        commit.performClick();
        confirmDialog();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The screen finishes only after the main looper is advanced; two seconds covers that
        // delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        RecordListActivity records = open(from -> RecordListActivity.startForResult(from, 1, 505, RecordListActivity.TYPE_DEYOU_TRANSFORM_RECORD));
        // The accepted back-entry shows up as a new record with the under-review status.
        awaitText(records, "申请中");
        assertTrue(shown(records).toString().contains("王磊 [提交补录] "));
    }

    @Test
    public void theRecordListShowsEachTransferAndRelaunchesTheNewest() throws Exception {
        // the detail's related information shows the newest, and opens the list
        FranchiseeDetailActivity detail = open(from -> FranchiseeDetailActivity.start(from, 505L));
        ((View) awaitText(detail, "相关信息").getParent()).performClick();
        // The related-information section has to show the newest transfer's label before its row
        // can be clicked.
        awaitTall(detail, "德佑主体变更记录");
        ((View) withText(detail.getWindow().getDecorView(), "德佑主体变更记录").get(0).getParent()).performClick();
        RecordListActivity records = next(detail);
        awaitText(records, "协议补录-" + COMPANY);
        // The newest record is 505's rejected back-entry, with the rejection reason and both
        // people's entries.
        assertShows(records, "驳回", "协议附件缺少法定代表人签字页", "赵强 [驳回] ", "王磊 [提交补录] ");
        awaitText(records, "重新发起主体变更").performClick();
        Intent relaunch = shadowOf(records).getNextStartedActivity();
        assertEquals(FranchiseeInfoConfirmActivity.class.getName(), relaunch.getComponent().getClassName());
        // The relaunch passes the franchisee's ID number on under the extra key "key_number".
        assertEquals("110105197911080031", relaunch.getStringExtra("key_number"));

        // one under review can't be launched again
        RecordListActivity reviewed = open(from -> RecordListActivity.startForResult(from, 1, 501, RecordListActivity.TYPE_DEYOU_TRANSFORM_RECORD));
        awaitText(reviewed, "申请中");
        // The record of 501, still under review, offers no relaunch.
        assertFalse(shown(reviewed).contains("重新发起主体变更"));
    }

    private static void fill(Activity screen, int form, String text) throws InterruptedException {
        // The row's own field is not typed into; clicking it opens an edit dialog, and the text is
        // set there.
        screen.findViewById(form).findViewById(R.id.et_content).performClick();
        settle();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.et_content)).setText(text);
        edit.findViewById(R.id.tv_confirm).performClick();
        settle();
    }

    /** The add tile, the album, and one picture handed back; it uploads. */
    private static void attach(DeyouProtocolBuluActivity screen) throws Exception {
        // Storage permission is granted first, so the add tile goes on to the picture sheet.
        shadowOf(screen.getApplication()).grantPermissions(PermissionHelper.STORAGE);
        RecyclerView photos = screen.findViewById(R.id.photo_recycler_view);
        // Called only for its effect, before the recycler's first child, the add tile, is clicked.
        shown(screen);
        photos.getChildAt(0).performClick();
        settle();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The sheet's decor view is measured at 720 wide and at most 1280 high, then laid out,
        // before it is searched for the album entry.
        sheet.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        sheet.layout(0, 0, 720, sheet.getMeasuredHeight());
        withText(sheet, "从手机相册选择").get(0).performClick();
        settle();
        // The album request the sheet started; the result below is delivered against its intent.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        File picture = new File(screen.getCacheDir(), "agreement.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A short file in the cache dir; its path is what the screen gets back as the chosen
            // picture.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        // The picker's result carries the chosen paths as an ArrayList under "data".
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", new ArrayList<>(Collections.singletonList(picture.getPath()))));
        settle();
        // A second pass lets work queued by the first, such as the upload, run as well.
        settle();
    }
}
