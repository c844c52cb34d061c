/*
 * Extends ILoadingView with setters for a franchisee name, a list of PauseContract.Store entries,
 * a pause type label and the commit button state. It also has getters that read back the remark,
 * the selected store ids as one String, and a select-all flag.
 */
package com.cydetec.cadesk.view;

import com.cydetec.cadesk.activity.PauseContractActivity;
import com.cydetec.cadesk.entity.PauseContract;
import com.cydetec.cadesk.framework.activity.ILoadingView;

import java.util.List;

public interface IPauseContractView extends ILoadingView {

    void setFranchiseeName(String userName);

    void addStoreList(List<PauseContract.Store> storeList);

    void setPauseType(String statusLabel);

    void setCommitEnable(boolean enable);

    void setAttrs(long franchiseeId, String pauseType, String remark, String storeIds);

    String getRemark();

    String getSelectStoreIds();

    boolean isSelectAll();

    PauseContractActivity getActivity();
}
