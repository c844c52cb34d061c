/*
 * Declares nothing new and is IRelatePresenter under its own type name.
 */
package com.cydetec.cadesk.presenter;

public interface IRelateFrachiseePresenter extends IRelatePresenter {
}
