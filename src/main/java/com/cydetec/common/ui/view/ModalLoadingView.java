/*
 * Makes a loading dialog from the style and layout resources that neither the back key nor an
 * outside touch can close, so only code that holds it can dismiss it.
 */
package com.cydetec.common.ui.view;

import android.app.Dialog;
import android.content.Context;

import com.cydetec.common.R;

/**
 * A loading box over the screen that the user can't dismiss; the screen shows and dismisses it.
 */
public class ModalLoadingView extends Dialog {

    public ModalLoadingView(Context context) {
        super(context, R.style.LoadingDialogStyle);
        setContentView(R.layout.dialog_loading_layout);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
