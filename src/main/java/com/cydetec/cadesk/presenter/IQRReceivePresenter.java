/*
 * Adds only generateQRCode to the lifecycle contract and declares no loading call.
 */
package com.cydetec.cadesk.presenter;

public interface IQRReceivePresenter extends ILifeRecyclePresenter {

    void generateQRCode();
}
