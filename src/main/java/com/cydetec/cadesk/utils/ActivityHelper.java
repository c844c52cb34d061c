/*
 * Keeps a static list of strong references to activities, without duplicates, until they are
 * removed or finishAll runs.
 */
package com.cydetec.cadesk.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the agreement screens (BaseAgreementActivity adds itself in onCreate and removes itself
 * in onDestroy), so the end of the signing flow can close all of them at once.
 */
public class ActivityHelper {

    private static final List<Activity> sActivities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        if (!sActivities.contains(activity)) {
            sActivities.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        sActivities.remove(activity);
    }

    /**
     * Finishes every tracked activity, newest first, and forgets them.
     */
    public static void finishAll() {
        // Copying and clearing first means a removeActivity during the loop cannot alter the list
        // being walked.
        List<Activity> activities = new ArrayList<>(sActivities);
        sActivities.clear();
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            // Skips activities already finishing so finish is not called twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
