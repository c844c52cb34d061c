/*
 * Entry data for signing: store and company names, a sign count and a search range with getters
 * only, plus a public list of area picture URLs that code can read or replace directly.
 */
package com.cydetec.cadesk.entity;

import java.io.Serializable;
import java.util.List;

public class SignEntrance implements Serializable {
    private String storeCompanyName;
    private int signCount;
    private String storeName;
    private int searchRange;
    public List<String> areaPicUrl;


    public String getStoreCompanyName() {
        return storeCompanyName;
    }

    public int getSignCount() {
        return signCount;
    }

    public String getStoreName() {
        return storeName;
    }

    public int getSearchRange() {
        return searchRange;
    }
}
