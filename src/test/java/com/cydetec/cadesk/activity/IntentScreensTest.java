/*
 * Robolectric tests for two screens: the franchisee intent application and the withdrawal of an
 * intent in force. Each test opens its screen through Host's open with a request code and an id,
 * clicks form rows and the commit button, and checks the toasts and dialogs that come back.
 */
package com.cydetec.cadesk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;

import com.cydetec.cadesk.Host;
import com.cydetec.cadesk.R;
import com.cydetec.cadesk.widget.FormItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Applying for an intent agreement and withdrawing one. */
@RunWith(RobolectricTestRunner.class)
public class IntentScreensTest extends Host {

    @Test
    public void anIntentOffersTheServersBrandsAndWantsItsSigningDate() throws Exception {
        FranchiseeIntentActivity intent = open(h -> FranchiseeIntentActivity.startForResult(h, 1, 502L));
        // a brand name is picked only after its brand
        intent.findViewById(R.id.form_brand_name).findViewById(R.id.tv_title).performClick();
        assertEquals("请先选择加盟商品牌", ShadowToast.getTextOfLatestToast());

        intent.findViewById(R.id.form_franchisee_brand).findViewById(R.id.tv_title).performClick();
        // The brand dialog is built after the click, so settle() runs before the latest dialog is
        // read.
        settle();
        Dialog brands = ShadowDialog.getLatestDialog();
        assertNotNull(findText(brands.getWindow().getDecorView(), "直营合作品牌"));
        assertNotNull(findText(brands.getWindow().getDecorView(), "加盟品牌"));
        brands.dismiss();

        // No signing date has been set, so the asserted toast is the one for that empty date.
        intent.findViewById(R.id.tv_commit).performClick();
        assertEquals("意向协议签署时间不能为空！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWithdrawalShowsTheIntentInForce() throws Exception {
        CancelIntentActivity cancel = open(h -> CancelIntentActivity.startForResult(h, 1, 501L));
        // These texts come from the intent in force for id 501L, so each check waits for the
        // loaded data rather than reading the form at once.
        awaitText(cancel, "加盟品牌");
        awaitText(cancel, "德佑");
        awaitText(cancel, "德佑房地产经纪有限公司");
        // The store-count row is prefilled with the intent's count, 2.
        assertEquals("2", ((FormItemView) cancel.findViewById(R.id.form_store_count)).getEditContent());

        cancel.findViewById(R.id.tv_commit).performClick();
        assertEquals("退意向协议签署时间不能为空！", ShadowToast.getTextOfLatestToast());

        // a count typed as words is refused like a count of 0
        cancel.findViewById(R.id.form_contract_sign_time).findViewById(R.id.tv_title).performClick();
        settle();
        // Confirming the date dialog with its default value fills the signing date, so the next
        // commit gets past the date check and reaches the store-count check.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // CityConfigActivityTest's edit helper types the text straight into the row's et_content.
        CityConfigActivityTest.edit(cancel.findViewById(R.id.form_store_count).findViewById(R.id.et_content), "两家");
        cancel.findViewById(R.id.tv_commit).performClick();
        assertEquals("意向协议包含的门店个数必须大于0！", ShadowToast.getTextOfLatestToast());
    }
}
