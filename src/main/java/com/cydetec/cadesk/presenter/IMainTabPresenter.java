/*
 * Adds only onLoadCityConfig to the shared lifecycle presenter contract.
 */
package com.cydetec.cadesk.presenter;

public interface IMainTabPresenter extends ILifeRecyclePresenter {

    void onLoadCityConfig();

}
