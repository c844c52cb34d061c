/*
 * Reads string values from a named, app-private shared preferences file.
 */
package com.cydetec.common.utils.io;

import android.content.Context;

public class PreferencesUtil {

    /**
     * Reads key from the shared preferences file named fileName.
     */
    public static String getString(Context context, String key, String defValue, String fileName) {
        // defValue comes back when the key is absent. A key stored with a non-string type makes
        // getString throw ClassCastException.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
