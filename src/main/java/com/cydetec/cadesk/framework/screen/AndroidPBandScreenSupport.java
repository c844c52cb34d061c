/*
 * Supplies a no-op screen-support implementation: all four window adjustments do nothing, and
 * hasBangScreen always reports false.
 */
package com.cydetec.cadesk.framework.screen;

import android.graphics.Rect;
import android.view.Window;

import java.util.List;

public class AndroidPBandScreenSupport implements IScreenSupport {

    @Override
    public void extendStatusCutout(Window window) {
        //不实现
    }

    @Override
    public void fullScreen(Window window) {
        //不实现

    }

    @Override
    public void setWindowLayoutBlockNotch(Window window) {
        //不实现
    }

    @Override
    public void transparentStatusCutout(Window window) {
        //不实现
    }

    @Override
    public boolean hasBangScreen(Window window) {
        return false;
    }

    @Override
    public List<Rect> getBangSize(Window window) {
        // Returns null rather than an empty list, so callers must check for null before iterating.
        return null;
    }

}
