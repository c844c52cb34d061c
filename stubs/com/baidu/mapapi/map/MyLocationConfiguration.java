// Stand-in for the Baidu map SDK's MyLocationConfiguration (the map renderer can't be had).
package com.baidu.mapapi.map;

public final class MyLocationConfiguration {
    public enum LocationMode {NORMAL}

    private MyLocationConfiguration() {
    }
}
