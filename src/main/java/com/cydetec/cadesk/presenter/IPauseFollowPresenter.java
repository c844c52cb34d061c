/*
 * Adds loading, reason and type pickers, and commit to the lifecycle calls.
 */
package com.cydetec.cadesk.presenter;

public interface IPauseFollowPresenter extends ILifeRecyclePresenter {

    void loadApi();

    void selectReason();

    void selectType();

    void commit();
}
