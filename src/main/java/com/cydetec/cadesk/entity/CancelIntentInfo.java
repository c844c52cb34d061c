/*
 * Serializable, getter-only record for a cancel-intent step. It holds the brand name, value and
 * chosen franchiser brand with its option list, the franchiser id, registered company, remark,
 * brand master id and company, and a store count. Nothing in the class writes these fields.
 */
package com.cydetec.cadesk.entity;

import java.io.Serializable;
import java.util.List;

public class CancelIntentInfo implements Serializable {
    private String brandName;
    private String brandValue;
    private String franchiserBrand;
    private List<OptionItem> franchiserBrandList;
    private long franchiserId;
    private String registerCompanyName;
    private String remark;
    private String brandMasterId;
    private String brandMasterCompanyName;
    /**
     * The count is held on its own; nothing here ties it to any list of stores.
     */
    private int storeCount;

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

    public int getStoreCount() {
        return storeCount;
    }

    public String getBrandMasterCompanyName() {
        return brandMasterCompanyName;
    }

    public String getBrandMasterId() {
        return brandMasterId;
    }
}
