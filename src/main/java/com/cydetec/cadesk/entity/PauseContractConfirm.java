/*
 * Plain public-field holder for store, company and franchiser names, a franchiser id and a store
 * count kept as text, and a pause entity type.
 */
package com.cydetec.cadesk.entity;

public class PauseContractConfirm {
    public String storeName;
    public String companyName;
    public String storeCompanyName;
    public String storeCount;
    public String franchiserId;
    public String franchiserName;
    public int pauseEntityType;
}
