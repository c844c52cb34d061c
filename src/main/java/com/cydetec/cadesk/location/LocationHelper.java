/*
 * Turns a single location fix from LocationManager into a result for a caller. getLocation sends a
 * JSON string of a Location to a router callback, and getFlutterLocation passes latitude,
 * longitude and one joined address string to an ILocationCallback. Both register a listener and
 * then start the manager, and both stop the manager once a non-null fix arrives. A null fix only
 * shows a toast, and by then LocationManager has already removed the listener, so the callback is
 * not called for that request.
 */
package com.cydetec.cadesk.location;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.utils.GsonUtils;
import com.cydetec.router2.IRouterCallback;
import com.cydetec.router2.annotation.Param;

public class LocationHelper {

    public static void getLocation(@Param("routerCallback") final IRouterCallback routerCallback) {
        // A null callback returns before anything is registered or started, so no location request
        // is made.
        if (routerCallback == null) {
            return;
        }

        // The listener is registered before start so that it is already in the list when the first
        // fix is delivered.
        LocationManager.getInstance().registerLocationChangeListener(new LocationManager.LocationChangeListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location == null) {
                    ToastWrapperUtil.toast("获取当前位置失败，请重试");
                } else {
                    // Stopping here also unregisters the manager's SDK listener, so no further fix
                    // reaches the manager until start is called again.
                    LocationManager.getInstance().stop();
                    Location location_out = new Location();
                    location_out.latitude = location.getLatitude();
                    location_out.longitude = location.getLongitude();
                    Address address = location.getAddress();
                    // Without an address only latitude and longitude are filled, and the address
                    // fields stay null.
                    if (address != null) {
                        location_out.province = address.province;
                        location_out.city = address.city;
                        location_out.district = address.district;
                        location_out.street = address.street;
                        location_out.streetNumber = address.streetNumber;
                    }
                    routerCallback.callback(GsonUtils.toJsonString(location_out));
                }
            }
        });
        LocationManager.getInstance().start();
    }


    /**
     * 只需要返回经纬度和地址字符串
     */
    public static void getFlutterLocation(final ILocationCallback locationCallback) {
        if (locationCallback == null) {
            return;
        }

        LocationManager.getInstance().registerLocationChangeListener(new LocationManager.LocationChangeListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location == null) {
                    ToastWrapperUtil.toast("获取当前位置失败，请重试");
                } else {
                    LocationManager.getInstance().stop();

                    Address address = location.getAddress();
                    // Parts are joined with no separator and null parts are skipped: city "A",
                    // district "B", a null street and street number "3" give "AB3". Province is
                    // not included, and a null address gives an empty string.
                    StringBuilder builder=new StringBuilder();
                    if (address != null) {
                        if (address.city != null) builder.append(address.city);
                        if (address.district != null) builder.append(address.district);
                        if (address.street != null) builder.append(address.street);
                        if (address.streetNumber != null) builder.append(address.streetNumber);
                    }

                    // Coordinates are sent as String.valueOf of the doubles, so 39.9 becomes
                    // "39.9".
                    locationCallback.onLocationSuccess(String.valueOf(location.getLatitude()),String.valueOf(location.getLongitude()),
                            builder.toString());

                }
            }
        });
        LocationManager.getInstance().start();
    }

    /**
     * Value object filled from the BDLocation and turned into a JSON string by GsonUtils for the
     * router callback.
     */
    public static class Location {
        double longitude;
        double latitude;
        String province;
        String city;
        String district;
        String street;
        String streetNumber;
    }
}
