/*
 * Adds a date chooser and commit to the lifecycle presenter calls.
 */
package com.cydetec.cadesk.presenter;

public interface IDeyouProtocolBuluPresenter extends ILifeRecyclePresenter {
    void chooseDate();

    void commit();
}
