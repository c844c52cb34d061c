// Stand-in for the Baidu map SDK's GeoCoder (Baidu's geocoding servers can't be had): reverse
// geocoding answers with the address of the nearest place of the stand-in's place list
// (com.baidu.mapapi.search.core.Places), delivered to the listener on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Places;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** False, and no answer, without a point. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) {
            return false;
        }
        // The address comes from the nearest entry of a fixed local place list, within 50 km,
        // rather than from Baidu's geocoding service that the SDK queries over the network.
        Places.Place place = Places.nearest(option.location.latitude, option.location.longitude);
        ReverseGeoCodeResult.AddressComponent component = null;
        if (place != null) {
            component = new ReverseGeoCodeResult.AddressComponent();
            component.province = place.province;
            component.city = place.city;
            component.district = place.district;
            component.street = place.street;
            component.streetNumber = place.streetNumber;
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(component);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    /** No answer is delivered after this. */
    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
