/*
 * Adds loading, calculateGrade, two choosers, a getter returning the store id as a String, and
 * onDoubtClick, which takes a URL.
 */
package com.cydetec.cadesk.presenter;

public interface IStorePerformancePresenter extends ILifeRecyclePresenter {

    void loadApi();

    void calculateGrade();

    void chooseAreaFileType();

    void choosePerformanceStoreType();

    String getStoreId();

    void onDoubtClick(String url);
}
