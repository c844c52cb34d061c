/*
 * Adds a license address, a store id and coordinates to FranchiseeChangeInfo's fields.
 */
package com.cydetec.cadesk.entity;

public class StoreChangeInfo extends FranchiseeChangeInfo {
    public String licenseAddress;
    public long storeId;
    public double latitude;
    public double longitude;
}
