// Stand-in for the Baidu location SDK's LocationClientOption (the SDK can't be had). The stand-in
// client reads the address and scan span settings; the others are kept as given.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {Hight_Accuracy}

    String coorType;
    boolean isNeedAddress;
    boolean isNeedLocationDescribe;
    boolean isNeedLocationPoiList;
    LocationMode locationMode;
    boolean openGps;
    int scanSpan;

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setIsNeedAddress(boolean need) {
        isNeedAddress = need;
    }

    public void setIsNeedLocationDescribe(boolean need) {
        isNeedLocationDescribe = need;
    }

    public void setIsNeedLocationPoiList(boolean need) {
        isNeedLocationPoiList = need;
    }

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    /**
     * Only stored: the stub asks every enabled provider regardless, unlike the SDK, where this
     * setting decides whether GPS is used.
     */
    public void setOpenGps(boolean open) {
        openGps = open;
    }

    /** Below 1000 ms the client reports one fix per start. */
    public void setScanSpan(int millis) {
        scanSpan = millis;
    }
}
