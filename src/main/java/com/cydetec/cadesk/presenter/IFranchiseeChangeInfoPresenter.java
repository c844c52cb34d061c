/*
 * Adds nothing beyond IChangeInfoPresenter, so it only gives that contract a separate type name.
 */
package com.cydetec.cadesk.presenter;

public interface IFranchiseeChangeInfoPresenter extends IChangeInfoPresenter {


}
