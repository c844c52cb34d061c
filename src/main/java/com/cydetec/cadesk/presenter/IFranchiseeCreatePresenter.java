/*
 * Adds loading, an identity-type chooser, key/value form entry through putFormItem, a getPreData
 * accessor returning FranchiseeCreate, and commit to the lifecycle calls.
 */
package com.cydetec.cadesk.presenter;

import com.cydetec.cadesk.entity.FranchiseeCreate;

public interface IFranchiseeCreatePresenter extends ILifeRecyclePresenter {

    void chooseIdentityType();

    void loadApi();

    void putFormItem(String key, String value);

    FranchiseeCreate getPreData();

    void commit();
}
