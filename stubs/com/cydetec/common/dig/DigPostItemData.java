// Stand-in for the tracking (analytics) client: one event.
package com.cydetec.common.dig;

import com.google.gson.JsonObject;

public class DigPostItemData {
    public String event;
    private String time;
    private String appVersion;
    private String productId;
    private String eventId;
    private JsonObject action;
    private String ssid;
    private String uiCode;
    private String cityId;

    public void setTime(String time) {
        this.time = time;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setAction(JsonObject action) {
        this.action = action;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setUiCode(String uiCode) {
        this.uiCode = uiCode;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}
