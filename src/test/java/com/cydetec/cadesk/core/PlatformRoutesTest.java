package com.cydetec.cadesk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;

import com.cydetec.cadesk.activity.MessageTipActivity;
import com.cydetec.router2.IRouterCallback;
import com.cydetec.router2.Router;
import com.ke.host.HostPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The plug-in's method routes that the host calls, through the route tables its start registers. */
@RunWith(RobolectricTestRunner.class)
public class PlatformRoutesTest {

    @Test
    public void payResultShowsItsTipOverTheTopPageWhenShownOrTapped() {
        ActivityController<HostPageActivity> page = Robolectric.buildActivity(HostPageActivity.class).setup();
        payResult(1, false);
        Intent tip = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(MessageTipActivity.class.getName(), tip.getComponent().getClassName());
        assertEquals(1, tip.getIntExtra(MessageTipActivity.KEY_STATUS, 0));
        assertEquals("A1", tip.getStringExtra(MessageTipActivity.KEY_ORDER_NO));

        // in the background only the user's tap on the notice opens it; a failure is status 2
        page.pause();
        payResult(0, false);
        assertNull(shadowOf(page.get()).getNextStartedActivity());
        payResult(0, true);
        assertEquals(2, shadowOf(page.get()).getNextStartedActivity().getIntExtra(MessageTipActivity.KEY_STATUS, 0));
    }

    private static void payResult(int isSuccess, boolean isClicked) {
        Router.create("lianjiaalliance://cadesk/method/fundPayResult")
                .with("isSuccess", isSuccess).with("payWay", 2).with("orderNo", "A1").with("isClicked", isClicked)
                .call();
    }

    @Test
    public void getLocationAnswersTheFixAndItsAddressAsJson() throws Exception {
        // the location singleton outlives a test's application: start it afresh, as a new process would
        Field instance = com.cydetec.cadesk.location.LocationManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager device = shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        device.setLocationEnabled(true);
        device.setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        final List<String> answers = new ArrayList<>();

        Router.create("lianjiaalliance://platform/getLocation").with("routerCallback", new IRouterCallback() {
            @Override
            public void callback(String json) {
                answers.add(json);
            }
        }).call();
        Location fix = new Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9160);
        fix.setLongitude(116.4040);
        fix.setTime(System.currentTimeMillis());
        device.simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, answers.size());
        assertTrue(answers.get(0), answers.get(0).contains("\"latitude\":39.916"));
        assertTrue(answers.get(0), answers.get(0).contains("\"city\":\"北京市\""));
    }
}
