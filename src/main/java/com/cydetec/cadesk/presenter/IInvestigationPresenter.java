/*
 * Adds loading, brand, franchise-brand and master-company choosers, and commit to the lifecycle
 * presenter contract.
 */
package com.cydetec.cadesk.presenter;

public interface IInvestigationPresenter extends ILifeRecyclePresenter {

    void loadApi();

    void chooseBrandName();

    void chooseFranchiseBrandSelect();

    void chooseMasterCompanyName();

    void commit();
}
