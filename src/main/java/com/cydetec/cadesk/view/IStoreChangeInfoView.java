/*
 * Extends IChangeInfoView with store info and next-step rank setters, commit and next switches,
 * and a list of StoreSelect.Store entries. It adds a rank reset and a store modification hook, and
 * reads back whether a store is selected and the selected ids as Long values.
 */
package com.cydetec.cadesk.view;

import com.cydetec.cadesk.entity.StoreSelect;

import java.util.List;

public interface IStoreChangeInfoView extends IChangeInfoView {

    void setStoreInfo(String service_store);

    void setNextStepRank(String rank);

    void setCommitVisiable(boolean visiable);

    boolean isSelectedStore();

    void resetOtherRank();

    void addStoreList(List<StoreSelect.Store> storeList);

    void setNextEnable(boolean enable);

    void modifyStore();

    List<Long> getSelectedStoreIds();
}
