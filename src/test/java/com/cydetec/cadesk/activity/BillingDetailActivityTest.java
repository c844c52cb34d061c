/*
 * Robolectric tests of the instalment bill screen, which is opened through Host with the total,
 * the first payment and the number of instalments, all as strings. The first test waits until the
 * last bill is drawn and then compares every text shown, in order. The second settles and checks
 * the failure image and the toast.
 */
package com.cydetec.cadesk.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.cydetec.cadesk.Host;
import com.cydetec.cadesk.framework.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;

/** An instalment plan's bills, computed by the backend from the amounts the screen is opened with. */
@RunWith(RobolectricTestRunner.class)
public class BillingDetailActivityTest extends Host {

    @Test
    public void listsTheFirstPaymentThenTheRestSplitMonthByMonth() throws Exception {
        BillingDetailActivity screen = open(h -> BillingDetailActivity.startForResult(h, "10000", "3000", "4"));
        awaitText(screen, "第4期");
        LocalDate today = LocalDate.now();
        // Dates step one month from today. Worked numbers: 10000 minus 3000 leaves 7000 for three
        // bills. 7000/3 rounds to 2333.33, and the last bill takes the remainder, 7000 − 2×2333.33
        // = 2333.34.
        assertEquals(Arrays.asList("账单详情",
                "第1期", today.toString(), "3000.00元",
                "第2期", today.plusMonths(1).toString(), "2333.33元",
                "第3期", today.plusMonths(2).toString(), "2333.33元",
                "第4期", today.plusMonths(3).toString(), "2333.34元"), shown(screen));
    }

    @Test
    public void aFirstPaymentAboveTheTotalShowsTheFailure() throws Exception {
        // A first payment of 12000 is more than the 10000 total, so the backend refuses the plan.
        BillingDetailActivity screen = open(h -> BillingDetailActivity.startForResult(h, "10000", "12000", "3"));
        settle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_status).getVisibility());
        assertEquals("首付金额或期数与总金额不符", ShadowToast.getTextOfLatestToast());
    }
}
