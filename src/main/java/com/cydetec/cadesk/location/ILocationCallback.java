/*
 * Callback that receives a location as latitude, longitude and address strings.
 */
package com.cydetec.cadesk.location;

public interface ILocationCallback {
    void onLocationSuccess(String lat, String lng, String address);
}
