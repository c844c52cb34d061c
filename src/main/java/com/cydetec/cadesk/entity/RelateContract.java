/*
 * Lists related contracts read from the list key. Each Contract carries agreement, payment, status
 * and date fields plus the stores it covers, and each store has an id, a name and an address.
 */
package com.cydetec.cadesk.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RelateContract {
    @SerializedName("list")
    public List<RelateContract.Contract> contracts;

    /**
     * Amount types differ: firstShouldPay is a float while agreeToPay and standardShouldPay are
     * strings, so arithmetic across them needs parsing first.
     */
    public static class Contract implements Serializable {
        public String agreementNo;
        public int applyStatus;
        public float firstShouldPay;
        public String franchiserId;
        public String agreeToPay;
        public int type;
        public String standardShouldPay;
        public String contractId;
        public String contractDate;
        public int storeCount;
        public boolean requireAttachment;
        public int showInstallment;
        public String createTime;
        @SerializedName("storeList")
        public List<RelateContract.Store> storeList;
    }

    public static class Store implements Serializable {
        public String storeAddress;
        public String storeId;
        public String storeName;
    }
}
