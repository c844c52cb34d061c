/*
 * Adds loading, a pause-type picker and onCommit to the lifecycle calls.
 */
package com.cydetec.cadesk.presenter;

public interface IPauseContractPresenter extends ILifeRecyclePresenter {

    void loadApi();

    void onPauseType();

    void onCommit();
}
