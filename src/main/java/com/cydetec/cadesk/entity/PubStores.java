/*
 * A page of public stores read from the list key, with a total count and the current page. Each
 * store has two selection flags, selectFlag and ifSelect, plus a completed flag.
 */
package com.cydetec.cadesk.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PubStores implements Serializable {
    @SerializedName(value = "list")
    public List<PubStores.Store> stores;
    public int totalCount;
    public int currentPage;

    public static class Store implements Serializable {
        public String storeId;
        public String storeName;
        public String position;
        public String invDesc;
        public boolean selectFlag;
        public boolean ifSelect;
        public boolean completed;
    }
}
