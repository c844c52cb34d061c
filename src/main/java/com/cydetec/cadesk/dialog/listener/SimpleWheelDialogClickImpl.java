/*
 * Empty WheelDialog.OnClickListener implementation, so a subclass overrides onConfirm, which gets
 * the chosen wheel model and its position, or onCancel.
 */
package com.cydetec.cadesk.dialog.listener;

import com.cydetec.common.dialog.WheelDialog;
import com.cydetec.common.widget.WheelView;

public class SimpleWheelDialogClickImpl implements WheelDialog.OnClickListener {

    @Override
    public void onConfirm(WheelView.Model wheelModel, int pos) {

    }

    @Override
    public void onCancel() {

    }
}
