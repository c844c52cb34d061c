/*
 * Drives the store forms through their screens against the server. The tests create a store and
 * find it in its detail, reopen the position dialog with its own text, and edit a store and have
 * an invalid area refused. They also grade and save a store's performance, file a basic-info
 * change that then shows as under review and in the records, and check a company against the
 * registry. Each screen is opened through the static entry its real caller uses, and results are
 * read from toasts, dialogs and the texts shown. Every click that sends a request is followed by
 * settle before any toast or dialog is read.
 */
package com.cydetec.cadesk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.cydetec.cadesk.Host;
import com.cydetec.cadesk.R;
import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.widget.PauseContractStoreItem;
import com.cydetec.lib.network.service.ServiceGenerator;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Creating and editing a store, a store's basic-info change and its performance, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StoreFormsScreensTest extends Host {

    @Test
    public void aCreatedStoreShowsInItsDetail() throws Exception {
        // as the store search's create button opens it
        StoreCreateActivity create = open(from -> StoreCreateActivity.startForResult(from, 1));
        // The pictures arrive as the result of request 1, as the image picker would return them,
        // without opening the picker.
        create.onActivityResult(1, Activity.RESULT_OK, pictures(create, "front.png", "inside.png"));
        settle();
        // Each pair is a form key and the text set into it.
        for (String[] field : new String[][]{{"companyName", "北京新桥置业有限公司"}, {"storeName", "新桥店"}, {"storeAddress", "北京市朝阳区新桥路 1 号"},
                {"positionDesc", "临街"}, {"gateWidth", "6"}, {"storeArea", "90"}, {"employerNum", "8"}}) {
            create.setFormItemContent(field[0], field[1]);
        }
        // the store's property is picked from the server's options
        create.findViewById(R.id.form_store_property).findViewById(R.id.et_content).performClick();
        settle();
        // the wheel, nudged by a finger, stops on the first
        lastDialog(create).findViewById(com.cydetec.common.R.id.wheel_view).scrollTo(0, 1);
        lastDialog(create).findViewById(com.cydetec.common.R.id.tv_confirm).performClick();
        create.findViewById(R.id.tv_create).performClick();
        settle();
        // The create button only opens a confirmation dialog, and the store is sent once its
        // confirm text is clicked.
        clickInDialog(create, "确认无误");
        settle();
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());

        // 322 is the id the newly created store is found under here, so its detail must show the
        // name and company typed above.
        StoreDetailActivity detail = open(from -> StoreDetailActivity.start(from, 322L));
        String texts = shown(detail).toString();
        assertTrue(texts, texts.contains("新桥店") && texts.contains("北京新桥置业有限公司"));
    }

    @Test
    public void aPositionsOwnTextIsWhatItsDialogOffersAgain() throws Exception {
        StoreCreateActivity create = open(from -> StoreCreateActivity.startForResult(from, 1));
        View position = create.findViewById(R.id.form_position_desc).findViewById(R.id.et_content);
        position.performClick();
        settle();
        // The test ticks two options and then types its own text, so reopening must restore the
        // typed text rather than an option label.
        for (String option : new String[]{"临街", "其他"}) {
            View chip = withText(lastDialog(create), option).get(0);
            while (!chip.hasOnClickListeners()) chip = (View) chip.getParent();
            chip.performClick();
        }
        ((EditText) lastDialog(create).findViewById(com.cydetec.common.R.id.et_content)).setText("近地铁");
        lastDialog(create).findViewById(com.cydetec.common.R.id.tv_confirm).performClick();
        settle();
        // Reopening the same field must bring back the text typed, not an empty box.
        position.performClick();
        settle();
        assertEquals("近地铁", ((EditText) lastDialog(create).findViewById(com.cydetec.common.R.id.et_content)).getText().toString());
    }

    @Test
    public void anEditedStoreShowsItsNewNameAndAMissingOneIsRefused() throws Exception {
        // The store is first created straight through the Api, without the form, so that the edit
        // screen has a record with known codes to load.
        Map<String, String> form = new HashMap<>();
        String[][] fields = {{"storeName", "亮马桥店"}, {"companyName", "北京亮马置业有限公司"}, {"storeAddress", "北京市朝阳区亮马桥路 3 号"},
                {"storeArea", "70"}, {"employerNum", "6"}, {"gateWidth", "5"}, {"positionDesc", "1"}, {"storeProperty", "2"},
                {"areaPicType", "2"}, {"companyType", "2"},
                {"licenseAddress", "北京市朝阳区亮马桥路 3 号"}, {"picUrls", server.baseUrl() + "files/a.png," + server.baseUrl() + "files/b.png"}};
        for (String[] field : fields) {
            form.put(field[0], field[1]);
        }
        Api api = ServiceGenerator.createService(Api.class);
        // Only the creation matters here, and the reply value is not used.
        data(api.createStore(form));

        // the store detail's modify button; the form's sections have their titles
        StoreDetailActivity detail = StoreDetailActivityTest.route(322L);
        withText(detail.getWindow().getDecorView(), "修改信息").get(0).performClick();
        StoreEditActivity edit = next(detail);
        // All four section titles must be present, so the whole form has been built before its
        // fields are read.
        assertTrue(shown(edit, 30000).containsAll(Arrays.asList("基本信息", "经营信息", "主体信息", "负责人信息")));
        assertEquals("亮马桥店", edit.getFormItemContent("storeName"));
        // The stored code 2 comes back as its option label, so getFormItemContent returns the
        // label and not the code.
        assertEquals("租赁合同", edit.getFormItemContent("areaPicType"));
        edit.setFormItemContent("storeName", "亮马桥二店");
        commitEdit(edit);
        assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
        // its info tab names the chosen options
        detail = StoreDetailActivityTest.route(322L);
        // The info tab maps each stored code (position 1, property 2, area proof 2, company type
        // 2) to its label.
        assertTrue(shown(detail, 30000).toString(), shown(detail, 30000).containsAll(Arrays.asList("亮马桥二店", "位置描述:  临街",
                "门店性质:  租赁", "面积证明附件:  租赁合同", "公司性质:  个体工商户")));

        // the server refuses an area that is no number, with its reason
        edit = open(from -> StoreEditActivity.startForResult(from, 1, 322L));
        edit.setFormItemContent("storeArea", "七十");
        commitEdit(edit);
        // The toast carries the refusal message from the server's reply.
        assertEquals("面积须为大于 0 的数字", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Both edits commit and then confirm in the dialog, and each step is followed by settle so
     * that the request and its toast finish before any check.
     */
    private void commitEdit(StoreEditActivity edit) throws Exception {
        edit.findViewById(R.id.tv_commit).performClick();
        settle();
        clickInDialog(edit, "确认无误");
        settle();
    }

    @Test
    public void aStoresPerformanceIsGradedFromItsFiguresAndSaved() throws Exception {
        // as the contract's store list opens it
        StorePerformanceActivity screen = open(from -> StorePerformanceActivity.startForResult(from, 1, "301"));
        // Store 301's area of 120 is preloaded, and the grade sentence below quotes it together
        // with the headcount.
        assertEquals("120", screen.getFormItem("storeArea").getEditContent());
        screen.setFormItemContent("employerNum", "12");
        // Each picker is opened and confirmed on its default choice, so both selections get a
        // value without scrolling.
        for (int form : new int[]{R.id.form_area_file_type, R.id.form_performance_store_type}) {
            screen.findViewById(form).findViewById(R.id.et_content).performClick();
            settle();
            lastDialog(screen).findViewById(com.cydetec.common.R.id.tv_confirm).performClick();
            settle();
        }
        // The area-proof picture returns as result 1, just as on the create form.
        screen.onActivityResult(1, Activity.RESULT_OK, pictures(screen, "lease.png"));
        settle();
        // a headcount the server can't grade is refused, and the right one may be sent again
        screen.setFormItemContent("employerNum", "0");
        screen.findViewById(R.id.tv_commit).performClick();
        settle();
        assertEquals("店面人数须为大于 0 的数字", ShadowToast.getTextOfLatestToast());
        // The button must be enabled again after the failed request, otherwise the second commit
        // below would do nothing.
        assertTrue(screen.findViewById(R.id.tv_commit).isEnabled());
        screen.setFormItemContent("employerNum", "12");
        screen.findViewById(R.id.tv_commit).performClick();
        settle();
        // The check passes only if findText finds the whole sentence, with the grade derived from
        // the area of 120 and the headcount of 12.
        assertTrue(findText(lastDialog(screen), "根据您填写的门店面积120平米，人数12人，对应的门店等级为: A 级\n是否确认") != null);
        clickInDialog(screen, "确认无误");
        settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // Reopening the screen for store 301 must load the saved headcount of 12.
        StorePerformanceActivity again = open(from -> StorePerformanceActivity.startForResult(from, 1, "301"));
        assertEquals("12", again.getFormItem("employerNum").getEditContent());
    }

    @Test
    public void aStoresChangeApplicationWaitsForReviewAndLocksTheStore() throws Exception {
        // from the store's detail, its change
        StoreDetailActivity store301 = StoreDetailActivityTest.route(301L);
        // more picks the detail's menu entry by its label, and that entry opens the store chooser.
        more(store301, "基本信息变更");
        Activity choose = next(store301);
        // Clicking the store field's title opens the list of stores.
        choose.findViewById(R.id.form_store).findViewById(R.id.tv_title).performClick();
        StoreChangeInfoActivity change = next(choose);
        shown(change);
        View store = withText(change.getWindow().getDecorView(), "北京市朝阳区望京街 9 号").get(0);
        // The address text sits inside a PauseContractStoreItem, so the loop climbs to that row,
        // whose click selects the store.
        while (!(store instanceof PauseContractStoreItem)) {
            store = (View) store.getParent();
        }
        store.performClick();
        change.findViewById(R.id.tv_commit).performClick();
        settle();
        // After commit, the chosen store is shown as its name and company joined by a dash.
        assertTrue(shown(change).contains("望京店-北京洋帆房地产经纪有限公司"));

        change.findViewById(R.id.form_change_info_select).findViewById(R.id.et_content).performClick();
        settle();
        // This picks the company name as the field to change, so the companyName item set next is
        // the one that is sent.
        clickInDialog(change, "公司名称");
        lastDialog(change).findViewById(com.cydetec.common.R.id.tv_confirm).performClick();
        change.setFormItemContent("companyName", "北京洋帆置地房地产经纪有限公司");
        change.findViewById(R.id.btn_next_step).performClick();
        settle();
        // Confirming sends the application, and the finish and RESULT_OK checks below show that it
        // was accepted.
        clickInDialog(change, "确认");
        settle();
        assertTrue(change.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());

        // the store now shows its application under review and can't be chosen again
        change = open(from -> StoreChangeInfoActivity.startForResult(from, 1, 301L, 501L));
        assertTrue(shown(change).contains("变更审核中"));

        // the franchisee's change records (its related-information entry) list it first, and it opens
        RecordListActivity records = open(from -> RecordListActivity.startForResult(from, 1, 501L, RecordListActivity.TYPE_CHANGE_INFO));
        View row = awaitContaining(records, "门店基本信息变更");
        String listed = shown(records).toString();
        // Comparing index positions in the joined text checks the order, with the store change
        // listed before the franchisee change.
        assertTrue(listed, listed.indexOf("门店基本信息变更") < listed.indexOf("加盟商基本信息变更"));
        item(row).performClick();
        ChangeDetailActivity detail = next(records);
        // The detail shows the new company name next to the store's old one.
        awaitContaining(detail, "公司名称(以营业执照为准)：北京洋帆置地房地产经纪有限公司");
        assertTrue(shown(detail).contains("门店公司名称：北京洋帆房地产经纪有限公司"));
    }

    @Test
    public void theCompanyCheckShowsTheRegistrysRecordWhereTheFormDiffers() throws Exception {
        // Store 301's edit form is filled with company data that differs from the registry's
        // record.
        StoreEditActivity edit = open(from -> StoreEditActivity.startForResult(from, 1, 301L));
        for (String[] field : new String[][]{{"companyName", "北京丽家置业有限公司"}, {"licenseNo", "91110106MA02EFGH2Y"},
                {"taxRegNo", "91110106MA02EFGH2Y"}, {"workerName", "王五"}}) {
            edit.setFormItemContent(field[0], field[1]);
        }
        edit.findViewById(R.id.tv_company_verify).performClick();
        settle();
        String dialog = shownUnder(lastDialog(edit)).toString();
        // The dialog reports the mismatch and shows both the person typed and the one on record.
        assertTrue(dialog, dialog.contains("企业信息认证错误") && dialog.contains("王五") && dialog.contains("李丽"));
    }

    /**
     * This clicks the first view with that text in the newest dialog, and throws
     * IndexOutOfBoundsException if there is none.
     */
    private static void clickInDialog(FragmentActivity screen, String text) {
        withText(lastDialog(screen), text).get(0).performClick();
    }
}
