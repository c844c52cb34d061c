/*
 * Adds loading, reset, a click handler, a selection-status switch and complete.
 */
package com.cydetec.cadesk.presenter;

public interface IMemberPresenter extends ILifeRecyclePresenter {

    void loadApi();

    void reset();

    void onClick();

    void onSwitchSelectStatus();

    void complete();
}
