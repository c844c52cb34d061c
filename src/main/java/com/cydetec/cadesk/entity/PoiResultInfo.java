/*
 * Holds one map search result. The constructor sets it, getters read it, and nothing in the class
 * changes it afterwards.
 */
package com.cydetec.cadesk.entity;

/**
 * One place found by the map search.
 */
public class PoiResultInfo {
    private String name;
    private String address;
    private double latitude;
    private double longitude;

    public PoiResultInfo(String name, String address, double latitude, double longitude) {
        this.name = name;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Rows compare by this text, so it names every field.
     */
    @Override
    public String toString() {
        // Latitude and longitude enter the text as full doubles, so two results with the same name
        // and address compare unequal if their coordinates differ in any digit.
        return "PoiResultInfo{" +
                "name='" + name + '\'' +
                ", address='" + address + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                '}';
    }
}
