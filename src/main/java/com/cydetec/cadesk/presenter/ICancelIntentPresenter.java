/*
 * Adds loading, a sign-time picker and commit to the lifecycle presenter calls.
 */
package com.cydetec.cadesk.presenter;

public interface ICancelIntentPresenter extends ILifeRecyclePresenter {

    void loadApi();

    void selectSignTime();

    void commit();
}
