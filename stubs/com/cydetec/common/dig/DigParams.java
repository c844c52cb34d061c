// Stand-in for the tracking (analytics) client: the request params of a send.
package com.cydetec.common.dig;

public class DigParams {
    private String udid;
    private String uuid;
    private String pkgName;
    private String ssid;
    private String token;
    private String userAgent;

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
}
