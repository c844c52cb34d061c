/*
 * Extends IDetailView with setters for store id, name, address and franchisee id, with the status
 * set both as a String and as an int. It has three brand fields, each paired with a visibility
 * flag, plus a franchisee id getter that returns a long.
 */
package com.cydetec.cadesk.view;

public interface IStoreDetailView extends IDetailView {

    long getFranchiseeId();

    void setStoreId(String shortStoreId);

    void setStoreName(String tike);

    void setStoreStatus(String storeStatus);

    void setStoreAddress(String storeAddress);

    void setFranchiseBrand(boolean visiable, String franchiseBrand);

    void setBrandName(boolean visiable, String brandName);

    void setBrandMasterCompanyName(boolean visiable, String masterCompanyName);

    void setFranchiseeId(long franchiseeId);

    void setStatus(int status);
}
