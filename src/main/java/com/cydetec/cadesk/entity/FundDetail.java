/*
 * Describes one fund record with its amounts, dates, contract and order references, a receiving
 * account and a list of actual payments. Every amount and time is a String, so any arithmetic or
 * comparison needs parsing first.
 */
package com.cydetec.cadesk.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FundDetail {
    public static class RealPay {

        public String appOrderId;
        public String payAmount;
        public String businessType;
        public String payStatus;
        public String payWay;
        public String payTime;
        public String agreementNum;
        public String payType;
        public String realPayId;
        public String checkTime;
    }

    public static class Receive {

        public String lifangtongAccount;
        public String account;
        public String accountBank;
        public String bankAccount;
    }

    /**
     * Gson reads a single Receive object from the plural key receiveInfos, not a list.
     */
    @SerializedName("receiveInfos")
    public Receive receiveInfo;
    public String realPay;
    public String contractId;
    public String createTime;
    public String fundType;
    /**
     * 到期时间
     */
    public String expireTime;
    /**
     * Primitive int, so it reads as 0 when the JSON omits it; the matching text arrives separately
     * in isAbolishMsg.
     */
    public int isAbolish;
    public String agreementNo;
    public String toPay;
    public String orderNo;
    /**
     * 应付款
     */
    public String shouldPay;
    public String franchiserId;
    public String isAbolishMsg;



    /**
     * 实付明细
     */
    @SerializedName("realPayDetailList")
    public List<RealPay> realPayList;

}
