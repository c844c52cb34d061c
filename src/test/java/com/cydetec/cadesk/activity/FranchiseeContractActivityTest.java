/*
 * Covers the main-contract application form. The first test opens it directly for franchisee 502
 * and shows that committing without a store is refused. The second reaches it from the detail's
 * signing menu, picks the store row and then each brand, name, company and date field through its
 * dialog, types the company name and the intent money, confirms, and checks the contract record
 * list. text() reads the inner et_content of a form row.
 */
package com.cydetec.cadesk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.cydetec.cadesk.Host;
import com.cydetec.cadesk.R;
import com.cydetec.common.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Applying for the main contract: the stores not signed yet are offered, and one must be chosen. */
@RunWith(RobolectricTestRunner.class)
public class FranchiseeContractActivityTest extends Host {

    @Test
    public void offersTheUnsignedStoresAndRefusesToSignWithoutOne() throws Exception {
        FranchiseeContractActivity contract = open(h -> FranchiseeContractActivity.startForResult(h, 1, 502L, 1));
        awaitText(contract, "五道口店");
        contract.findViewById(R.id.tv_commit).performClick();
        // No store row was tapped, so the commit is refused with the no-store message before any
        // request.
        assertEquals("抱歉，目前流程不支持无店签约，请您选择门店后再进行签约申请~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMainContractFromTheDetailSignsWithThePickedBrandAndPeriod() throws Exception {
        FranchiseeDetailActivity detail = (FranchiseeDetailActivity) Host.open("lianjiaalliance://franchisee/franchiseDetail?franchiseID=502");
        more(detail, "签约");
        pick(detail, "主合同签约");
        FranchiseeContractActivity form = next(detail);
        View row = awaitText(form, "五道口店");
        // A main contract opened from the detail fills its supplement-type row with the main
        // agreement.
        assertEquals("主协议", text(form, R.id.form_supply_pro));
        while (row.getId() != R.id.model_sign_store) row = (View) row.getParent();
        row.performClick();
        for (int id : new int[]{R.id.form_franchise_brand, R.id.form_brand_name, R.id.form_master_company_name, R.id.form_start_time, R.id.form_end_time}) {
            form.findViewById(id).findViewById(R.id.et_content).performClick();
            settle();
            View picker = lastDialog(form);
            // Wheel pickers are set to their first entry and settled so the selection lands. The
            // end date is moved to 31 January 2030 (month 0 is January), and any other date picker
            // is confirmed with its default.
            if (picker.findViewById(R.id.wheel_view) != null) {
                ((WheelView) picker.findViewById(R.id.wheel_view)).setSelectedIndex(0); // scrolled to the first
                Host.settle();
            } else if (id == R.id.form_end_time) {
                ((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(2030, 0, 31);
            }
            picker.findViewById(R.id.tv_confirm).performClick();
        }
        // Choosing the first master company on the wheel must leave this company's name in the
        // row.
        assertEquals("北京优居房地产经纪有限公司", text(form, R.id.form_master_company_name));
        ((EditText) form.findViewById(R.id.form_company_name).findViewById(R.id.et_content)).setText("陈静房产工作室");
        ((EditText) form.findViewById(R.id.form_intent_money).findViewById(R.id.et_content)).setText("5000");
        form.findViewById(R.id.tv_commit).performClick();
        settle();
        // Submitting first asks for confirmation in a dialog; the application is sent only after
        // its confirm.
        lastDialog(form).findViewById(R.id.tv_confirm).performClick();
        settle();
        assertEquals("申请签约成功", lastToast());

        RecordListActivity records = open(from -> RecordListActivity.startForResult(from, 1, 502, RecordListActivity.TYPE_CONTRACT));
        awaitText(records, "撤销签约申请");
        String shown = shown(records).toString();
        // Record lines are a label, a colon and two spaces, then the value, so the contains checks
        // need that exact spacing.
        assertTrue(shown, shown.contains("加盟品牌选择:  直营合作品牌") && shown.contains("品牌名称:  优居") && shown.contains("注册公司名称:  陈静房产工作室") && shown.contains("五道口店"));
    }

    private static String text(android.app.Activity screen, int form) {
        return ((EditText) screen.findViewById(form).findViewById(R.id.et_content)).getText().toString();
    }
}
