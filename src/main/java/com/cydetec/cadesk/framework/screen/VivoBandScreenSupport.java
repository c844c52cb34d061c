/*
 * Handles cutouts on devices that expose android.util.FtFeature, loaded reflectively through the
 * window's class loader. hasBangScreen caches the loaded class and method in fields so later calls
 * only invoke it. getBangSize does not query the device but builds one fixed rectangle centred at
 * the top of the screen. extendStatusCutout lets content lay out under the status bar; the other
 * three adjustments do nothing.
 */
package com.cydetec.cadesk.framework.screen;

import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class VivoBandScreenSupport implements IScreenSupport {
    /**
     * Both stay null until hasBangScreen gets a non-null window; if loading the class fails they
     * stay null and the next call retries, and if only the method lookup fails the else branch
     * retries it.
     */
    private Class clz;
    private Method method;

    @Override
    public boolean hasBangScreen(Window window) {
        if (window == null) {
            return false;
        }
        if (clz == null) {
            ClassLoader classLoader = window.getContext().getClassLoader();
            try {
                clz = classLoader.loadClass("android.util.FtFeature");
                method = clz.getMethod("isFeatureSupport", int.class);
                return (boolean) method.invoke(clz, 0x00000020);
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                return false;
            }
        } else {
            try {
                if (method == null) {
                    method = clz.getMethod("isFeatureSupport", int.class);
                }
                return (boolean) method.invoke(clz, 0x00000020);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {

            }
        }
        return false;
    }

    @Override
    public List<Rect> getBangSize(Window window) {
        List<Rect> bangSize = new ArrayList<>();
        if (window == null) {
            return bangSize;
        }
        Rect rect = new Rect();
        final Resources resources = window.getContext().getResources();
        final DisplayMetrics dm = resources.getDisplayMetrics();
        // Fixed 100 by 27 dp area in pixels; at density 3 on a 1080-pixel-wide screen it is 300 by
        // 81, so left is (1080 - 300) / 2 = 390 and right 690.
        int bangWidthInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, dm);
        int bangHeightInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 27.f, dm);
        rect.left = (dm.widthPixels - bangWidthInPx) / 2;
        rect.right = rect.left + bangWidthInPx;
        rect.top = 0;
        rect.bottom = bangHeightInPx;
        bangSize.add(rect);
        return bangSize;
    }

    @Override
    public void extendStatusCutout(Window window) {
        if (window == null) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        View decorView = window.getDecorView();
        // Ors the layout flags into the current visibility so flags set earlier are kept.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    @Override
    public void fullScreen(Window window) {
    }

   @Override
    public void setWindowLayoutBlockNotch(Window window) {
    }

    @Override
    public void transparentStatusCutout(Window window) {
    }
}
