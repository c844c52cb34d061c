/*
 * Static helpers that keep the current progress dialog and the current waiting dialog in two
 * static fields: each show dismisses the one before it, and each hide clears the field. showNormal
 * keeps no reference to its dialog.
 */
package com.cydetec.router2.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The router's dialogs for fetching a plug-in: a question, a download progress and a wait. One of
 * each kind shows at a time.
 */
public class DialogUtil {
    /**
     * Null while no progress dialog is showing, and setProgress then does nothing.
     */
    private static ProgressDialog sProgressDialog;
    private static ProgressDialog sWaitingDialog;

    /**
     * The listener must not be null, since tapping OK or Cancel calls its onOk or onCancel; either
     * button also closes the dialog.
     */
    public static void showNormal(Context context, String message, final IDialogClickListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onOk();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .show();
    }

    public static void showProgressDialog(Context context) {
        hideProgressDialog();
        sProgressDialog = new ProgressDialog(context);
        sProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // A maximum of 100 makes setProgress's value a percent; for example, 42 fills 42 of 100.
        sProgressDialog.setMax(100);
        // It can't be cancelled, so only hideProgressDialog closes it.
        sProgressDialog.setCancelable(false);
        sProgressDialog.show();
    }

    /**
     * @param progress percent, 0 to 100
     */
    public static void setProgress(int progress) {
        if (sProgressDialog != null) {
            sProgressDialog.setProgress(progress);
        }
    }

    public static void hideProgressDialog() {
        if (sProgressDialog != null) {
            sProgressDialog.dismiss();
            sProgressDialog = null;
        }
    }

    public static void showWaitingDialog(Context context) {
        hideWaitingDialog();
        // An indeterminate spinner with no title or message that the user can't cancel.
        sWaitingDialog = ProgressDialog.show(context, null, null, true, false);
    }

    public static void hideWaitingDialog() {
        if (sWaitingDialog != null) {
            sWaitingDialog.dismiss();
            sWaitingDialog = null;
        }
    }
}
