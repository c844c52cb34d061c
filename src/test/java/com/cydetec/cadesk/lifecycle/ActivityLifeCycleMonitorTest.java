package com.cydetec.cadesk.lifecycle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ke.host.HostPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The monitor is the one PluginApplication registers at the plug-in's start. */
@RunWith(RobolectricTestRunner.class)
public class ActivityLifeCycleMonitorTest {

    @Test
    public void topActivityFollowsResumesAndDestroys() {
        ActivityController<HostPageActivity> first = Robolectric.buildActivity(HostPageActivity.class).setup();
        assertSame(first.get(), ActivityLifeCycleMonitor.getTopActivity());
        assertTrue(ActivityLifeCycleMonitor.getTopActivityRecord().isForeground);

        first.pause();
        ActivityController<HostPageActivity> second = Robolectric.buildActivity(HostPageActivity.class).create();
        // created, not yet resumed: it is on top but not in the foreground
        assertSame(second.get(), ActivityLifeCycleMonitor.getTopActivity());
        assertFalse(ActivityLifeCycleMonitor.getTopActivityRecord().isForeground);
        second.start().resume();
        assertTrue(ActivityLifeCycleMonitor.getTopActivityRecord().isForeground);
        first.stop();

        second.pause();
        assertFalse(ActivityLifeCycleMonitor.getTopActivityRecord().isForeground);
        second.stop().destroy();
        assertSame(first.get(), ActivityLifeCycleMonitor.getTopActivity());
        assertFalse(ActivityLifeCycleMonitor.getTopActivityRecord().isForeground);
        first.restart().start().resume();
        assertTrue(ActivityLifeCycleMonitor.getTopActivityRecord().isForeground);
        first.pause().stop().destroy();
    }
}
