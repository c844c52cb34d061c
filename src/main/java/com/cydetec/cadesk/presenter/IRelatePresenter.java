/*
 * Base for the store and franchisee relate presenters. It adds loading by keyword with
 * force-request and all flags, plus onLoadMore.
 */
package com.cydetec.cadesk.presenter;

public interface IRelatePresenter extends ILifeRecyclePresenter {

    void loadApi(String keyWord, boolean isForceRequest, boolean isAll);

    void onLoadMore();
}
