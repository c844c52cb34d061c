/*
 * Walks franchisee 501's edit screen through its commit checks. The test loads the record, then
 * clicks commit with fields missing and checks the toast each time. It fills the phone and then
 * the address, waits for the screen to finish with RESULT_OK, and opens it again to see the saved
 * address. The phone toast comes before the address toast, so the fields must be filled in that
 * order for each message to appear.
 */
package com.cydetec.cadesk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cydetec.cadesk.Host;
import com.cydetec.cadesk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FranchiseeEditActivityTest extends Host {

    @Test
    public void editsTheFranchiseeOnceItsOperatingAddressIsGiven() throws Exception {
        // Request code 1 and franchisee id 501 go to the starter. awaitText blocks until the
        // loaded name is shown, so the form holds the record before companyName is read.
        FranchiseeEditActivity edit = open(h -> FranchiseeEditActivity.startForResult(h, 1, 501L));
        awaitText(edit, "刘洋");
        assertEquals("北京洋帆房地产经纪有限公司", edit.getFormItemContent("companyName"));

        edit.findViewById(R.id.tv_commit).performClick();
        assertEquals("法定代表人/负责人手机号不能为空", ShadowToast.getTextOfLatestToast()); // its ID number is on record
        edit.setFormItemContent("workerPhone", "13800000501");
        edit.findViewById(R.id.tv_commit).performClick();
        assertEquals("实际经营地址不能为空", ShadowToast.getTextOfLatestToast());

        edit.setFormItemContent("storeRealOperateAddress", "北京市朝阳区望京街 10 号");
        edit.findViewById(R.id.tv_commit).performClick();
        // The save finishes asynchronously. The loop advances the main looper 200 ms at a time for
        // at most 5 s of wall-clock time and stops once the activity is finishing. The short sleep
        // gives work off the main thread time to post its result.
        long end = System.currentTimeMillis() + 5000;
        while (!edit.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(10);
        }
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        // A new screen for the same id must show the new address, which proves the edit reached
        // the records and was not only held by the finished activity.
        FranchiseeEditActivity again = open(h -> FranchiseeEditActivity.startForResult(h, 1, 501L));
        awaitText(again, "北京市朝阳区望京街 10 号");
    }
}
