/*
 * Store picker data: extends BasicChangeInfo with a list of stores, each with an id, names, an
 * address, a status text and selectFlag, which marks a selected entry.
 */
package com.cydetec.cadesk.entity;

import java.util.List;

public class StoreSelect extends BasicChangeInfo{
    public List<Store> storeList;

    public static class Store {
        public long storeId;
        public String storeName;
        public String storeCompanyName;
        public String storeAddress;
        public String statusDesc;
        public boolean   selectFlag;
    }
}
