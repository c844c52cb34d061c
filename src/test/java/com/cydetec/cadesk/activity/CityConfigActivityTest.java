/*
 * Robolectric tests of the city-configured form screen as the second city's user sees it, reached
 * from the home's franchisee and store tabs, from search, and from the detail screens' more-button
 * menus. The helpers act as a user would. edit types through each row's dialog, content finds a
 * row's value by its label, pickStore runs the store picker and feeds its result back, and save
 * submits and waits for the screen to finish with RESULT_OK. The user is chosen by a system
 * property that is set before the first test of the class and cleared after the last one, so it
 * applies to every test here.
 */
package com.cydetec.cadesk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.cydetec.backend.BackendServer;
import com.cydetec.cadesk.Host;
import com.cydetec.cadesk.R;
import com.cydetec.cadesk.fragment.FranchiseeListFragment;
import com.cydetec.cadesk.fragment.StoreListFragment;
import com.cydetec.cadesk.widget.FormItemView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The second city, whose user the host signs in through the setting: its configuration lists every function, so the details show its tab and its forms are used. */
@RunWith(RobolectricTestRunner.class)
public class CityConfigActivityTest extends Host {

    @BeforeClass
    public static void signInTheSecondCitysUser() {
        // Set once before any screen opens, so every screen in this class is served for user 2001.
        System.setProperty(BackendServer.USER_PROPERTY, "2001");
    }

    @AfterClass
    public static void signOut() {
        // Cleared so that the user does not carry over into other test classes run in the same
        // JVM.
        System.clearProperty(BackendServer.USER_PROPERTY);
    }

    private static String all(Activity screen) {
        // The joined text also serves as the failure message of the asserts that use it.
        return shown(screen, 2000).toString();
    }

    /** From the home's franchisee tab, the detail of the city's franchisee. */
    private static FranchiseeDetailActivity detail(String id) {
        MainTabActivity home = (MainTabActivity) Host.open(HomeTest.HOME);
        // Tab index 2 holds the franchisee list used below.
        HomeTest.select(home, 2);
        RecyclerView list = HomeTest.fragment(home, FranchiseeListFragment.class).getView().findViewById(R.id.recycler_view);
        // This city lists exactly 601 and 602, in that order, so a change in the backend's data
        // fails here first.
        assertEquals(Arrays.asList("601", "602"), HomeTest.ids(list));
        // The click goes to the row's ll_container; Host.next then returns the activity that the
        // home started.
        HomeTest.row(list, id).findViewById(R.id.ll_container).performClick();
        return (FranchiseeDetailActivity) Host.next(home);
    }

    /** Types text into a form row through its edit dialog, as a user does. */
    static void edit(TextView row, String text) {
        // The click opens an edit dialog. Settling first lets the dialog appear, so
        // getLatestDialog returns it and not an earlier one.
        row.performClick();
        Host.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText(text);
        // Confirming writes the dialog's text back into the row. Empty text goes through as well,
        // which aRequiredFieldLeftEmptyIsNotSaved relies on.
        dialog.findViewById(R.id.tv_confirm).performClick();
    }

    private static CityConfigActivity editForm(FranchiseeDetailActivity detail) {
        // The first view showing 修改信息 opens the form; the assert below checks that the form was
        // filled with the franchisee's company name.
        withText(detail.getWindow().getDecorView(), "修改信息").get(0).performClick();
        CityConfigActivity form = (CityConfigActivity) Host.next(detail);
        assertTrue(all(form), all(form).contains("天津超越房地产经纪有限公司"));
        return form;
    }

    @Test
    public void theDetailShowsTheCityTabWhoseEditFormSavesAndIsReadBack() {
        FranchiseeDetailActivity detail = detail("601");
        assertTrue(all(detail), all(detail).contains("公司信息"));
        CityConfigActivity form = editForm(detail);
        edit(withText(form.getWindow().getDecorView(), "天津超越房地产经纪有限公司").get(0), "天津超越置业有限公司");
        save(form);
        // RESULT_OK is delivered to the detail by hand. The detail then has to show the saved
        // company name.
        shadowOf(detail).receiveResult(form.getIntent(), Activity.RESULT_OK, null);
        Host.settle();
        assertTrue(all(detail), all(detail).contains("天津超越置业有限公司"));
    }

    @Test
    public void aRequiredFieldLeftEmptyIsNotSaved() {
        CityConfigActivity form = editForm(detail("601"));
        edit(withText(form.getWindow().getDecorView(), "马超").get(0), "");
        form.findViewById(R.id.tv_commit).performClick();
        assertEquals("加盟商姓名不能为空!", ShadowToast.getTextOfLatestToast());
        // The required-field check stops the submission before the form can finish.
        assertTrue(!form.isFinishing());
    }

    /** The content of the form row labelled label. */
    static TextView content(Activity form, String label) {
        View row = withText(form.getWindow().getDecorView(), label).get(0);
        while (!(row instanceof FormItemView)) row = (View) row.getParent();
        return row.findViewById(R.id.et_content);
    }

    private static void tapRow(Activity form, String label) {
        content(form, label).performClick();
    }

    /** Saves the form and waits for it to close with its result. */
    static void save(CityConfigActivity form) {
        form.findViewById(R.id.tv_commit).performClick();
        // The save may need several rounds of pending work, so settling repeats up to five times
        // until the form finishes. If it still has not finished, the result-code check below
        // fails.
        for (int i = 0; i < 5 && !form.isFinishing(); i++) {
            Host.settle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    /** The main contract's form, as the detail of the city's store 403 opens it (its franchisee has signed nothing yet). */
    private static CityConfigActivity mainContractForm() {
        // The form's title must read 申请主合同.
        return storeForm("403", "签约", "主合同签约", "申请主合同");
    }

    /** A store's detail, opened from the home's store tab. */
    private static StoreDetailActivity storeDetail(String storeId) {
        MainTabActivity home = (MainTabActivity) Host.open(HomeTest.HOME);
        // No tab is switched before the StoreListFragment's list is looked up.
        RecyclerView list = HomeTest.fragment(home, StoreListFragment.class).getView().findViewById(R.id.recycler_view);
        HomeTest.row(list, storeId).findViewById(R.id.ll_container).performClick();
        return (StoreDetailActivity) Host.next(home);
    }

    /** The city form that a store's detail starts from its more-button and the type picked. */
    private static CityConfigActivity storeForm(String storeId, String button, String type, String title) {
        StoreDetailActivity detail = storeDetail(storeId);
        more(detail, button);
        pick(detail, type);
        CityConfigActivity form = (CityConfigActivity) Host.next(detail);
        assertTrue(all(form), all(form).contains(title));
        return form;
    }

    /** Picks the store showing text in the store picker that the form's row label opens, and hands the choice back. */
    static void pickStore(CityConfigActivity form, String label, String text) {
        tapRow(form, label);
        StoreSelectActivity stores = (StoreSelectActivity) Host.next(form);
        assertTrue(all(stores), all(stores).contains(text));
        View store = withText(stores.getWindow().getDecorView(), text).get(0);
        while (store.getId() != R.id.model_sign_store) store = (View) store.getParent();
        store.performClick();
        stores.findViewById(R.id.tv_complete).performClick();
        // tv_complete ends the picker. Its result code and intent are handed to the form by hand,
        // and settling lets the form update the row.
        shadowOf(form).receiveResult(stores.getIntent(), shadowOf(stores).getResultCode(), shadowOf(stores).getResultIntent());
        Host.settle();
    }

    @Test
    public void theMainContractFormPicksItsStoresAndFillsInTheirFeeStandards() {
        CityConfigActivity form = mainContractForm();

        tapRow(form, "门店费用标准");
        // Before any store is picked, the fee row refuses with a toast and opens no fee screen.
        assertEquals("请先选择需要签约的门店", ShadowToast.getTextOfLatestToast());
        // The picker's row text includes the store's state, here 可签约.
        pickStore(form, "签约门店", "滨江道店 (可签约)");
        tapRow(form, "门店费用标准");
        StoreFeeActivity fees = (StoreFeeActivity) Host.next(form);
        assertTrue(all(fees), all(fees).contains("滨江道店"));
        fees.findViewById(R.id.tv_commit).performClick();
        // The fee screen is committed unchanged. Handing its result back marks every picked
        // store's fee as filled.
        shadowOf(form).receiveResult(fees.getIntent(), shadowOf(fees).getResultCode(), shadowOf(fees).getResultIntent());
        assertEquals("已填写全部门店收费", content(form, "门店费用标准").getText().toString());
    }

    @Test
    public void theMainContractsDraftIsSavedWithoutItsStoresAndReadBack() {
        CityConfigActivity form = mainContractForm();
        edit(content(form, "合同编号"), "ZHT-602-01");
        // The draft holds only the contract number. A fresh copy of the form, launched from the
        // same intent, must show that number again.
        withText(form.getWindow().getDecorView(), "保存草稿").get(0).performClick();
        Host.settle();
        CityConfigActivity again = (CityConfigActivity) Host.launch(form.getIntent());
        assertEquals("ZHT-602-01", content(again, "合同编号").getText().toString());
    }

    @Test
    public void aFranchiseeCreatedThroughTheCitysFormIsFoundBySearch() {
        MainTabActivity home = (MainTabActivity) Host.open(HomeTest.HOME);
        HomeTest.select(home, 2);
        SearchActivity search = HomeTest.search(home);
        // Searching 何平 on the franchisee tab offers a 创建加盟商 entry, which opens the city form.
        HomeTest.submit(search, "何平");
        withText(search.getWindow().getDecorView(), "创建加盟商").get(0).performClick();
        CityConfigActivity form = (CityConfigActivity) Host.next(search);
        assertTrue(all(form), all(form).contains("创建加盟商"));
        edit(content(form, "加盟商姓名"), "何平");
        edit(content(form, "联系方式"), "13800000603");
        save(form);
        // The same search screen, searched again after the save, must now find 何平.
        HomeTest.submit(search, "何平");
        assertTrue(all(search), all(search).contains("何平"));
    }

    @Test
    public void aStoresCancellationIsAppliedThroughTheCitysCancelForm() {
        // Store 401's cancel entry with type 门店解约 opens the form titled 申请加盟商主动减店.
        CityConfigActivity form = storeForm("401", "解约", "门店解约", "申请加盟商主动减店");
        pickStore(form, "解约门店", "南京路店 (已签约)");
        // The row sums up the picker's choice as a count, here one store.
        assertEquals("共选择了1家门店", content(form, "解约门店").getText().toString());
        edit(content(form, "解约原因"), "经营不善");
        save(form);
    }

    @Test
    public void theDueDiligenceAsksForThePublicNoticeWhoseFormSharesLooksAndReturnsToTheStores() {
        FranchiseeDetailActivity detail = detail("601");
        more(detail, "签约");
        pick(detail, "法务尽职调查");
        // Due diligence first opens the store list for public notice. Ticking 南京路店 and committing,
        // with two settles in between, leads to the form filled with the company name.
        PubActivity stores = (PubActivity) Host.next(detail);
        item(withText(stores.getWindow().getDecorView(), "南京路店").get(0)).performClick();
        stores.findViewById(R.id.tv_commit).performClick();
        Host.settle();
        Host.settle();
        CityConfigActivity form = (CityConfigActivity) Host.next(stores);
        assertTrue(all(form), all(form).contains("天津超越房地产经纪有限公司"));

        withText(form.getWindow().getDecorView(), "分享").get(0).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "短信").get(0).performClick();
        // Sharing by 短信 is logged under that tag, and the message must end with the backend's
        // notice page for franchisee 601.
        assertTrue(ShadowLog.getLogsForTag("ShareStandIn").get(0).msg.endsWith(server.baseUrl() + "pages/pub?id=601"));
        withText(form.getWindow().getDecorView(), "查看详情").get(0).performClick();
        // 查看详情 starts a page that carries the same notice URL in its url extra.
        assertEquals(server.baseUrl() + "pages/pub?id=601", shadowOf(form).getNextStartedActivity().getStringExtra("url"));
        // back from that page the form is read again, once: what is typed then outlives a later pause
        Instrumentation page = InstrumentationRegistry.getInstrumentation();
        // Pausing and resuming the form by hand acts as the return from that page.
        page.callActivityOnPause(form);
        page.callActivityOnResume(form);
        Host.settle();
        edit(content(form, "法定代表人"), "赵云");
        page.callActivityOnPause(form);
        page.callActivityOnResume(form);
        Host.settle();
        // If the second pause and resume reloaded the form, the typed 赵云 would be lost.
        assertEquals("赵云", content(form, "法定代表人").getText().toString());
        withText(form.getWindow().getDecorView(), "返回门店").get(0).performClick();
        PubActivity again = (PubActivity) Host.next(form);
        // 返回门店 leads back to the store list, which now marks the store 已申请公示.
        assertTrue(all(again), all(again).contains("已申请公示"));

        // the same from the detail of its store not yet in notice
        StoreDetailActivity store = storeDetail("402");
        more(store, "签约");
        pick(store, "法务尽职调查");
        // Store 402 goes straight to the same store list for due diligence.
        assertTrue(Host.next(store) instanceof PubActivity);
    }

    @Test
    public void theIntentsProofIsUploadedThroughTheCitysFormAndReadBack() throws Exception {
        FranchiseeDetailActivity detail = detail("602");
        more(detail, "上传意向证明");
        CityConfigActivity form = (CityConfigActivity) Host.next(detail);
        form.findViewById(R.id.tv_commit).performClick();
        // With no picture added, franchisee 602's upload form refuses to submit.
        assertEquals("意向协议照片最少需要上传1张!", ShadowToast.getTextOfLatestToast());
        // pictures builds the result intent for a file named intent.png, which is delivered under
        // request code 1.
        form.onActivityResult(1, Activity.RESULT_OK, pictures(form, "intent.png"));
        Host.settle();
        save(form);
        // A form relaunched from the same intent must read back what was saved.
        CityConfigActivity again = (CityConfigActivity) Host.launch(form.getIntent());
        // the saved picture and the add tile
        assertEquals(2, ((RecyclerView) again.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void aSupplementsSignedPagesAreUploadedThroughTheCitysFormAndReadBack() throws Exception {
        FranchiseeDetailActivity detail = detail("601");
        more(detail, "上传签署材料");
        CityConfigActivity form = (CityConfigActivity) Host.next(detail);
        // Waits for the supplement agreement's number before adding a page, so the page goes into
        // a loaded form.
        awaitText(form, "补充协议 PZ-601-02");
        form.onActivityResult(1, Activity.RESULT_OK, pictures(form, "signed.png"));
        Host.settle();
        save(form);
        CityConfigActivity again = (CityConfigActivity) Host.launch(form.getIntent());
        // the saved page and the add tile
        assertEquals(2, ((RecyclerView) again.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void aStoreWithoutItsCompanyIsCompletedThroughTheProxyFormOnceTheCompanyIsVerified() {
        CityConfigActivity form = mainContractForm();
        tapRow(form, "签约门店");
        StoreSelectActivity stores = (StoreSelectActivity) Host.next(form);
        View store = withText(stores.getWindow().getDecorView(), "十一经路店 (信息待完善)").get(0);
        while (store.getId() != R.id.model_sign_store) store = (View) store.getParent();
        // For a store whose information is incomplete, tv_complete_store opens the proxy form and
        // does not tick the store.
        store.findViewById(R.id.tv_complete_store).performClick();
        CityConfigActivity proxy = (CityConfigActivity) Host.next(stores);
        edit(content(proxy, "公司名称"), "天津蕾居房地产经纪有限公司");
        proxy.findViewById(R.id.tv_commit).performClick();
        Host.settle();
        // With only the company name filled in, submitting brings up a dialog that asks for
        // verification first.
        assertTrue(findText(lastDialog(proxy), "您填写的企业信息验证有误，请验证通过后再提交！") != null);
        edit(content(proxy, "统一社会信用代码"), "91120102MA05LJ6K7P");
        // The same code is typed into both the credit-code row and the taxpayer-number row.
        edit(content(proxy, "纳税人识别号"), "91120102MA05LJ6K7P");
        edit(content(proxy, "法定代表人"), "黄蕾");
        // Host.tap presses tv_vertify beside the 企业核验 label; after that, saving succeeds.
        Host.tap(proxy, "企业核验", R.id.tv_vertify);
        save(proxy);
        tapRow(form, "签约门店");
        StoreSelectActivity again = (StoreSelectActivity) Host.next(form);
        // Back in the main contract form, the picker now shows the store as signable.
        assertTrue(all(again), all(again).contains("十一经路店 (可签约)"));
    }

    @Test
    public void aStoreCreatedThroughTheCitysFormIsFoundBySearch() throws Exception {
        MainTabActivity home = (MainTabActivity) Host.open(HomeTest.HOME);
        SearchActivity search = HomeTest.search(home);
        HomeTest.submit(search, "十一经路二店");
        withText(search.getWindow().getDecorView(), "创建门店").get(0).performClick();
        CityConfigActivity form = (CityConfigActivity) Host.next(search);
        edit(content(form, "门店名称"), "十一经路二店");
        edit(content(form, "公司名称"), "天津蕾居房地产经纪有限公司");
        edit(content(form, "详细地址"), "天津市河东区十一经路 10 号");
        edit(content(form, "面积"), "80");
        edit(content(form, "店面人数"), "6");
        for (String name : new String[]{"门头.png", "室内.png"}) {
            // Two pictures arrive one after another under request code 1, followed by a single
            // settle.
            form.onActivityResult(1, Activity.RESULT_OK, pictures(form, name));
        }
        Host.settle();
        save(form);
        HomeTest.submit(search, "十一经路二店");
        // The new store is found by searching its name, and the result shows the address typed in.
        assertTrue(all(search), all(search).contains("天津市河东区十一经路 10 号"));
    }
}
