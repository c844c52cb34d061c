/*
 * Wraps an existing Toast and forwards setters and getters to it. On API level 25 only, it also
 * replaces the private mContext of the toast's view with a ToastContext. makeText applies this to
 * the toast's current view, and setView applies it again to any new view, so a view swapped in
 * later is covered too. Getters return 0 or null when no toast is held.
 */
package com.cydetec.ui.toast;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import java.lang.reflect.Field;

public class FixedToastCompat {
    private Toast toast;

    private FixedToastCompat(Toast toast) {
        this.toast = toast;
    }

    public static FixedToastCompat makeText(Context context, Toast toast) {
        FixedToastCompat fixedToastCompat = new FixedToastCompat(toast);
        // The initial view gets the caller's context wrapped, not the view's own context.
        setContextCompat(toast.getView(), new ToastContext(context));
        return fixedToastCompat;
    }

    public void setView(View view) {
        if (toast != null) {
            this.toast.setView(view);
            // The new view's own context is wrapped, because the earlier replacement applied only
            // to the old view.
            setContextCompat(view, new ToastContext(view.getContext()));
        }
    }

    public void show() {
        if (toast != null) {
            toast.show();
        }
    }

    public void setDuration(int duration) {
        if (toast != null) {
            toast.setDuration(duration);
        }
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        if (toast != null) {
            toast.setGravity(gravity, xOffset, yOffset);
        }
    }

    public void setMargin(float horizontalMargin, float verticalMargin) {
        if (toast != null) {
            toast.setMargin(horizontalMargin, verticalMargin);
        }
    }

    public void setText(int resId) {
        if (toast != null) {
            toast.setText(resId);
        }
    }

    public void setText(CharSequence s) {
        if (toast != null) {
            toast.setText(s);
        }
    }

    public float getHorizontalMargin() {
        return toast != null ? toast.getHorizontalMargin() : 0;
    }

    public float getVerticalMargin() {
        return toast != null ? toast.getVerticalMargin() : 0;
    }

    public int getDuration() {
        return toast != null ? toast.getDuration() : 0;
    }

    public int getGravity() {
        return toast != null ? toast.getGravity() : 0;
    }

    public int getXOffset() {
        return toast != null ? toast.getXOffset() : 0;
    }

    public int getYOffset() {
        return toast != null ? toast.getYOffset() : 0;
    }

    public View getView() {
        return toast != null ? toast.getView() : null;
    }

    private static void setContextCompat(View view, Context context) {
        // The field is set by reflection so that the view's getContext() returns the ToastContext,
        // whose application context hands out the window manager that ignores BadTokenException.
        // Any reflective failure is printed, and the view keeps its original context.
        if (Build.VERSION.SDK_INT == 25) {
            try {
                Field mContextField = View.class.getDeclaredField("mContext");
                mContextField.setAccessible(true);
                mContextField.set(view, context);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
