/*
 * Adds loading, brand and master-company choosers, a sign-time picker and commit to the lifecycle
 * presenter calls.
 */
package com.cydetec.cadesk.presenter;

public interface IFranchiseeIntentPresenter extends ILifeRecyclePresenter {

    void loadApi();

    void chooseBrandName();

    void selectSignTime();

    void chooseFranchiseBrandSelect();

    void chooseMasterCompanyName();

    void commit();
}
