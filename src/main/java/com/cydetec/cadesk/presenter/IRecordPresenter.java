/*
 * Adds loading with a refresh flag, paging and a menu item click handler.
 */
package com.cydetec.cadesk.presenter;

public interface IRecordPresenter extends ILifeRecyclePresenter {

    void loadApi(boolean refresh);

    void loadMore();

    void menuItemClick();
}
