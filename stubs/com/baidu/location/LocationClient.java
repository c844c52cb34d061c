// Stand-in for the Baidu location SDK's LocationClient (the SDK and its servers can't be had): it
// reports the fix of Android's LocationManager, as the device gives it (no datum shift), and, when
// the option asks for an address, the address of the nearest place of the stand-in's place list
// (com.baidu.mapapi.search.core.Places). Listeners hear it on the main thread; null when no fix can
// be had (no provider enabled, no permission).
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Places;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener deviceListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (option.scanSpan < 1000) {
                locationManager.removeUpdates(this);
            }
            report(location);
        }
    };

    public LocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Reports the newest last-known fix at once; without one it waits for the providers' first
     * fix (and, with a scan span of 1000 ms or more, for the fixes after it).
     */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        try {
            List<String> providers = locationManager.getProviders(true);
            Location last = null;
            for (String provider : providers) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
            if (last != null) {
                final Location fix = last;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        report(fix);
                    }
                });
                if (option.scanSpan < 1000) {
                    return;
                }
            }
            for (String provider : providers) {
                if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                    locationManager.requestLocationUpdates(provider, Math.max(option.scanSpan, 1000), 0,
                            deviceListener, Looper.getMainLooper());
                }
            }
            if (providers.isEmpty()) {
                reportNone();
            }
        } catch (SecurityException e) {
            reportNone();
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
        try {
            locationManager.removeUpdates(deviceListener);
        } catch (SecurityException ignored) {
        }
    }

    private void reportNone() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                report(null);
            }
        });
    }

    private void report(Location fix) {
        if (!started) {
            return;
        }
        BDLocation location = null;
        if (fix != null) {
            Places.Place place = option.isNeedAddress ? Places.nearest(fix.getLatitude(), fix.getLongitude()) : null;
            location = new BDLocation(fix.getLatitude(), fix.getLongitude(), fix.getAccuracy(), fix.getBearing(),
                    place == null ? null
                            : new Address(place.province, place.city, place.district, place.street, place.streetNumber));
        }
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
        }
    }
}
