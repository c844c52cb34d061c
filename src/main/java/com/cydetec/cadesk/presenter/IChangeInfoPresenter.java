package com.cydetec.cadesk.presenter;

/**
 * IFranchiseeChangeInfoPresenter and IStoreChangeInfoPresenter both extend this, so changes
 * here reach both.
 */
public interface IChangeInfoPresenter extends ILifeRecyclePresenter {

    void changeInfoType();

    void loadApi();

    void changeDate();

    void commit();
}
