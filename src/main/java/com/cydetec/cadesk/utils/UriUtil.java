/*
 * Resolves the current environment type. A non-negative value stored in SPManager under ENV_TYPE
 * takes priority; otherwise RouterUtil's value is fetched and cached in sEnvType. isRelease and
 * isPreview compare the result with the constants.
 */
package com.cydetec.cadesk.utils;

import com.cydetec.cadesk.storage.SPManager;

public class UriUtil {

    public static final int ENV_RELEASE = 0;
    public static final int ENV_PRE = 10;
    public static final int ENV_QA = 20;
    public static int sEnvType = -1;

    public static final String ENV_TYPE_SP_KEY = "ENV_TYPE";

    public static int getEnvType() {
        int envType = SPManager.getInstance().getInt(ENV_TYPE_SP_KEY, -1);
        // The stored value is read on every call, so changing it takes effect immediately; -1
        // means nothing is stored.
        if (envType >= 0) {
            return envType;
        }
        // The value is cached only while negative, so a negative result from RouterUtil is
        // requested again on the next call.
        if (sEnvType < 0) {
            sEnvType = RouterUtil.getEnvType();
        }
        return sEnvType;
    }

    public static boolean isRelease() {
        return getEnvType() == ENV_RELEASE;
    }
    public static boolean isPreview() {
        return getEnvType() == ENV_PRE;
    }
}
