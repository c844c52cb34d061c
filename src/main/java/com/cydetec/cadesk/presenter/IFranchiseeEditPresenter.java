/*
 * Extends the lifecycle contract with a long run of no-argument field handlers and
 * onChangeCompanyName, the one handler that takes text. It also declares loadAPi, commit and
 * commitSuccess.
 */
package com.cydetec.cadesk.presenter;

public interface IFranchiseeEditPresenter extends ILifeRecyclePresenter {

    void onChangeCompanyName(String companyName);

    void onSource();

    void companyPro();

    void onBusinessStart();

    void onBusinessEnd();

    void onCompanyVerify();

    void onLabel();

    void onIdentityType();

    void onQual();

    void onEval();

    void onEdu();

    void onInvest();

    void onJoin();

    void onEduExp();

    void onReason();

    void loadAPi();

    void commit();

    void commitSuccess();
}
