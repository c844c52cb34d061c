/*
 * Static helpers that all start from getContext, which returns Config's context; every other
 * method reads that context's resources or hands it to ContextCompat.
 */
package com.cydetec.cadesk.framework.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;

import com.cydetec.cadesk.framework.config.Config;

/**
 * Sizes, colours and drawables read through the plug-in's application context (Config).
 */
public class UIUtils {

    private UIUtils() {
    }

    public static Context getContext() {
        return Config.getContext();
    }

    public static DisplayMetrics getDisplayMetrics() {
        return getContext().getResources().getDisplayMetrics();
    }

    /**
     * dp to whole pixels, rounded: 10 dp at density 3 is 30 px.
     */
    public static int getPixel(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel for non-negative values: 1.5 dp
        // at density 1.5 gives 2.25 + 0.5 = 2.75, cast to 2.
        return (int) (dp * getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    /**
     * The system's status bar height, 0 where it declares none.
     */
    public static int getStatusBarHeight() {
        // getIdentifier returns 0 when the platform declares no such dimen, which the check below
        // maps to 0 px.
        int id = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getContext().getResources().getDimensionPixelSize(id) : 0;
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(getContext(), resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }
}
