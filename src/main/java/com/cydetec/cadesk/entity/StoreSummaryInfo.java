/*
 * Carries the head of a store's detail screen: the id, name, address, states and the franchisee's
 * status name through getters, and public fields for the franchisee id and the old-brand labels.
 */
package com.cydetec.cadesk.entity;

/**
 * The head of a store's detail screen. joinStatus 1 means the store has a franchisee.
 */
public class StoreSummaryInfo {
    private long storeId;
    private String storeName;
    private String storeAddress;
    private int status;
    private int joinStatus;
    private String franchiserStatusName;

    /**
     * A long that reads 0 when absent, so check joinStatus before relying on it.
     */
    public long franchiserId;
    // The old-brand labels: whether each shows, and their texts.
    public boolean isShowTransDeYouBrand;
    public boolean isShowTransDeYouCompany;
    public String brandTypeDesc;
    public String transBrandName;
    public String transBrandMasterCompanyName;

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

    public int getJoinStatus() {
        return joinStatus;
    }

    public String getFranchiserStatusName() {
        return franchiserStatusName;
    }
}
