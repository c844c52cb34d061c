/*
 * Adds loading that can append, updating the selected stores with a select-all flag, a finished
 * flag with getter and setter, a select-enabled query and onFinish.
 */
package com.cydetec.cadesk.presenter;

public interface IStoreSelectPresenter extends ILifeRecyclePresenter {

    void loadApi(boolean append);

    void updateSelectStores(boolean selectAll);

    boolean isFinished();

    void setFinished(boolean finished);

    boolean enableSelect();

    void onFinish();
}
