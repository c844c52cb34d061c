// Stand-in for the Baidu map SDK's GeoCodeResult (Baidu's servers can't be had). The stand-in
// GeoCoder only answers reverse geocoding, so no GeoCodeResult is ever delivered.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    private LatLng location;

    public LatLng getLocation() {
        // Always null here, unlike the SDK.
        return location;
    }
}
