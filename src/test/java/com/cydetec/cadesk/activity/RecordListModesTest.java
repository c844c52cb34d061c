package com.cydetec.cadesk.activity;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The record list's modes that the backend stand-in's Records answers, opened as the franchisee detail opens them. */
@RunWith(RobolectricTestRunner.class)
public class RecordListModesTest extends ScreenTestSupport {

    @Test
    public void contractRecordsListTheFranchiseesSignedStoresOnly() throws Exception {
        RecordListActivity contracts = open(from -> RecordListActivity.startForResult(from, 1, 501, RecordListActivity.TYPE_CONTRACT));
        awaitText(contracts, "加盟品牌选择:  望京店");
        awaitText(contracts, "加盟品牌选择:  酒仙桥店");
        assertFalse(shown(contracts).toString().contains("五道口店"));
    }
}
