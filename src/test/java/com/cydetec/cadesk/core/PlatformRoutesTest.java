/*
 * Calls the pay-result method route through the router and checks when the message tip screen is
 * started. While a host page is resumed, a result starts the tip and passes isSuccess as its
 * status. After the page is paused, a result with isClicked false starts nothing.
 */
package com.cydetec.cadesk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cydetec.cadesk.activity.MessageTipActivity;
import com.cydetec.router2.Router;
import com.ke.host.HostPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The pay result route's rule: its tip shows over the top page while that page is shown, or when tapped. */
@RunWith(RobolectricTestRunner.class)
public class PlatformRoutesTest {

    @Test
    public void payResultShowsItsTipOnlyOverAShownPageUnlessTapped() {
        ActivityController<HostPageActivity> page = Robolectric.buildActivity(HostPageActivity.class).setup();
        payResult(1, false);
        // The started intent is read from the resumed page's shadow, so the tip is expected to be
        // launched from that page.
        Intent tip = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(MessageTipActivity.class.getName(), tip.getComponent().getClassName());
        assertEquals(1, tip.getIntExtra(MessageTipActivity.KEY_STATUS, 0));

        // in the background, without the user's tap on the notice, nothing opens
        page.pause();
        // Status 0 with isClicked false is the case expected to be dropped while no page is in the
        // foreground.
        payResult(0, false);
        assertNull(shadowOf(page.get()).getNextStartedActivity());
    }

    /**
     * Builds the route URI with four parameters and calls it. payWay and orderNo stay fixed, so
     * only the success flag and the tap flag differ between calls.
     */
    private static void payResult(int isSuccess, boolean isClicked) {
        Router.create("lianjiaalliance://cadesk/method/fundPayResult")
                .with("isSuccess", isSuccess).with("payWay", 2).with("orderNo", "A1").with("isClicked", isClicked)
                .call();
    }
}
