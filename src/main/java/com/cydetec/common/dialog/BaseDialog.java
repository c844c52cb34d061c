/*
 * DialogFragment base. Subclasses supply a layout id and a bindView step, and the SimpleHandler in
 * the handler field supplies the theme, size, gravity, dim, animation and cancel rules. onCreate
 * applies the handler's theme, or closes the dialog when no handler is set. onCreateView inflates
 * the layout and binds it, and onStart copies the handler's values onto the dialog window once
 * that window exists. The handler must be set before show, since every stage reads it.
 */
package com.cydetec.common.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.cydetec.common.R;

/**
 * Base of the dialogs: a subclass names its layout and binds its views; its SimpleHandler, set by
 * the subclass's Builder, decides the window's size, place, dim, animations and theme.
 */
public abstract class BaseDialog extends DialogFragment {

    /**
     * Set directly by a subclass's Builder, and not kept in the fragment's saved state.
     */
    protected SimpleHandler handler;
    private View rootView;

    protected abstract int getLayoutRes();

    protected abstract void bindView(View view);

    /**
     * Subclasses override this to return their own handler type.
     */
    protected SimpleHandler getHandler() {
        return handler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog that the system restores has lost what its Builder gave (handler, data,
        // listeners), so it closes instead of showing.
        if (handler == null) {
            // Without this the fragment would still try to show a dialog that has no view.
            setShowsDialog(false);
            dismissAllowingStateLoss();
            return;
        }
        // setStyle must run before the dialog is created, which is why the theme is applied here
        // and not in onStart.
        setStyle(DialogFragment.STYLE_NO_TITLE, getHandler().getDialogTheme());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (handler == null) {
            // Returning null keeps bindView from running on a dialog that is already closing.
            return null;
        }
        // Stored before bindView runs, so findViewById works inside bindView.
        rootView = inflater.inflate(getLayoutRes(), container, false);
        bindView(rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are applied here because the dialog's window exists only after the
        // dialog has been created.
        SimpleHandler handler = getHandler();
        setCancelable(handler.isCancelable());
        getDialog().setCanceledOnTouchOutside(handler.isOutCancelable());
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = handler.getWidth();
            params.height = handler.getHeight();
            params.gravity = handler.getGravity();
            params.dimAmount = handler.getDimAmount();
            window.setAttributes(params);
            // getStyle returns an animation style, so it goes to setWindowAnimations and not to
            // the theme.
            window.setWindowAnimations(handler.getStyle());
        }
    }

    /**
     * Views of the bound layout; null before onCreateView.
     */
    public <T extends View> T findViewById(int id) {
        // The cast is unchecked: if T is the wrong type, the caller gets a ClassCastException.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    public void show(FragmentManager manager) {
        // The class name serves as the fragment tag.
        show(manager, getClass().getName());
    }

    /**
     * Defaults: wraps its content at the bottom of the screen, dims the rest by half, slides in
     * from the bottom, and a touch outside closes it.
     */
    public static class SimpleHandler {

        protected int getWidth() {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        protected int getHeight() {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        protected int getGravity() {
            return Gravity.BOTTOM;
        }

        protected float getDimAmount() {
            return 0.5f;
        }

        /**
         * The window's animation style.
         */
        protected int getStyle() {
            return R.style.CommonDialog_AnimationStyle;
        }

        protected int getDialogTheme() {
            return R.style.DefaultDialogStyle;
        }

        protected boolean isOutCancelable() {
            return true;
        }

        protected boolean isCancelable() {
            return true;
        }
    }
}
