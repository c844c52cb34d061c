/*
 * Declares nothing of its own and is IMainListPresenter under a separate type name.
 */
package com.cydetec.cadesk.presenter;

public interface IStoreListPresenter extends IMainListPresenter {

}
