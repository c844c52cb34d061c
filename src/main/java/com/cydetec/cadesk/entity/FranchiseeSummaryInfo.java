/*
 * Carries a compact, serializable summary of one franchiser: attribute and status codes with their
 * names, phone numbers, a store flag, and company, brand and legal-entity text. Gson maps the JSON
 * key franchiseraAttrName onto franchiserAttrName, while every other field binds by its own name.
 * toString joins the main fields into a single string with no separators.
 */
package com.cydetec.cadesk.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FranchiseeSummaryInfo implements Serializable {

    private int franchiserAttr;
    /**
     * An int here, while FranchiseeEdit and InterRelateFranchisee hold the id as a long, so values
     * above 2147483647 do not fit in this class.
     */
    private int franchiserId;
    private String franchiserName;
    private List<String> franchiserPhones;
    private int franchiserStatus;
    private String franchiserStatusName;
    /**
     * The JSON key carries the extra a, while the Java field and its accessors drop it.
     */
    @SerializedName(value = "franchiseraAttrName")
    private String franchiserAttrName;

    /**
     * Read through hasStore(); there is no setter, so only reflection-based binding such as Gson
     * can make it true.
     */
    private boolean hasStore;
    /**
     * Public int that reads as 0 when absent from the input.
     */
    public int qualityFlag;

    // 加盟商名称展示
    public String registerCompanyName;
    // 老品牌标签 是否展示 品牌名称 品牌主体公司 小区主体公司
    public boolean isShowTransDeYouBrand;
    public boolean isShowTransDeYouCompany;
    // 老品牌标签  品牌名称 品牌主体公司 小区主体公司
    public String transBrandName;
    public String transBrandMasterCompanyName;
    // 过渡时期 老品牌授权 TITLE
    public String transDeYouAlert;
    //法人
    public String legalEntityName;
    //身份证号码
    public String identityNO;
    //公司注册地址
    public String companyRegisterAddress;
    //品牌类型
    public String brandTypeDesc;
    //联系电话
    public String workerPhone;


    public int getFranchiserAttr() {
        return franchiserAttr;
    }

    public void setFranchiserAttr(int franchiserAttr) {
        this.franchiserAttr = franchiserAttr;
    }

    public int getFranchiserId() {
        return franchiserId;
    }

    public void setFranchiserId(int franchiserId) {
        this.franchiserId = franchiserId;
    }

    public String getFranchiserName() {
        return franchiserName;
    }

    public void setFranchiserName(String franchiserName) {
        this.franchiserName = franchiserName;
    }

    public List<String> getFranchiserPhones() {
        return franchiserPhones;
    }

    public void setFranchiserPhones(List<String> franchiserPhones) {
        this.franchiserPhones = franchiserPhones;
    }

    public int getFranchiserStatus() {
        return franchiserStatus;
    }

    public void setFranchiserStatus(int franchiserStatus) {
        this.franchiserStatus = franchiserStatus;
    }

    public String getFranchiserStatusName() {
        return franchiserStatusName;
    }

    public void setFranchiserStatusName(String franchiserStatusName) {
        this.franchiserStatusName = franchiserStatusName;
    }

    public String getFranchiserAttrName() {
        return franchiserAttrName;
    }

    public void setFranchiserAttrName(String franchiserAttrName) {
        this.franchiserAttrName = franchiserAttrName;
    }

    public boolean hasStore() {
        return hasStore;
    }

    @Override
    public String toString() {
        // Appends the values one after another with no separators, so attr 1, id 23 and name Li
        // produce 123Li…; null strings append as null.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(franchiserAttr);
        stringBuilder.append(franchiserId);
        stringBuilder.append(franchiserName);
        stringBuilder.append(franchiserStatus);
        stringBuilder.append(franchiserStatusName);
        stringBuilder.append(franchiserAttrName);
        // Phones are appended only when the list is non-null, each directly after the previous
        // value.
        if(franchiserPhones != null){
            for (String temp: franchiserPhones
                    ) {
                stringBuilder.append(temp);
            }
        }
        return stringBuilder.toString();
    }
}
