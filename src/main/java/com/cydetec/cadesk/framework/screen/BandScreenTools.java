/*
 * Chooses a cutout support once, when the class loads, by the device maker: vivo's own or the
 * plain one. It then passes every blockDisplayCutout call to that choice.
 */
package com.cydetec.cadesk.framework.screen;

import android.os.Build;
import android.view.Window;

/**
 * Picks the display cutout support of the device: vivo's own, else the plain one.
 */
public class BandScreenTools {

    private static final BandScreenTools INSTANCE = new BandScreenTools();

    private final IScreenSupport support;

    private BandScreenTools() {
        // equalsIgnoreCase matches "vivo" in any case, and a null maker fails the test and gets
        // the plain support.
        support = "vivo".equalsIgnoreCase(Build.MANUFACTURER) ? new VivoBandScreenSupport() : new AndroidPBandScreenSupport();
    }

    public static BandScreenTools getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the window's layout out of the cutout area.
     */
    public void blockDisplayCutout(Window window) {
        support.setWindowLayoutBlockNotch(window);
    }
}
