/*
 * Carries a franchisee's due-diligence record for display and editing: the company's details, its
 * shareholders, the worker in charge, the brand chosen from franchiserBrandList, and the covered
 * stores in storeList. Most fields are read through getters, while brandMasterId, workerPhone,
 * licenseNo and taxRegNo are public fields that are read and written directly. Only Store is
 * changed in place, through setSelectFlag and setCompleted. Its toString includes both flags, so a
 * changed row no longer compares equal to its earlier self.
 */
package com.cydetec.cadesk.entity;

import java.util.List;

/**
 * A franchisee's legal due-diligence record, and the stores it covers.
 */
public class Investigation {
    private long id;
    private String name;
    private String phone;
    private String companyName;
    private String companyType;
    private String identityNO;
    private String registerAddress;
    /**
     * Shareholder names as plain text; null when absent.
     */
    private List<String> stockHolders;
    /**
     * Sent by the server and never derived from storeList here, so the two may disagree.
     */
    private int storeCount;
    private String workerName;
    /**
     * The brand options; franchiserBrand is the code of the chosen one.
     */
    private List<OptionItem> franchiserBrandList;
    /**
     * An int, so it reads 0 when the server sends no choice.
     */
    private int franchiserBrand;
    private String brandName;
    private String brandMasterCompanyName;
    private List<Store> storeList;

    /**
     * Public, unlike the fields above, so other code reads and writes these four without getters.
     */
    public String brandMasterId;
    public String workerPhone;
    public String licenseNo;
    public String taxRegNo;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyType() {
        return companyType;
    }

    public String getIdentityNO() {
        return identityNO;
    }

    public String getRegisterAddress() {
        return registerAddress;
    }

    public List<String> getStockHolders() {
        return stockHolders;
    }

    public int getStoreCount() {
        return storeCount;
    }

    public String getWorkerName() {
        return workerName;
    }

    public List<OptionItem> getFranchiserBrandList() {
        return franchiserBrandList;
    }

    public int getFranchiserBrand() {
        return franchiserBrand;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getBrandMasterCompanyName() {
        return brandMasterCompanyName;
    }

    public List<Store> getStoreList() {
        return storeList;
    }

    /**
     * selectFlag true lets the store be chosen; completed true makes the row offer to complete the
     * store's data, after which the store becomes selectable.
     */
    public static class Store {
        private long storeId;
        private String storeName;
        private String position;
        private String invDesc;
        private boolean selectFlag;
        private boolean completed;

        public long getStoreId() {
            return storeId;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getPosition() {
            return position;
        }

        public String getInvDesc() {
            return invDesc;
        }

        public boolean isSelectFlag() {
            return selectFlag;
        }

        /**
         * Changes the row in place; because toString includes this flag, the row stops comparing
         * equal to a copy taken before the change.
         */
        public void setSelectFlag(boolean selectFlag) {
            this.selectFlag = selectFlag;
        }

        public boolean isCompleted() {
            return completed;
        }

        public void setCompleted(boolean completed) {
            this.completed = completed;
        }

        /**
         * Rows compare by this text (Utils.equals), so it names every field.
         */
        @Override
        public String toString() {
            // Both flags are part of the text, so two rows for the same storeId differ when one
            // has selectFlag true and the other false.
            return "Store{" +
                    "storeId=" + storeId +
                    ", storeName='" + storeName + '\'' +
                    ", position='" + position + '\'' +
                    ", invDesc='" + invDesc + '\'' +
                    ", selectFlag=" + selectFlag +
                    ", completed=" + completed +
                    '}';
        }
    }
}
