/*
 * Adds keyword access, reset, loading by keyword with a refresh flag, and paging.
 */
package com.cydetec.cadesk.presenter;

public interface IMainSearchPresenter extends ILifeRecyclePresenter {

    String getKeyWord();

    void reset();

    void loadApi(String key, boolean refresh);

    void loadMore();
}
