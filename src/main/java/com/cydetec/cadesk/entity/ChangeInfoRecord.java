/*
 * Models a list of change requests that Gson reads from the JSON key "list". Each Record gives
 * change and apply status codes with their descriptions and one ChangeRecord. ChangeRecord serves
 * both franchiser and store changes through alternate JSON names, and also holds the changed
 * items, before and after pictures, and its OperateRecord history.
 */
package com.cydetec.cadesk.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChangeInfoRecord {
    @SerializedName("list")
    public List<Record> records;

    public static class Record {
        public long changeId;
        public int changeType;
        public String changeTypeDesc;
        public String applyName;
        public int applyStatus;
        public String applyStatusDesc;
        /**
         * Gson fills this from franBaseInfoRecordDTO or, when that key is absent, from
         * storeBaseInfoRecordDTO; if both keys appear, the one read last wins.
         */
        @SerializedName(alternate = {"storeBaseInfoRecordDTO"}, value = "franBaseInfoRecordDTO")
        public ChangeRecord changeRecord;
    }

    public static class ChangeRecord {
        @SerializedName(alternate = {"storeCompanyName"}, value = "franchiserCompanyName")
        public String name;
        public String companyName;
        /**
         * Either key lands here, so a franchiserId value is exposed as storeId.
         */
        @SerializedName(alternate = {"franchiserId"}, value = "storeId")
        public String storeId;
        @SerializedName(alternate = {"companyRegisterAddress"}, value = "storeAddress")
        public String storeAddress;
        public String storeName;
        public String workName;
        public String workPhone;
        public String identityNo;
        public String licenseAddress; // 企业注册地
        public String longitude;
        public String latitude;
        public String selectChangeTypes;
        public String selectChangeTypeDesc;
        public String changeTime;
        public String changeNo;
        public List<ChangeInfo> changeInfoList;
        public List<String> changeAttachUrls;
        public List<String> signFormUrls;
        public List<String> oldLicensePic;
        public List<String> newLicensePic;
        public List<String> oldIdentityPic;
        public List<String> newIdentityPic;
        @SerializedName("records")
        public List<OperateRecord> records;
        public String otherDesc;
    }

    public static class OperateRecord {
        public String userName;
        public String action;
        public String operateTime;
    }
}
