/*
 * One page of a contract's stores: the paging counts and buttons come from ResultList, and the
 * rows come from the JSON key "list" through Gson's SerializedName, so the field name need not
 * match the key.
 */
package com.cydetec.cadesk.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The stores under one contract, one page of them from the "list" key.
 */
public class ContractStoreList extends ResultList {
    @SerializedName("list")
    private List<ApplySignStoreDtos> applySignStoreDtos;

    public List<ApplySignStoreDtos> getApplySignStoreDtos() {
        return applySignStoreDtos;
    }

    public static class ApplySignStoreDtos {
        /**
         * A long, so ids beyond the int range still fit.
         */
        private long storeId;
        private String storeName;
        private String storeAddress;

        public long getStoreId() {
            return storeId;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getStoreAddress() {
            return storeAddress;
        }

        /**
         * Rows compare by this text (Utils.equals), so it names every field.
         */
        @Override
        public String toString() {
            // The id is in the text as well as the name and address, so two rows both named "A"
            // with ids 7 and 8 give different texts and do not compare equal.
            return "ApplySignStoreDtos{" +
                    "storeId=" + storeId +
                    ", storeName='" + storeName + '\'' +
                    ", storeAddress='" + storeAddress + '\'' +
                    '}';
        }
    }
}
