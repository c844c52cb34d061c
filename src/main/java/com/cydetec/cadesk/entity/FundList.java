/*
 * Holds one page of fund records together with its paging counters, and Gson fills fundList from
 * the JSON key list. Each Fund keeps amounts and dates as strings, and financeStatus is its only
 * int field.
 */
package com.cydetec.cadesk.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FundList {

    /**
     * The paging counters are ints that stay 0 when the response omits them.
     */
    public int pageSize;
    public int currentPage;
    public int totalCount;
    public int totalPage;
    public int startIndex;
    @SerializedName("list")
    public List<Fund> fundList;

    public static class Fund {
        public String color;
        public int financeStatus;
        public String orderId;
        public String businessType;
        /**
         * 欠款
         */
        public String balance;
        public String attachment;


        public String createTime;
        public String operatorName;
        public String toPay;
        public String financeStatusDesc;
        public String agreementNo;
        public String operatorCode;
        public String expireTime;
        public List<String> operateDetail;
        public String enBalance;
        public String realPay;
        public String updateTime;
        public String shouldPay;
        public String expireStatus;
    }
}
