/*
 * Extends the lifecycle contract with loading, brand and master-company choosers, start and end
 * time pickers, a remark editor and commit.
 */
package com.cydetec.cadesk.presenter;

public interface IFranchiseeContractPresenter extends ILifeRecyclePresenter {

    void loadApi();

    void chooseBrandName();

    void commit();

    void chooseFranchiseBrandSelect();

    void onStartTime();

    void onEndTime();

    void chooseMasterCompanyName();

    void editRemark();
}
