/*
 * One shared instance holds weak references in insertion order. addActivity only appends, and
 * finishActivity walks the list once, pruning collected entries and finishing matches, all under
 * the instance lock.
 */
package com.cydetec.cadesk.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Remembers activities that a later step must close (the city config screen of a store-reduction
 * flow is closed once a new one has been opened). Held weakly, so a screen closed in the meantime
 * is simply dropped.
 */
public class FinishActivityManager {

    private static final FinishActivityManager sManager = new FinishActivityManager();

    private final List<WeakReference<Activity>> mActivities = new LinkedList<>();

    public static FinishActivityManager getManager() {
        return sManager;
    }

    public synchronized void addActivity(Activity activity) {
        // No duplicate check: an activity added twice has two entries, both removed in one
        // finishActivity call, and finish runs once because isFinishing is already true by the
        // second.
        mActivities.add(new WeakReference<>(activity));
    }

    /**
     * Finishes and forgets every tracked activity of exactly this class. Activities that were
     * never added are left open.
     */
    public synchronized void finishActivity(Class<?> cls) {
        Iterator<WeakReference<Activity>> iterator = mActivities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next().get();
            if (activity == null) {
                // Entries whose activity was collected are dropped only here.
                iterator.remove();
            } else if (activity.getClass() == cls) {
                iterator.remove();
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }
}
