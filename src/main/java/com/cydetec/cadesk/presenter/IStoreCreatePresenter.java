/*
 * Adds loading, several choose and select pickers, storeProperty taking a String, putParam
 * key/value entry and create to the lifecycle calls.
 */
package com.cydetec.cadesk.presenter;

public interface IStoreCreatePresenter extends ILifeRecyclePresenter {
    void chooseIdentityType();

    void loadApi();

    void storeProperty(String newProject);

    void chooseAreaPicType();

    void selectPosition();

    void selectPositionDesc();

    void create();

    void putParam(String key, String value);
}
