/*
 * Adds loading, start and end time pickers, remark editing and commit.
 */
package com.cydetec.cadesk.presenter;

public interface ISupplyPresenter extends ILifeRecyclePresenter {

    void loadApi();

    void onStartTime();

    void onEndTime();

    void commit();

    void editRemark();
}
