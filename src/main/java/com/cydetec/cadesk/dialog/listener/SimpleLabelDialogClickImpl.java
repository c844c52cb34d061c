/*
 * Empty implementation of LabelDialog.OnConfirmListener, so a subclass overrides only onCancel or
 * onConfirm as needed.
 */
package com.cydetec.cadesk.dialog.listener;

import com.cydetec.cadesk.dialog.LabelDialog;

public class SimpleLabelDialogClickImpl implements LabelDialog.OnConfirmListener {

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm(String label) {

    }
}
