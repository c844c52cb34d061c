// Stand-in for the Baidu map SDK's UiSettings (the map renderer can't be had): whether the map
// takes gestures.
package com.baidu.mapapi.map;

public final class UiSettings {
    boolean allGesturesEnabled = true;

    UiSettings() {
    }

    /**
     * Only stored here; the SDK's map starts or stops taking gestures.
     */
    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
    }
}
