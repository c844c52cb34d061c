/*
 * Checks two activity registries under Robolectric. FinishActivityManager finishes only the
 * tracked activities of one class, and ActivityHelper finishes every activity still tracked after
 * removals. Each test builds activities with Robolectric, registers some of them, calls the finish
 * method, and then reads isFinishing on each one.
 */
package com.cydetec.cadesk.utils;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FinishActivityManagerTest {

    /**
     * An Activity subclass, so finishActivity can be given a class that differs from the plain
     * Activity that is also tracked.
     */
    public static class ConfigActivity extends Activity {
    }

    @Test
    public void finishesOnlyTheTrackedActivitiesOfTheClass() {
        ConfigActivity earlier = Robolectric.buildActivity(ConfigActivity.class).create().get();
        Activity otherTracked = Robolectric.buildActivity(Activity.class).create().get();
        // Built but never added, so it shows that the class match reaches only tracked activities,
        // not every live one of that class.
        ConfigActivity opened = Robolectric.buildActivity(ConfigActivity.class).create().get();
        FinishActivityManager.getManager().addActivity(earlier);
        FinishActivityManager.getManager().addActivity(otherTracked);

        FinishActivityManager.getManager().finishActivity(ConfigActivity.class);

        assertTrue(earlier.isFinishing());
        assertFalse(otherTracked.isFinishing());
        assertFalse(opened.isFinishing());
    }

    @Test
    public void activityHelperFinishesEveryScreenStillTracked() {
        Activity first = Robolectric.buildActivity(Activity.class).create().get();
        Activity second = Robolectric.buildActivity(Activity.class).create().get();
        Activity closed = Robolectric.buildActivity(Activity.class).create().get();
        ActivityHelper.addActivity(first);
        ActivityHelper.addActivity(second);
        ActivityHelper.addActivity(closed);
        // Removed before finishAll, so it must stay unfinished, which shows that removal drops it
        // from the tracked set.
        ActivityHelper.removeActivity(closed);

        ActivityHelper.finishAll();

        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
        assertFalse(closed.isFinishing());
    }
}
