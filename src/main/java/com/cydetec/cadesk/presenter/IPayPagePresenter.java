/*
 * Adds loading, onCommit and four String getters for account and bank details to the lifecycle
 * calls.
 */
package com.cydetec.cadesk.presenter;

public interface IPayPagePresenter extends ILifeRecyclePresenter {

    void loadApi();

    void onCommit();

    String getAccount();
    String getAccountBank();
    String getBankAccount();
    String getLiFangTongAccount();
}
