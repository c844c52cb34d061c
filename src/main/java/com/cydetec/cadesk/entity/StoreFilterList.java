/*
 * One page of store results: it extends ResultList and maps the JSON array under the key list to
 * Investigation.Store objects.
 */
package com.cydetec.cadesk.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StoreFilterList extends ResultList {

    @SerializedName("list")
    private List<Investigation.Store> stores;

    public List<Investigation.Store> getStores() {
        return stores;
    }

    public void setStores(List<Investigation.Store> stores) {
        this.stores = stores;
    }
}
