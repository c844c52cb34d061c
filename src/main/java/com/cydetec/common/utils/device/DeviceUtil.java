/*
 * Reads the system's ANDROID_ID for the current user.
 */
package com.cydetec.common.utils.device;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtil {

    /**
     * The device's ANDROID_ID, or "" when the system gives none.
     */
    public static String getDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The empty string stands in for null, so callers can concatenate or compare without null
        // checks.
        return id == null ? "" : id;
    }
}
