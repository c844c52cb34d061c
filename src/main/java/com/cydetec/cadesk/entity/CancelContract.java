/*
 * Serializable snapshot of a contract cancellation: the franchiser, the signed stores involved,
 * the brand choice with its option list, company and remark text, and the cancel reason with its
 * option list and source. Every field is private with a getter and no setter, so nothing in this
 * class writes them.
 */
package com.cydetec.cadesk.entity;

import java.io.Serializable;
import java.util.List;

public class CancelContract implements Serializable {
    private String franchiserName;
    private String franchiserPhone;
    private List<SignStoreDto> signStoreDtos;
    /**
     * Kept as an int rather than a boolean; this class gives its values no meaning.
     */
    private int isMoreStores;
    private String brandName;
    private String brandValue;
    private String franchiserBrand;
    private List<OptionItem> franchiserBrandList;
    private long franchiserId;
    private String registerCompanyName;
    private String remark;
    private String define;
    private String explain;
    /**
     * Three reason fields travel together: cancelReason, cacelOtherReason and the cancelReasonList
     * of OptionItem choices.
     */
    private String cancelReason;
    private String cacelOtherReason;
    private List<OptionItem> cancelReasonList;
    private String cancelSource;

    public String getDefine() {
        return define;
    }

    public String getExplain() {
        return explain;
    }

    public String getFranchiserName() {
        return franchiserName;
    }

    public String getFranchiserPhone() {
        return franchiserPhone;
    }

    public List<SignStoreDto> getSignStoreDtos() {
        return signStoreDtos;
    }

    public int getIsMoreStores() {
        return isMoreStores;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getBrandValue() {
        return brandValue;
    }

    public String getFranchiserBrand() {
        return franchiserBrand;
    }

    public List<OptionItem> getFranchiserBrandList() {
        return franchiserBrandList;
    }

    public long getFranchiserId() {
        return franchiserId;
    }

    public String getRegisterCompanyName() {
        return registerCompanyName;
    }

    public String getRemark() {
        return remark;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public String getCacelOtherReason() {
        return cacelOtherReason;
    }

    public List<OptionItem> getCancelReasonList() {
        return cancelReasonList;
    }

    public String getCancelSource() {
        return cancelSource;
    }
}
