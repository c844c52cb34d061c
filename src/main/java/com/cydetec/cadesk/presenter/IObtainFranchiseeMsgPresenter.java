/*
 * Adds a single no-argument loadApi to the lifecycle presenter contract.
 */
package com.cydetec.cadesk.presenter;

public interface IObtainFranchiseeMsgPresenter extends ILifeRecyclePresenter {

    void loadApi();
}
