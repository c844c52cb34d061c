/*
 * Adds only a no-argument loadApi to the shared lifecycle contract.
 */
package com.cydetec.cadesk.presenter;

public interface IFranchiseeInterPresenter extends ILifeRecyclePresenter {

    void loadApi();
}
