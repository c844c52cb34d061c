/*
 * Declares a public class in this package that has no members.
 */
package com.cydetec.cadesk.presenter.impl;

public class IStoreMessagePresenterImpl {
}
