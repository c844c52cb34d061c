/*
 * Keeps one session id for the whole process and swaps in a new random UUID when an activity
 * starts more than THRESHOLD seconds after the last activity stop. onActivityStopped records the
 * time and onActivityStarted compares against it. The id is read and replaced only through the
 * synchronized accessors. The hooks run only once INSTANCE is registered with the Application.
 */
package com.cydetec.cadesk.service;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Renews the session id when the app comes back after staying in background longer than the threshold.
 */
public enum SessionLifeCallback implements
        Application.ActivityLifecycleCallbacks {
    /**
     * The single enum constant makes the session id one shared value.
     */
    INSTANCE;

    private static final String TAG = SessionLifeCallback.class
            .getSimpleName();
    private static final int THRESHOLD = 30; // 超时时间 30s
    private static final int INVALID = -1;

    /**
     * Monotonic time of the latest stop; it stays INVALID until the first stop, so the first start
     * never renews the id.
     */
    private long stopNt = INVALID;
    private String sessionId = String.valueOf(UUID.randomUUID());

    /**
     * Synchronized on INSTANCE together with getSSID, so a caller on another thread sees the new
     * id.
     */
    public synchronized void updateSSID() {
        sessionId = String.valueOf(UUID.randomUUID());
    }

    public synchronized String getSSID() {
        return this.sessionId;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        long curNt = System.nanoTime();
        if (stopNt != INVALID) {
            long curSec = TimeUnit.NANOSECONDS.toSeconds(curNt);
            long stopSec = TimeUnit.NANOSECONDS.toSeconds(stopNt);

            // Both times are cut to whole seconds before subtracting. A stop at 10.9 s and a start
            // at 41.0 s give 41 - 10 = 31 and renew the id, while a start at 40.9 s gives exactly
            // 30 and keeps it.
            if (curSec - stopSec > THRESHOLD) {
                updateSSID();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        stopNt = System.nanoTime();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
