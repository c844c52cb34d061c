/*
 * Reads the installed package's version name and builds a User-Agent string from it.
 */
package com.cydetec.common.utils.system;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtil {

    /**
     * The app's versionName, or "" when the package can't be read.
     */
    public static String getVersionName(Context context) {
        try {
            // Flags 0 fetch the basic package info, which already holds versionName.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * prefix + version name, then the system's HTTP agent: "ALLIANCE/1.0 Dalvik/2.1.0 (...)".
     */
    public static String getUserAgent(Context context, String prefix) {
        // The http.agent property may be absent; then the agent ends right after the version.
        String agent = System.getProperty("http.agent");
        // No separator is put between the prefix and the version, so the prefix must carry its
        // own.
        return prefix + getVersionName(context) + (agent == null ? "" : " " + agent);
    }
}
