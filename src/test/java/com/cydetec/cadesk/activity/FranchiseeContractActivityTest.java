package com.cydetec.cadesk.activity;

import static org.junit.Assert.assertEquals;

import com.cydetec.cadesk.Host;
import com.cydetec.cadesk.R;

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
        assertEquals("抱歉，目前流程不支持无店签约，请您选择门店后再进行签约申请~", ShadowToast.getTextOfLatestToast());
    }
}
