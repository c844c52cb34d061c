/*
 * Wraps android.util.Log behind one static flag: every method logs only after showLog(true), under
 * the given tag or, in the forms without a tag, under Router.
 */
package com.cydetec.router2.util;

import android.util.Log;

/**
 * The router's log; silent unless Router.setDebuggable(true).
 */
public class LogUtil {
    private static final String TAG = "Router";
    /**
     * Starts false, so nothing is logged until showLog turns it on.
     */
    private static boolean sDebug;

    public static void showLog(boolean debug) {
        sDebug = debug;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static void i(String tag, String msg) {
        if (sDebug) {
            // String.valueOf writes a null message as the text "null".
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (sDebug) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (sDebug) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        if (sDebug) {
            Log.e(tag, String.valueOf(msg), t);
        }
    }
}
