/*
 * Opens the fee screen for a franchisee's two chosen stores, checks that each store's address
 * appears, then confirms and reads the fee list back from the result intent. The result keeps the
 * order of the id string "301,302", so index 0 holds store 301 and index 1 holds store 302.
 */
package com.cydetec.cadesk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.cydetec.cadesk.Host;
import com.cydetec.cadesk.entity.StoreFees;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The fee standards of the chosen stores, handed back to the contract form. */
@RunWith(RobolectricTestRunner.class)
public class StoreFeeActivityTest extends Host {

    @Test
    @SuppressWarnings("unchecked")
    public void eachChosenStoreGetsAFeeFormAndConfirmHandsThemBack() throws Exception {
        // as CityConfigPresenterImpl opens it for the franchisee's chosen stores
        StoreFeeActivity screen = open(from -> StoreFeeActivity.startForResult(from, 1, 501L, "301,302", 1));
        // The shown texts are joined into one string so that a failing assertion prints every text
        // on screen.
        String texts = shown(screen).toString();
        assertTrue(texts, texts.contains("北京市朝阳区望京街 9 号(望京店)") && texts.contains("北京市朝阳区酒仙桥路 4 号(酒仙桥店)"));

        withText(screen.getWindow().getDecorView(), "确定").get(0).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The extra comes back as a Serializable, and this unchecked cast is why the method
        // suppresses the warning.
        List<StoreFees.StoreFee> fees = (List<StoreFees.StoreFee>) shadowOf(screen).getResultIntent().getSerializableExtra("key_fees");
        assertEquals(2, fees.size());
        assertEquals(Long.valueOf(301), fees.get(0).storeId);
        assertEquals(Long.valueOf(302), fees.get(1).storeId);
    }
}
