/*
 * Declares no members of its own, so its contract is exactly that of IBaseTodoView.
 */
package com.cydetec.cadesk.view;

public interface ITodoView extends IBaseTodoView {

}
