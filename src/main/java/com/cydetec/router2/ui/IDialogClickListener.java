/*
 * Two callbacks, one for each button of the dialog that DialogUtil.showNormal shows.
 */
package com.cydetec.router2.ui;

public interface IDialogClickListener {

    void onOk();

    void onCancel();
}
