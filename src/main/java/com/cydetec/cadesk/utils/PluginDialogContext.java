/*
 * A themed context for dialogs that answers WINDOW_SERVICE with the activity's WindowManager and
 * passes every other service request to the wrapped context.
 */
package com.cydetec.cadesk.utils;

import android.app.Activity;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;

/**
 * Dialog 应用Plugin Context
 */

public class PluginDialogContext extends ContextThemeWrapper {
    private WindowManager mActivityManager;

    /**
     * When context is null the activity's base context is wrapped instead, so activity must then
     * be non-null. A null activity leaves mActivityManager null, which turns the override off.
     */
    public PluginDialogContext(Activity activity, Context context) {
        super(context == null ? activity.getBaseContext() : context, android.R.style.Theme);
        if (activity != null) {
            mActivityManager = activity.getWindowManager();
        }
    }

    @Override
    public Object getSystemService(String name) {
        // Windows added through this context go to the activity's WindowManager rather than the
        // wrapped context's.
        if (WINDOW_SERVICE.equals(name) && mActivityManager != null) {
            return mActivityManager;
        }
        return super.getSystemService(name);
    }
}
