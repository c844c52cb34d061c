package com.cydetec.cadesk.view;

/**
 * 接洽view
 */
public interface IFranchiseeInterView extends IInterMessageView {
}
