/*
 * Holds the data for signing a contract: brand, company and franchiser details, franchise start
 * and end times, an intent amount and several option lists reusing OptionItem, plus the stores to
 * sign. Two fields are bound to JSON keys whose names differ from the field names.
 */
package com.cydetec.cadesk.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SignContractInfo implements Serializable {
    public String brandValue;
    public String brandName;
    public String registerCompanyName;
    public List<OptionItem> franchiserBrandList;
    public String franchiseStartTime;
    public String franchiseEndTime;
    public String remark;
    public String franchiserName;
    public String franchiserBrand;
    public String franchiserPhone;
    public String contractProperty;
    public List<OptionItem> contractPropertyList;
    public String brandMasterCompanyName;
    public String brandMasterId;
    public long franchiserId;
    public String intentMoney;
    public int isMoreStores;
    public List<SignContractInfo.SignStoreDtos> signStoreDtos;
    public List<OptionItem> contractTypeList;
    /**
     * Reads the xieYiPropertyList key into supplyProList; the field name alone would not match it.
     */
    @SerializedName("xieYiPropertyList")
    public List<OptionItem> supplyProList;
    /**
     * Reads xieYiProperty as an int, 0 when absent.
     */
    @SerializedName("xieYiProperty")
    public int supplyPro;

    /**
     * Also serves as the item type of SignStoreList.
     */
    public static class SignStoreDtos implements Serializable {
        public String storeAddress;
        public String storeName;
        public String editPerformance;
        public int status;
        public String statusDesc;
        public long storeId;
        public boolean completed;

        @Override
        public String toString() {
            return "SignStoreDtos{" +
                    "status=" + status +
                    ", storeAddress='" + storeAddress + '\'' +
                    ", storeId=" + storeId +
                    ", storeName='" + storeName + '\'' +
                    ", statusDesc='" + statusDesc + '\'' +
                    '}';
        }
    }
}
