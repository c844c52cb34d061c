/*
 * Extends IInterMessageView without adding members, giving it a distinct type name.
 */
package com.cydetec.cadesk.view;

public interface IStoreInterView extends IInterMessageView {

}
