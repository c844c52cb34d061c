/*
 * Reads build and environment facts through MethodRouterUtil.call by route string, checks the
 * runtime type of the result, and falls back to false, "" or -1 when the type does not match.
 */
package com.cydetec.cadesk.utils;

import com.cydetec.cadesk.core.MethodRouterUtil;

public class RouterUtil {

    public static boolean isLogEnv() {
        Object result = MethodRouterUtil.call("lianjiaalliance://main/method/isLogEnv");
        // A null or non-Boolean result, including one from an unregistered route, gives false.
        if (result instanceof Boolean) {
            return (boolean) result;
        }
        return false;
    }

    public static String getGitVersion() {
        Object result = MethodRouterUtil.call("lianjiaalliance://main/method/getGitVersion");
        if (result instanceof String) {
            return result.toString();
        }
        return "";
    }

    public static int getEnvType() {
        Object result = MethodRouterUtil.call("lianjiaalliance://main/method/getEnvType");
        // -1 is returned for any non-Integer result, so it cannot be told apart from a real -1.
        if (result instanceof Integer) {
            return (int) result;
        }
        return -1;
    }

    public static String getFlavor() {
        Object result = MethodRouterUtil.call("lianjiaalliance://main/method/getFlavor");
        if (result instanceof String) {
            return result.toString();
        }
        return "";
    }

    public static String getPackageChannel() {
        Object result = MethodRouterUtil.call("lianjiaalliance://main/method/getPackageChannel");
        if (result instanceof String) {
            return result.toString();
        }
        return "";
    }
}
