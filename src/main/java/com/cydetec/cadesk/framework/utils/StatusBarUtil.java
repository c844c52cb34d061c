/*
 * Sets up a screen's status bar in two steps: transparencyBar lets the layout draw under a
 * transparent bar, and statusBarLightMode turns the bar's icons dark. isFlyme tells Flyme builds
 * apart by a system property.
 */
package com.cydetec.cadesk.framework.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cydetec.cadesk.framework.screen.SystemProperty;

/**
 * Status bar set-up: a transparent bar over the layout, with dark icons on the light toolbar.
 */
public class StatusBarUtil {

    private StatusBarUtil() {
    }

    /**
     * Meizu's Flyme names itself in the build display id.
     */
    public static boolean isFlyme() {
        // Lower-cases the value first, so any casing of "flyme" matches.
        return SystemProperty.getInstance().get("ro.build.display.id").toLowerCase().contains("flyme");
    }

    public static void transparencyBar(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag would lay its own tint over the bar, and the background flag lets
        // the bar take the colour set below.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Adds to the flags already set instead of replacing them, so light mode, if set earlier,
        // stays on.
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Dark status bar icons (API 23 and later).
     */
    public static void statusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
