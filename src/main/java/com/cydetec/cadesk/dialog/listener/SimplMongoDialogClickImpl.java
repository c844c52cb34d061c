/*
 * Gives every MongoDialog close-listener callback an empty body, so a subclass overrides only the
 * ones it needs.
 */
package com.cydetec.cadesk.dialog.listener;

import com.cydetec.cadesk.dialog.MongoDialog;

public class SimplMongoDialogClickImpl implements MongoDialog.OnCloseMongoListener {

    @Override
    public void onEnter() {

    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onClose() {

    }
}
