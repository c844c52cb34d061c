/*
 * Opens the cancel form for franchisee 501 as a voluntary exit and waits for both stores and the
 * company name to appear. It then submits with no reason given and expects the required-reason
 * toast.
 */
package com.cydetec.cadesk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cydetec.cadesk.Host;
import com.cydetec.cadesk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Applying to cancel a contract: the franchisee's signed stores are offered and a reason is required. */
@RunWith(RobolectricTestRunner.class)
public class CancelContractActivityTest extends Host {

    @Test
    public void aVoluntaryExitTakesEverySignedStoreAndWantsAReason() throws Exception {
        // Arguments are request code 1, franchisee 501, cancel type 1 and that type's label.
        CancelContractActivity cancel = open(h -> CancelContractActivity.startForResult(h, 1, 501L, 1, "加盟商主动退出"));
        awaitText(cancel, "望京店");
        awaitText(cancel, "酒仙桥店");
        assertTrue(shown(cancel).toString(), shown(cancel).contains("北京洋帆房地产经纪有限公司"));

        cancel.findViewById(R.id.tv_commit).performClick();
        assertEquals("解约原因不能为空", ShadowToast.getTextOfLatestToast());
    }
}
