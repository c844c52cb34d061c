// Stand-in for the Baidu map SDK's PoiInfo (Baidu's servers can't be had): one place of a search
// answer, from the stand-in's place list.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public LatLng location;
}
