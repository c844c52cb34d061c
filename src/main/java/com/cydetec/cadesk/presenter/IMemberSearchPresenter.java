/*
 * Builds on ISearchPresenter rather than the lifecycle contract and adds reset and complete.
 */
package com.cydetec.cadesk.presenter;

public interface IMemberSearchPresenter extends ISearchPresenter {

    void reset();

    void complete();

}
