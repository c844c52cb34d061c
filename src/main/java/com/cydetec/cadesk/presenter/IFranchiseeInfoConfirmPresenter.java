/*
 * Adds only onNextStep to the lifecycle contract and declares no loading call.
 */
package com.cydetec.cadesk.presenter;

public interface IFranchiseeInfoConfirmPresenter extends ILifeRecyclePresenter {

    void onNextStep();
}
