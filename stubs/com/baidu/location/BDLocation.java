// Stand-in for the Baidu location SDK's BDLocation (the SDK can't be had): a device fix with the
// address the place list gives it (see com.baidu.mapapi.search.core.Places).
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final float direction;
    private final Address address;

    public BDLocation(double latitude, double longitude, float radius, float direction, Address address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.direction = direction;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public float getDirection() {
        return direction;
    }

    /** Null when the option asked for no address or no place is near. */
    public Address getAddress() {
        return address;
    }

    public String getAddrStr() {
        return address == null ? null
                : address.province + address.city + address.district + address.street + address.streetNumber;
    }

    /** The place list names streets, not buildings. */
    public String getBuildingName() {
        return null;
    }

    public String getCity() {
        return address == null ? null : address.city;
    }

    public String getStreet() {
        return address == null ? null : address.street;
    }

    public String getStreetNumber() {
        return address == null ? null : address.streetNumber;
    }
}
