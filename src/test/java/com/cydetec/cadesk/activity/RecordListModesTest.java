package com.cydetec.cadesk.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
        // after the franchisee's applications (newest first)
        List<String> texts = awaitTall(contracts, "加盟品牌选择:  望京店");
        assertTrue(texts.contains("加盟品牌选择:  酒仙桥店"));
        assertFalse(texts.toString().contains("五道口店"));

        RecordListActivity finance = open(from -> RecordListActivity.startForResult(from, 1, 501, RecordListActivity.TYPE_FINANCE));
        awaitText(finance, "PZ-501-02");
        awaitText(finance, "首期应付：5000");
        assertFalse(shown(finance).toString().contains("首期应付：0"));
    }
}
