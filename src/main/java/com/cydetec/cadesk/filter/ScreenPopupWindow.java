/*
 * PopupWindow that, only on API level 24, positions its drop-down by hand just below the anchor,
 * and otherwise uses the standard showAsDropDown.
 */
package com.cydetec.cadesk.filter;

import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

public class ScreenPopupWindow extends PopupWindow {

    public ScreenPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT == 24) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            // Example: an anchor whose top is at window y 200, with height 48 and yoff 0, puts the
            // popup at y 248. Horizontal placement is just xoff, since NO_GRAVITY measures from
            // the window's left edge.
            showAtLocation(anchor, Gravity.NO_GRAVITY, xoff, location[1] + anchor.getHeight() + yoff);
        } else {
            super.showAsDropDown(anchor, xoff, yoff);
        }
    }
}
