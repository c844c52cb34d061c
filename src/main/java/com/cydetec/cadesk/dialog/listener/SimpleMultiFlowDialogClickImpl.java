/*
 * Implements each MultiFlowDialog.OnClickListener callback as a no-op, so a subclass can override
 * just confirm, edit or cancel; onConfirm receives both the selected and the unselected models.
 */
package com.cydetec.cadesk.dialog.listener;

import android.view.View;

import com.cydetec.cadesk.dialog.MultiFlowDialog;
import com.cydetec.common.adapter.FlowGroupAdapter;

import java.util.List;

public class SimpleMultiFlowDialogClickImpl implements MultiFlowDialog.OnClickListener {

    @Override
    public void onConfirm(List<FlowGroupAdapter.Model> selectedList, List<FlowGroupAdapter.Model> unselectedList) {

    }

    @Override
    public void onEdit(View editView) {

    }

    @Override
    public void onCancel() {

    }
}
