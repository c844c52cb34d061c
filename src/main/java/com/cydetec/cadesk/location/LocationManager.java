/*
 * Singleton around a Baidu LocationClient that hands each location fix to the listeners registered
 * at that moment. Callers register a LocationChangeListener and then call start. The client is
 * created on the first start with a single-fix, high-accuracy option that asks for address data.
 * Each fix empties the listener list, so a listener gets at most one fix per registration. stop
 * halts the client and detaches the SDK listener.
 */
package com.cydetec.cadesk.location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cydetec.cadesk.framework.config.Config;

import java.util.ArrayList;
import java.util.List;

public class LocationManager {
    private static LocationManager instance;

    /**
     * Created on the first start and reused afterwards; it stays null until then, which stop
     * checks for.
     */
    private LocationClient locationClient;

    private List<LocationChangeListener> listeners = new ArrayList<>();

    private final BDLocationListener bdLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // The list is emptied and every pending listener gets the same fix. Register again
            // to receive the next one.
            List<LocationChangeListener> pending = new ArrayList<>(listeners);
            // Copying before clearing lets a callback register again without changing the list
            // being iterated, and a listener registered that way waits for the next fix.
            listeners.clear();
            for (LocationChangeListener locationChangeListener : pending) {
                locationChangeListener.onReceiveLocation(bdLocation);
            }
        }
    };

    private LocationManager() {
    }

    public static LocationManager getInstance() {
        if (instance == null) {
            synchronized (LocationManager.class) {
                if (instance == null) {
                    instance = new LocationManager();
                }
            }
        }
        return instance;
    }

    public void start() {
        if (locationClient == null) {
            locationClient = new LocationClient(Config.getContext());
            locationClient.setLocOption(createClientOption());
        }

        // The client is stopped before the listener is attached and the client is started, so
        // start also acts as a restart while a request is running.
        locationClient.stop();
        locationClient.registerLocationListener(bdLocationListener);
        locationClient.start();
    }

    public void stop() {
        if (locationClient != null) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(bdLocationListener);
        }
    }

    public void registerLocationChangeListener(LocationChangeListener listener) {
        // Null and already registered listeners are ignored. contains uses equals, which for the
        // anonymous listeners created in LocationHelper is identity.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterLocationChangeListener(LocationChangeListener listener) {
        listeners.remove(listener);
    }

    private LocationClientOption createClientOption() {
        LocationClientOption option = new LocationClientOption();
        // Coordinates come back in the bd09ll system, and address, location description and POI
        // list are requested along with them.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setOpenGps(true);
        // A scan span of 0 asks for a single fix rather than periodic updates.
        option.setScanSpan(0);
        return option;
    }

    public interface LocationChangeListener {
        void onReceiveLocation(BDLocation bdLocation);
    }
}
