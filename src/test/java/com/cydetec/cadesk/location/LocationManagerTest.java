/*
 * Runs the app's LocationManager singleton against Robolectric's shadow of the system location
 * service and records every BDLocation its listener receives. Config is set up first with a
 * callback whose context is the test application, and both location permissions are granted. With
 * location disabled, the listener hears a single null. With GPS enabled, only the first of two
 * simulated positions is delivered, carrying its coordinates and the nearest place's address. The
 * listener is registered again before the second start.
 */
package com.cydetec.cadesk.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;

import com.baidu.location.BDLocation;
import com.cydetec.cadesk.framework.config.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationManagerTest {

    @Test
    public void reportsEachFixOnceWithTheNearestPlacesAddress() {
        final Application app = RuntimeEnvironment.getApplication();
        // Config.init runs before LocationManager is used; its callback hands out the application
        // as the context and -1 as the environment type.
        Config.init(new Config.Callback() {
            public boolean isLogEnv() { return false; }
            public Context getPluginApplicationContext() { return app; }
            public String getGitVersion() { return ""; }
            public int getEnvType() { return -1; }
            public String getBuildFlavor() { return ""; }
            public String getPackageChannel() { return ""; }
        });
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager device = shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        final List<BDLocation> heard = new ArrayList<>();
        LocationManager.LocationChangeListener listener = new LocationManager.LocationChangeListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                heard.add(bdLocation);
            }
        };

        // Location off: the listener hears null (the callers' "no location" path).
        device.setLocationEnabled(false);
        LocationManager.getInstance().registerLocationChangeListener(listener);
        LocationManager.getInstance().start();
        // Idling the main looper delivers the posted callback for the disabled case before the
        // count is read.
        shadowOf(app.getMainLooper()).idle();
        assertEquals(1, heard.size());
        assertNull(heard.get(0));

        // Location on: the first fix near Tiananmen arrives with that place's address, then the
        // one-shot listener hears nothing more.
        device.setLocationEnabled(true);
        device.setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        // Registered again because the listener is one-shot, so after the first pass's null it
        // would hear nothing more.
        LocationManager.getInstance().registerLocationChangeListener(listener);
        LocationManager.getInstance().start();
        device.simulateLocation(fix(39.9160, 116.4040));
        // A second, distant position follows at once. The count of two shows it was not delivered.
        device.simulateLocation(fix(31.2380, 121.4816));
        shadowOf(app.getMainLooper()).idle();
        assertEquals(2, heard.size());
        BDLocation location = heard.get(1);
        assertEquals(39.9160, location.getLatitude(), 1e-9);
        assertEquals(116.4040, location.getLongitude(), 1e-9);
        // City, district and street are set on the returned BDLocation from the place nearest the
        // position; the plain Location built by fix never carries them.
        assertEquals("北京市", location.getAddress().city);
        assertEquals("东城区", location.getAddress().district);
        assertEquals("东长安街", location.getStreet());
    }

    /**
     * Builds a GPS position with 10 m accuracy, stamped with the current time.
     */
    private static Location fix(double latitude, double longitude) {
        Location location = new Location(android.location.LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
