/*
 * Exposes through getters the fields it inherits from SignContractInfo.SignStoreDtos and adds no
 * state of its own; compare getStatus with 1 to keep only stores in force.
 */
package com.cydetec.cadesk.entity;

/**
 * A signed store as the store pickers read it: the same JSON shape as SignContractInfo.SignStoreDtos,
 * seen through getters. status 1 is a store in force.
 */
public class SignStoreDto extends SignContractInfo.SignStoreDtos {

    public long getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }
}
