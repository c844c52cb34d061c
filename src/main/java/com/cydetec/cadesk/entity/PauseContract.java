/*
 * Holds the data for a pause request: franchiser name, attribute, status, id and phone, the
 * available pause types as label and value pairs, and the franchiser's stores, each carrying a
 * selectFlag and a status description.
 */
package com.cydetec.cadesk.entity;

import java.util.List;

public class PauseContract {
    public List<PauseType> pauseTypeList;
    public String franchiseName;
    public String franchiserAttr;
    public String franchiserAttrDesc;
    public int franchiserStatus;
    public String franchiserStatusDesc;
    public long franchiserId;
    public String franchiserPhone;
    public List<PauseContract.Store> storeList;
    public int pauseEntityType;

    public static class PauseType {
        public String label;
        public String value;
    }

    public static class Store {
        public String storeAddress;
        public String statusDesc;
        public String storeName;
        public String storeCompanyName;
        public long storeId;
        public boolean selectFlag;
    }
}
