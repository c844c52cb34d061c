/*
 * Extends ILoadingView with a setter taking a PauseContractHistory.PauseContract detail and a
 * getter for the PauseContractDetailActivity.
 */
package com.cydetec.cadesk.view;

import com.cydetec.cadesk.activity.PauseContractDetailActivity;
import com.cydetec.cadesk.entity.PauseContractHistory;
import com.cydetec.cadesk.framework.activity.ILoadingView;

public interface IPauseContractDetailView extends ILoadingView {
    void setDetail(PauseContractHistory.PauseContract detail);

    PauseContractDetailActivity getActivity();
}
