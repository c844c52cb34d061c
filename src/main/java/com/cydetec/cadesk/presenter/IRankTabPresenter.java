/*
 * Adds loading, share and reset to the lifecycle presenter calls.
 */
package com.cydetec.cadesk.presenter;

public interface IRankTabPresenter extends ILifeRecyclePresenter {

    void loadApi();

    void share();

    void reset();
}
