/*
 * Models a company-certification response: an int code and a nested Company that Gson reads from
 * the JSON key companyDTO. Company is a flat bag of public String fields with no SerializedName,
 * so Gson reads each one from a JSON key spelled exactly like the field, and renaming a field
 * breaks its mapping.
 */
package com.cydetec.cadesk.entity;

import com.google.gson.annotations.SerializedName;

public class CertifyCompany {

    public int code;
    @SerializedName("companyDTO")
    public Company company;

    public static class Company {
        public String resourceid;
        public String cusshortname;
        public String areatypecode;
        public String cusfax;
        public String cusfirstman;
        public String cuspostcode;
        public String cusremark;
        public String email;
        public String clientname;
        public String custnumber;
        public String clienttypeid;
        /**
         * Time values such as createtime, fromtime and totime stay as strings; no parsing happens
         * here.
         */
        public String createtime;
        public String telephone;
        public String cusurl;
        public String locatlareano;
        public String fromtime;
        public String clienttype;
        public String ksglfbm;
        public String totime;
        public String clientnumber;
        public String address;
        public String kssh;
        public String isstart;
        public String areatype;
        public String cardno;
        public String isgys;
        public String isenterprise;
        public String areatypeindexids;
        public String areatypeid;
        public String cardtype;
    }
}
