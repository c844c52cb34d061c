package com.cydetec.cadesk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.cydetec.cadesk.Host;
import com.cydetec.cadesk.R;
import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.entity.SignContractInfo;
import com.cydetec.common.dialog.AlertDialog;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A franchisee's applications in its contract records and their revoking; the opening and authenticity check histories. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationsScreensTest extends Host {

    @Test
    public void aSigningShowsAsAnApplicationWithItsStoresAndIsRevokedFromTheRecords() throws Exception {
        // The same Api interface the screens use is called directly to put franchisee 502 under a
        // signing review before any screen opens.
        Api api = ServiceGenerator.createService(Api.class);
        ok(api.relate(params("franchiserId", "502", "storeId", "303,308")));
        ok(api.signContract(params("franchiserId", "502", "signStoreType", "1", "xieYiProperty", "1", "franchiserBrand", "1",
                "registerCompanyName", "陈静", "franchiseStartTime", "2026-12-01", "franchiseEndTime", "2029-12-01")));

        RecordListActivity records = open(from -> RecordListActivity.startForResult(from, 1, 502, RecordListActivity.TYPE_CONTRACT));
        awaitText(records, "撤销签约申请");
        assertTrue(shown(records).contains("王磊 ·审核中"));
        assertFalse(shown(records).contains("加盟品牌选择:  未填写")); // no signed store's row (none keeps a brand) while under review
        records.findViewById(R.id.tv_store_enter).performClick();
        settle();
        assertTrue(dialogTexts(records).contains("共3个门店"));
        // The store dialog is dismissed so the next click reaches the records screen instead of
        // the dialog above it.
        dismissDialogs(records);

        awaitText(records, "撤销签约申请").performClick();
        settle();
        AlertDialog confirm = dialog(records, AlertDialog.class);
        assertTrue(dialogTexts(records).contains("确定撤销编号为SQ80002的签约申请吗?"));
        confirm.findViewById(R.id.tv_confirm).performClick();
        awaitText(records, "王磊 ·已撤销");
        assertEquals("撤销签约申请成功", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(records).contains("撤销签约申请"));
        // the stores are back to be signed
        for (SignContractInfo.SignStoreDtos store : data(api.getSignStore(params("franchiserId", "502"))).getStores()) {
            assertEquals(0, store.status);
        }
    }

    @Test
    public void aRevokeUndoesItsIntentSubmitOnlyWhileUnderReviewAndOnlyByItsKind() throws Exception {
        Api api = ServiceGenerator.createService(Api.class);
        ok(api.signIntent(params("franchiserId", "502", "franchiserBrand", "2", "brandValue", "21", "brandMasterId", "211",
                "storeCount", "1", "intentTime", "2026-12-01")));
        // The first entry of 502's contract history is taken as the intent just submitted, and its
        // id is reused for every revoke below.
        long intent = data(api.getContractHistory(params("franchiserId", "502"))).getContractDetails().get(0).getContractId();
        // Revoking it as a legal investigation is refused with a message naming its id, so a
        // revoke only works on its own kind.
        assertEquals("编号为SQ" + intent + "的申请不是法务尽调申请", refused(api.cancelInveApply(intent)));
        ok(api.cancelIntentApply(intent));
        // Once its submit is revoked, 502 has no intent in force, and a second revoke is refused
        // because it is no longer under review.
        assertEquals("该加盟商没有生效的意向协议", refused(api.preCancelIntent(502)));
        assertEquals("该意向协议签约申请不在审核中，不能撤销", refused(api.cancelIntentApply(intent)));

        // withdrawing 501's intent in force, then revoking the withdrawal, puts it back in force
        ok(api.cancelIntent(params("franchiserId", "501", "cancelIntentTime", "2026-12-01", "storeCount", "2")));
        assertEquals("该加盟商没有生效的意向协议", refused(api.preCancelIntent(501)));
        // The withdrawal is the first entry of 501's history, and revoking it restores the intent,
        // as the company name read back shows.
        ok(api.cancelCancelIntentApply(data(api.getContractHistory(params("franchiserId", "501"))).getContractDetails().get(0).getContractId()));
        assertEquals("北京洋帆房地产经纪有限公司", data(api.preCancelIntent(501)).getRegisterCompanyName());
    }

    @Test
    public void onlyAnApprovedCancellationIsCalledOffAndItIsNoLongerUnderReview() throws Exception {
        Api api = ServiceGenerator.createService(Api.class);
        ok(api.cancelStoreContract(params("franchiserId", "501", "cancelType", "2", "storeIds", "302",
                "registerCompanyName", "北京洋帆房地产经纪有限公司", "cancelContractReasonType", "1")));
        ok(api.postSubmitInv(params("id", "501", "storeList", "301,302", "brandMasterId", "211")));
        // Calling off 80002 is refused because that cancellation is not in effect, and revoking
        // 80001 because it is not under review; the screen below calls off the one that is
        // approved.
        assertEquals("该解约未生效，不能取消", refused(api.cancelInvalidApply(80002)));
        assertEquals("该解约申请不在审核中，不能撤销", refused(api.cancelCancelContractApply(80001)));

        RecordListActivity records = open(from -> RecordListActivity.startForResult(from, 1, 501, RecordListActivity.TYPE_CONTRACT));
        awaitTall(records, "撤销解约申请");
        withText(records.getWindow().getDecorView(), "取消解约申请").get(0).performClick();
        settle();
        dialog(records, AlertDialog.class).findViewById(R.id.tv_confirm).performClick();
        awaitTall(records, "王磊 ·已取消解约");
        assertEquals("撤销解约成功", ShadowToast.getTextOfLatestToast());
        // the pending cancellation and investigation still offer their revokes
        List<String> texts = shown(records, 30000);
        assertTrue(texts.containsAll(java.util.Arrays.asList("撤销解约申请", "撤销法务尽职调申请")));
        assertFalse(texts.contains("取消解约申请"));
    }

    @Test
    public void openingCheckRecordsFollowTheStoresStageAndOfferTheChecklistToItsHolder() throws Exception {
        // Three stores are opened on the opening-record type: 301 has reached its formal opening,
        // 302 only its signing, and 307 is open but shows no checklist.
        RecordListActivity opened = open(from -> RecordListActivity.startForResult(from, 1, 301, 2, RecordListActivity.TYPE_OPEN));
        awaitText(opened, "操作内容:  门店正式开业");
        List<String> texts = shown(opened);
        assertTrue(texts.toString(), texts.contains("操作内容:  加盟合同签约完成") && texts.contains("开业清单"));

        RecordListActivity signed = open(from -> RecordListActivity.startForResult(from, 1, 302, 2, RecordListActivity.TYPE_OPEN));
        awaitText(signed, "操作内容:  加盟合同签约完成");
        assertFalse(shown(signed).contains("操作内容:  门店正式开业"));
        // 国贸店 has no holder: its checklist is not offered
        RecordListActivity other = open(from -> RecordListActivity.startForResult(from, 1, 307, 2, RecordListActivity.TYPE_OPEN));
        awaitText(other, "操作内容:  门店正式开业");
        assertFalse(shown(other).contains("开业清单"));
    }

    @Test
    public void theStoresCheckHistoryTabShowsItsReviewAndThenItsClosing() throws Exception {
        StoreDetailActivity screen = relatedInfo(301L);
        List<String> texts = awaitTall(screen, "真实性审核记录");
        assertTrue(texts.toString(), texts.contains("门店状态:  已开业") && texts.contains("审核状态:  审核通过"));

        // Closing store 301 adds a closing review carrying its remark, which the history tab then
        // shows as under review.
        ok(ServiceGenerator.createService(Api.class).storeClose(params("storeId", "301", "closeProof", server.baseUrl() + "files/proof", "closeDesc", "租约到期")));
        StoreDetailActivity closed = relatedInfo(301L);
        texts = awaitTall(closed, "真实性审核记录");
        assertTrue(texts.toString(), texts.contains("审核类型:  关店") && texts.contains("关店备注:  租约到期") && texts.contains("审核状态:  审核中"));
    }

    @Test
    public void aStoreAtAnotherStoresAddressIsFlaggedAsADuplicate() throws Exception {
        // The new store shares 望京店's address; the store it creates is read back as 322, and its
        // history marks it as a likely duplicate.
        ok(ServiceGenerator.createService(Api.class).createStore(params("storeName", "望京二店", "companyName", "望京置业公司",
                "storeAddress", "北京市朝阳区望京街 9 号", "storeArea", "60", "employerNum", "5", "picUrls", "a.jpg,b.jpg")));
        List<String> texts = awaitTall(relatedInfo(322L), "真实性审核记录");
        assertTrue(texts.toString(), texts.contains("审核状态:  疑似重复") && texts.contains("审核说明:  与「望京店」地址相同"));
    }

    /**
     * Opens the store detail for the given id, switches its pager to the second page, where the
     * check history is awaited, and settles so that page can load.
     */
    private StoreDetailActivity relatedInfo(long storeId) throws Exception {
        StoreDetailActivity screen = open(from -> StoreDetailActivity.start(from, storeId));
        screen.setCurrentItem(1);
        settle();
        return screen;
    }

    /**
     * Builds a request map from alternating keys and values: params("a", "1", "b", "2") gives
     * {a=1, b=2}; a repeated key keeps its last value, and an odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    private static Map<String, String> params(String... pairs) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /**
     * Waits for the call's Result through answer and fails with the backend's error text unless
     * errno is 0.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void ok(HttpCall call) throws InterruptedException {
        Result result = (Result) answer(call);
        assertEquals(result.error, 0, result.errno);
    }

    /**
     * Expects errno 1 and returns the refusal message so callers can compare its wording.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static String refused(HttpCall call) throws InterruptedException {
        Result result = (Result) answer(call);
        assertEquals(1, result.errno);
        return result.error;
    }

    /**
     * Returns the first attached fragment of the wanted type, such as the AlertDialog, and fails
     * the test if there is none.
     */
    private static <T extends Fragment> T dialog(RecordListActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Collects texts only from dialog fragments whose dialog has been created, reading each
     * dialog's own window, because a dialog's views are not under the activity's decor view.
     */
    private static List<String> dialogTexts(RecordListActivity screen) {
        List<String> texts = new ArrayList<>();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                texts.addAll(shownUnder(((DialogFragment) f).getDialog().getWindow().getDecorView()));
            }
        }
        return texts;
    }

    /**
     * Dismisses every dialog fragment, allowing state loss, then settles so the removal finishes
     * before the next click.
     */
    private static void dismissDialogs(RecordListActivity screen) throws InterruptedException {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) ((DialogFragment) f).dismissAllowingStateLoss();
        }
        settle();
    }
}
