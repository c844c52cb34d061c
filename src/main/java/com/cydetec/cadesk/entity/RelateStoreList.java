/*
 * One page of stores for relating to a franchisee: the paging comes from ResultList, and the rows
 * from "list" as RelateStore. RelateStore reads the fields it inherits from
 * StoreAssociateList.StoreAssociateInfo and adds the associateAlert flag.
 */
package com.cydetec.cadesk.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of stores to relate, or related, to a franchisee, from the "list" key.
 */
public class RelateStoreList extends ResultList {
    @SerializedName("list")
    private List<RelateStore> stores;

    public List<RelateStore> getStores() {
        return stores;
    }

    /**
     * The same JSON shape as StoreAssociateList.StoreAssociateInfo, seen through getters.
     * associateAlert is true for a store that someone else follows: relating it asks first.
     */
    public static class RelateStore extends StoreAssociateList.StoreAssociateInfo {
        /**
         * Primitive, so a missing key reads false and the store is related without asking first.
         */
        private boolean associateAlert;

        public long getStoreId() {
            return storeId;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getStoreAddress() {
            return storeAddress;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getWorkerName() {
            return workerName;
        }

        public boolean isAssociateAlert() {
            return associateAlert;
        }
    }
}
