/*
 * Reports the device's last known latitude and longitude from a single lazily created instance
 * that holds a LocationManager and fixed provider criteria. getCoordinate checks location
 * permission, reads the best enabled provider's cached fix, then tries every enabled provider, and
 * returns {-1, -1} when none has one. No new location request is made, so the result can be stale
 * or unknown.
 */
package com.cydetec.cadesk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;

import com.cydetec.cadesk.framework.config.Config;

import java.util.List;

/**
 * 对手机当前的定位进行维护
 *
 */
public class LocationMaintainer {
    private static final String ALLIANCE_SCHEME = "lianjiaalliance://cadesk/location";
    private static final String ALLIANCE_ACQUIRE_COORDINATE = ALLIANCE_SCHEME + "/coordinate";

    private static final String LINK_SCHEME = "lianjialink://cadesk/location";
    private static final String LINK_ACQUIRE_COORDINATE = LINK_SCHEME + "/coordinate";

    /**
     * Returned as-is, the same array each time, when permission is missing or no fix is cached.
     */
    private static final double[] UNKNOWN_LOCATION = new double[]{-1, -1};

    private final Criteria criteria = new Criteria();
    private final LocationManager locationManager;

    private LocationMaintainer() {
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setSpeedRequired(false);
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setHorizontalAccuracy(Criteria.NO_REQUIREMENT);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        // Config.getContext() must already return a context when getInstance is first called,
        // since the holder builds the instance then.
        locationManager = (LocationManager) Config.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationMaintainer getInstance() {
        return InstanceHolder.locationMaintainer;
    }

    public static double[] getCoordinate() {
        return getInstance().acquireInner();
    }

    private double[] acquireInner() {
        // Either fine or coarse permission is enough; only when both are missing does it return
        // unknown.
        if (ActivityCompat.checkSelfPermission(Config.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(Config.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return UNKNOWN_LOCATION;
        }
        // true limits the choice to enabled providers; a null result also skips the fallback loop.
        String bestProvider = locationManager.getBestProvider(criteria, true);
        if (bestProvider != null) {
            Location location = locationManager.getLastKnownLocation(bestProvider);
            if (location != null) {
                return new double[]{location.getLatitude(), location.getLongitude()};
            }
            List<String> providers = locationManager.getProviders(true);
            // The list also contains the best provider, which is queried a second time.
            for (String provider : providers) {
                location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    return new double[]{location.getLatitude(), location.getLongitude()};
                }
            }
        }
        return UNKNOWN_LOCATION;
    }

    static class InstanceHolder {
        static LocationMaintainer locationMaintainer = new LocationMaintainer();
    }
}
