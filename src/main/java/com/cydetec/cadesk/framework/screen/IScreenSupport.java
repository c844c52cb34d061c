/*
 * Declares the per-device cutout contract: four methods adjust a Window's layout, one reports
 * whether a cutout exists, and one returns its areas.
 */
package com.cydetec.cadesk.framework.screen;

import android.graphics.Rect;
import android.view.Window;

import java.util.List;

/**
 * 全面屏适配模块.
 * 区域(刘海屏\缺口屏\水滴屏\挖孔屏)
 */
public interface IScreenSupport {

    void extendStatusCutout(Window window);

    void fullScreen(Window window);

    void setWindowLayoutBlockNotch(Window window);

    void transparentStatusCutout(Window window);

    boolean hasBangScreen(Window window);

    List<Rect> getBangSize(Window window);
}
