/*
 * Adds only loadTabConfig to the shared lifecycle presenter contract.
 */
package com.cydetec.cadesk.presenter;

public interface IRankDetailPresenter extends ILifeRecyclePresenter {

    void loadTabConfig();
}
