/*
 * Extends ResultList with store association entries read from the list key. Each entry has store,
 * company, area, city and worker details, a title, tips, and a canDelete int.
 */
package com.cydetec.cadesk.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StoreAssociateList extends ResultList {
    @SerializedName("list")
    public List<StoreAssociateInfo> storeAssociateInfoList;

    public static class StoreAssociateInfo {
        public String tips;
        public String title;
        public String area;
        /**
         * Kept as an int, 0 when absent.
         */
        public int canDelete;
        public String cityName;
        public String companyName;
        public long standardId;
        public String storeAddress;
        public long storeId;
        public String storeName;
        public String workerName;

        @Override
        public String toString() {
            return "StoreAssociateInfo{" +
                    "area='" + area + '\'' +
                    ", cityName='" + cityName + '\'' +
                    ", companyName='" + companyName + '\'' +
                    ", standardId=" + standardId +
                    ", storeAddress='" + storeAddress + '\'' +
                    ", storeId=" + storeId +
                    ", storeName='" + storeName + '\'' +
                    ", workerName='" + workerName + '\'' +
                    '}';
        }
    }
}
