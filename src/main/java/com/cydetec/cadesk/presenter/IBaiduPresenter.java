/*
 * Extends the lifecycle contract with an initialization query, two navigateToUserLocation
 * overloads (with or without a latitude and longitude), reverseGeoCode and a city getter.
 */
package com.cydetec.cadesk.presenter;

/**
 * 百度地图
 */
public interface IBaiduPresenter extends ILifeRecyclePresenter {

    boolean isInitialized();

    void navigateToUserLocation();

    void navigateToUserLocation(double latitude, double longitude);

    void reverseGeoCode();

    String getCity();
}
