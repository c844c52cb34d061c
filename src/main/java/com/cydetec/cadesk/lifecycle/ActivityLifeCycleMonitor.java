/*
 * Registered as lifecycle callbacks, it keeps one record per live activity in a static list whose
 * last element is the top. Create appends a record, resume moves it to the end and marks it
 * foreground, pause clears the mark without moving it, and destroy drops it. All list access holds
 * the class lock, which the static synchronized getters share.
 */
package com.cydetec.cadesk.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 插件页面生命周期监控：记录当前最上层的页面及其是否在前台。
 * The top is the activity resumed last, or created last while none has resumed since.
 */
public class ActivityLifeCycleMonitor implements Application.ActivityLifecycleCallbacks {

    /**
     * Live activities, the top last.
     */
    private static final List<ActivityRecord> sRecords = new ArrayList<>();

    public static synchronized Activity getTopActivity() {
        ActivityRecord record = getTopActivityRecord();
        return record == null ? null : record.activity;
    }

    public static synchronized ActivityRecord getTopActivityRecord() {
        return sRecords.isEmpty() ? null : sRecords.get(sRecords.size() - 1);
    }

    /**
     * Called only from code that already holds the class lock; matches by identity.
     */
    private static ActivityRecord find(Activity activity) {
        for (ActivityRecord record : sRecords) {
            if (record.activity == activity) {
                return record;
            }
        }
        return null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (ActivityLifeCycleMonitor.class) {
            sRecords.add(new ActivityRecord(activity));
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        synchronized (ActivityLifeCycleMonitor.class) {
            ActivityRecord record = find(activity);
            // An activity created before these callbacks were registered gets its record here, on
            // its first resume.
            if (record == null) {
                record = new ActivityRecord(activity);
            } else {
                sRecords.remove(record);
            }
            record.isForeground = true;
            sRecords.add(record);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        synchronized (ActivityLifeCycleMonitor.class) {
            ActivityRecord record = find(activity);
            // A paused activity stays on top until another is created or resumed, so
            // getTopActivityRecord can return a record whose isForeground is false.
            if (record != null) {
                record.isForeground = false;
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (ActivityLifeCycleMonitor.class) {
            // For an activity with no record, find gives null, and removing null from the list
            // changes nothing.
            sRecords.remove(find(activity));
        }
    }

    public static class ActivityRecord {
        public final Activity activity;
        public boolean isForeground;

        ActivityRecord(Activity activity) {
            this.activity = activity;
        }
    }
}
