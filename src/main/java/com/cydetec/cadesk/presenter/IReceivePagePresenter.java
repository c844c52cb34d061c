/*
 * Extends the lifecycle contract with onSave and a no-argument contractId call. It adds several
 * calls that each take one String field value, plus putParam for generic key/value entry.
 */
package com.cydetec.cadesk.presenter;

public interface IReceivePagePresenter extends ILifeRecyclePresenter {

    void onSave();

    void contractId();

    void contractAgreementNo(String contractAgreementNo);

    void contractDate(String contractDate);

    void putParam(String key, String value);

    void isInstalment(String data);

    void payTimes(String data);

    void feeShouldPay(String data);

    void payDay(String data);
}
