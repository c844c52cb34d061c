/*
 * Holds a single process-wide Callback set by init and forwards each static getter to it.
 * Environment flags, build information and the application context therefore all come from whoever
 * calls init. init must run before any getter, or the getter throws NullPointerException on the
 * unset callback.
 */
package com.cydetec.cadesk.framework.config;

import android.content.Context;
import android.content.res.Resources;

public class Config {
    /**
     * Replaced on each init call, so the most recent callback wins.
     */
    private static Callback mCallback;

    public static void init(Callback callback) {
        if (callback == null) {
            throw new NullPointerException("the callback is null");
        }
        mCallback = callback;
    }

    public static boolean isLogEnv() {
        return mCallback.isLogEnv();
    }

    public static Context getContext() {
        return mCallback.getPluginApplicationContext();
    }

    public static Resources getResources() {
        // Dereferences the callback's context, so a null context throws here.
        return getContext().getResources();
    }

    public static String getGitVersion() {
        return mCallback.getGitVersion();
    }

    public static int getEnvType() {
        return mCallback.getEnvType();
    }

    public static String getBuildFlavor() {
        return mCallback.getBuildFlavor();
    }

    public static String getPackageChannel() {
        return mCallback.getPackageChannel();

    }

    public interface Callback {

        boolean isLogEnv();

        Context getPluginApplicationContext();

        String getGitVersion();

        int getEnvType();

        String getBuildFlavor();

        String getPackageChannel();

    }
}
