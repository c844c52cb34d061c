/*
 * Opens the record list for franchisee 501 in two modes, the way the franchisee detail opens it,
 * and checks what each lists. The contract mode repeats the brand-choice line once for every
 * record. The finance mode shows a voucher number and a first payment of 5000 but no first payment
 * of 0.
 */
package com.cydetec.cadesk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.List;

import com.cydetec.cadesk.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The record list's modes that the backend stand-in's Records answers, opened as the franchisee detail opens them. */
@RunWith(RobolectricTestRunner.class)
public class RecordListModesTest extends Host {

    @Test
    public void contractAndFinanceRecordsComeFromTheFranchiseesStoresAndAgreements() throws Exception {
        RecordListActivity contracts = open(from -> RecordListActivity.startForResult(from, 1, 501, RecordListActivity.TYPE_CONTRACT));
        // after the franchisee's application (its approved cancellation), its two signed stores, on the brand they keep
        List<String> texts = awaitTall(contracts, "加盟品牌选择:  加盟品牌");
        // The count is three: one for the application and one for each of the two signed stores,
        // so a missing or doubled record changes it.
        assertEquals(3, texts.stream().filter("加盟品牌选择:  加盟品牌"::equals).count());

        RecordListActivity finance = open(from -> RecordListActivity.startForResult(from, 1, 501, RecordListActivity.TYPE_FINANCE));
        awaitText(finance, "PZ-501-02");
        awaitText(finance, "首期应付：5000");
        assertFalse(shown(finance).toString().contains("首期应付：0"));
    }
}
