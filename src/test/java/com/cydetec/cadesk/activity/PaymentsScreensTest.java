package com.cydetec.cadesk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.CityConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Collecting on fund orders, a supplement's signed pages, the ID-card upload and a store's change read back. */
@RunWith(RobolectricTestRunner.class)
public class PaymentsScreensTest extends ScreenTestSupport {

    @Test
    public void aSelfPayEntrySendsItsSmsAndTheOrderShowsThePayment() throws Exception {
        // as the fund list's receive button opens it
        PayPageActivity pay = open(from -> PayPageActivity.startForResult(from, 300, "F5010002"));
        awaitText(pay, "待收金额 35000.0元");
        this.<TabLayout>view(pay, R.id.tab_widget).getTabAt(3).select();
        settle();
        edit(pay.findViewById(R.id.form_money), "5000");
        pay.findViewById(R.id.btn_commit).performClick();
        settle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(shownIn(confirm).contains("5000.00 元（订单 F5010002）"));
        findText(confirm.getWindow().getDecorView(), "发送短信").performClick();
        settle();
        MessageTipActivity tip = next(pay);
        awaitText(tip, "短信已发送");

        FundDetailActivity detail = open(from -> FundDetailActivity.startForResult(from, 1, "F5010002"));
        awaitText(detail, "20000.00");
        awaitText(detail, "付款方自助支付");
    }

    @Test
    public void anEntryAboveWhatIsStillOwedIsRefused() throws Exception {
        PayPageActivity stale = open(from -> PayPageActivity.startForResult(from, 300, "F5010003"));
        awaitText(stale, "待收金额 30000.0元");
        // meanwhile 10000 is collected at the POS on another pay page
        PayPageActivity pos = open(from -> PayPageActivity.startForResult(from, 300, "F5010003"));
        awaitText(pos, "待收金额 30000.0元");
        this.<TabLayout>view(pos, R.id.tab_widget).getTabAt(1).select();
        edit(pos.findViewById(R.id.form_money), "10000");
        pos.findViewById(R.id.btn_commit).performClick();
        settle();
        assertTrue(shownIn(ShadowDialog.getLatestDialog()).contains("F5010003-1"));

        this.<TabLayout>view(stale, R.id.tab_widget).getTabAt(1).select();
        edit(stale.findViewById(R.id.form_money), "30000");
        stale.findViewById(R.id.btn_commit).performClick();
        settle();
        assertEquals("收款金额不能超过待收金额 20000.00", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(stale).getNextStartedActivity());
    }

    @Test
    public void aDepositOrderIsMadeOnceForAnAgreementAndThenCollected() throws Exception {
        // as the franchisee's quality-fund button opens it
        ReceivePageActivity receive = open(from -> ReceivePageActivity.startForResult(from, 1, 501L));
        pickAgreement(receive, "补充协议(2026-06-15)");
        receive.findViewById(R.id.tv_commit).performClick();
        settle();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去收款").performClick();
        PayPageActivity pay = next(receive);
        awaitText(pay, "待收金额 8000.0元");

        // a second order for the same agreement is refused
        ReceivePageActivity again = open(from -> ReceivePageActivity.startForResult(from, 1, 501L));
        pickAgreement(again, "补充协议(2026-06-15)");
        again.findViewById(R.id.tv_commit).performClick();
        settle();
        assertEquals("该协议已有品质保证金订单 F5010004", ShadowToast.getTextOfLatestToast());
        assertTrue(shownIn(ShadowDialog.getLatestDialog()).contains("订单提交失败，请重试"));
    }

    @Test
    public void aSupplementsSignedPagesAreSavedAndReadBack() throws Exception {
        // as the franchisee detail's upload button opens it
        CityConfigActivity form = open(from -> CityConfigActivity.startForResult(from, 1, "110000", CityConfig.UPLOAD_SIDE_ATTACH, 501L));
        awaitText(form, "补充协议 PZ-501-02");
        form.findViewById(R.id.tv_commit).performClick();
        assertEquals("签署材料最少需要上传1张!", ShadowToast.getTextOfLatestToast());

        form.onActivityResult(1, Activity.RESULT_OK, pictures(form, "signed.png"));
        settle();
        form.findViewById(R.id.tv_commit).performClick();
        long end = System.currentTimeMillis() + 5000;
        while (!form.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(10);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        CityConfigActivity again = open(from -> CityConfigActivity.startForResult(from, 1, "110000", CityConfig.UPLOAD_SIDE_ATTACH, 501L));
        awaitText(again, "补充协议 PZ-501-02");
        // the saved page and the add tile
        assertEquals(2, ((RecyclerView) again.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void anIdCardPictureIsKeptThoughNothingIsRead() throws Exception {
        // as the store search's create button opens it; the person's ID card goes through OCR
        StoreCreateActivity create = open(from -> StoreCreateActivity.startForResult(from, 1));
        create.onActivityResult(9, Activity.RESULT_OK, pictures(create, "idcard.png"));
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());
        RecyclerView card = create.getWorkerRecyclerView();
        assertEquals(1, card.getAdapter().getItemCount());
    }

    @Test
    public void aStoresChangeIsListedWithTheFranchiseesChanges() throws Exception {
        // a store's change of company, submitted through its form
        StoreChangeInfoActivity change = open(from -> StoreChangeInfoActivity.startForResult(from, 1, 302L, 501L));
        shown(change);
        View store = withText(change.getWindow().getDecorView(), "北京市朝阳区酒仙桥路 4 号").get(0);
        while (!(store instanceof com.cydetec.cadesk.widget.PauseContractStoreItem)) {
            store = (View) store.getParent();
        }
        store.performClick();
        change.findViewById(R.id.tv_commit).performClick();
        settle();
        change.findViewById(R.id.form_change_info_select).findViewById(R.id.et_content).performClick();
        settle();
        Dialog types = ShadowDialog.getLatestDialog();
        withText(types.getWindow().getDecorView(), "公司名称").get(0).performClick();
        types.findViewById(com.cydetec.common.R.id.tv_confirm).performClick();
        change.setFormItemContent("companyName", "北京酒仙桥置业有限公司");
        change.findViewById(R.id.btn_next_step).performClick();
        settle();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认").get(0).performClick();
        settle();
        assertTrue(change.isFinishing());

        // the franchisee's change records (its related-information entry) list it first, and it opens
        RecordListActivity records = open(from -> RecordListActivity.startForResult(from, 1, 501L, RecordListActivity.TYPE_CHANGE_INFO));
        View row = awaitContaining(records, "门店基本信息变更");
        String listed = shown(records).toString();
        assertTrue(listed, listed.indexOf("门店基本信息变更") < listed.indexOf("加盟商基本信息变更"));
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        ChangeDetailActivity detail = next(records);
        awaitContaining(detail, "公司名称(以营业执照为准)：北京酒仙桥置业有限公司");
        assertTrue(shown(detail).contains("门店公司名称：北京洋帆房地产经纪有限公司"));
    }

    // ---- acting as the user ----

    @SuppressWarnings("unchecked")
    private <V extends View> V view(Activity screen, int id) {
        return (V) screen.findViewById(id);
    }

    /** Types into a form row through its edit dialog. */
    private static void edit(View row, String text) throws Exception {
        row.findViewById(R.id.et_content).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText(text);
        dialog.findViewById(R.id.tv_confirm).performClick();
        settle();
    }

    /** Picks the agreement on the agreement list that the form's agreement row opens, and hands the choice back. */
    private void pickAgreement(ReceivePageActivity receive, String agreementNo) throws Exception {
        receive.findViewById(R.id.form_contract_Id).findViewById(R.id.et_content).performClick();
        Intent asked = shadowOf(receive).getNextStartedActivity();
        RelateContractActivity list = Robolectric.buildActivity(RelateContractActivity.class, asked).setup().get();
        View row = awaitContaining(list, agreementNo);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        list.findViewById(R.id.tv_commit).performClick();
        receive.onActivityResult(200, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        settle();
    }

    /** The first shown text view whose text holds part, once the screen shows one. */
    private static TextView awaitContaining(Activity screen, String part) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (String text : shown(screen)) {
                if (text.contains(part)) return withText(screen.getWindow().getDecorView(), text).get(0);
            }
            settle();
        }
        throw new AssertionError(part + " not in " + shown(screen));
    }

    private static String shownIn(Dialog dialog) {
        return textOf(dialog.getWindow().getDecorView());
    }

    private static String textOf(View view) {
        StringBuilder all = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(textOf(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** Album pictures handed back to the screen. */
    static Intent pictures(Activity screen, String name) throws Exception {
        File picture = new File(screen.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getPath());
        return new Intent().putExtra("data", paths);
    }
}
