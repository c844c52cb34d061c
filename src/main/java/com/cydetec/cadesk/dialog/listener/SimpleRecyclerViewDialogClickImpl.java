/*
 * No-op implementation of RecyclerViewDialog.OnClickListener; a subclass that overrides onClick
 * gets the clicked view, its holder, its position and the adapter model, and may leave onCancel
 * empty.
 */
package com.cydetec.cadesk.dialog.listener;

import android.view.View;

import com.cydetec.cadesk.dialog.RecyclerViewDialog;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class SimpleRecyclerViewDialogClickImpl implements RecyclerViewDialog.OnClickListener {

    @Override
    public void onClick(View view, OrdinaryAdapter.ViewHolderWrapper holder, int position, OrdinaryAdapter.AbstractModel model) {

    }

    @Override
    public void onCancel() {

    }
}
