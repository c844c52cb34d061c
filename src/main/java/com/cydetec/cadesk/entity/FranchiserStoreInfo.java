/*
 * Holds a store's id, name and company as public strings, with a toString that quotes each value
 * and prints null as null.
 */
package com.cydetec.cadesk.entity;

public class FranchiserStoreInfo {
    public String storeId;
    public String storeName;
    public String companyName;

    @Override
    public String toString() {
        return "FranchiserStoreInfo{" +
                "storeId='" + storeId + '\'' +
                ", storeName='" + storeName + '\'' +
                ", companyName='" + companyName + '\'' +
                '}';
    }
}
