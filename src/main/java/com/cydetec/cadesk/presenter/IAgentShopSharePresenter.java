/*
 * Adds a single no-argument loadApi call to the shared lifecycle presenter contract.
 */
package com.cydetec.cadesk.presenter;

public interface IAgentShopSharePresenter extends ILifeRecyclePresenter {
    void loadApi();
}
