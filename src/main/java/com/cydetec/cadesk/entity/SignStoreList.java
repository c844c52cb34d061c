/*
 * Extends ResultList with the stores read from the list key, reusing
 * SignContractInfo.SignStoreDtos as the item type, with a getter and a setter.
 */
package com.cydetec.cadesk.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SignStoreList extends ResultList {
    @SerializedName("list")
    private List<SignContractInfo.SignStoreDtos> stores;

    public List<SignContractInfo.SignStoreDtos> getStores() {
        return stores;
    }

    public void setStores(List<SignContractInfo.SignStoreDtos> stores) {
        this.stores = stores;
    }
}
