/*
 * A ResultList whose items are SignStoreDto stores, read by Gson from the JSON key "list" into the
 * stores field.
 */
package com.cydetec.cadesk.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CancelContractList extends ResultList {
    @SerializedName("list")
    private List<SignStoreDto> stores;

    public List<SignStoreDto> getStores() {
        return stores;
    }

    public void setStores(List<SignStoreDto> stores) {
        this.stores = stores;
    }
}
