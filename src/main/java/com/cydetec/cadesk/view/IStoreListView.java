/*
 * Extends IMainListView and declares no members of its own.
 */
package com.cydetec.cadesk.view;

public interface IStoreListView extends IMainListView {
}
