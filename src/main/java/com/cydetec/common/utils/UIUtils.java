/*
 * Converts dp to whole pixels with the screen density; for example, 1.5dp at density 3 gives 4.5 +
 * 0.5, which truncates to 5.
 */
package com.cydetec.common.utils;

import android.content.Context;

public class UIUtils {

    /**
     * dp to pixels, rounded to the nearest pixel.
     */
    public static int getPixel(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
