/*
 * Robolectric test that opens the map-picking screen on a fixed coordinate, presses its confirm
 * button and checks what is handed back to the caller. Host opens the screen through a launching
 * lambda, and Host.settle() runs after the click and before the result is read.
 */
package com.cydetec.cadesk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.cydetec.cadesk.Host;
import com.cydetec.cadesk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Picking a store's location: the map opens on the given point and confirming returns its address. */
@RunWith(RobolectricTestRunner.class)
public class BaiduMapActivityTest {

    @Test
    public void confirmingReturnsTheAddressOfThePointOnTheMap() {
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted on the shadowed application before the screen
        // opens, because runtime permissions start ungranted there.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Request code 1; the two doubles are the starting latitude and longitude.
        BaiduMapActivity map = Host.open(h -> BaiduMapActivity.startActivityForResult(h, 1, 39.9160, 116.4040));

        map.findViewById(R.id.btn_commit).performClick();
        Host.settle();
        assertTrue(map.isFinishing());
        Intent result = shadowOf(map).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        assertTrue(result.getStringExtra("storeAddress"), result.getStringExtra("storeAddress").contains("东长安街"));
        // The latitude comes back as a string extra. With the 0.01 tolerance, a value such as
        // 39.9135 still passes.
        assertEquals(39.916, Double.parseDouble(result.getStringExtra("latitude")), 0.01);
    }
}
