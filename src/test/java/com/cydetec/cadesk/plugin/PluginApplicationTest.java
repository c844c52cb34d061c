/*
 * Checks under Robolectric that the test application is a PluginApplication, and that starting it
 * set Config's context to that application and produced an environment type other than -1.
 */
package com.cydetec.cadesk.plugin;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cydetec.cadesk.framework.config.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginApplicationTest {

    @Test
    public void startSetsUpConfigAndTheRouter() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof PluginApplication);
        // Same instance, not just an equal one: Config keeps the application object itself.
        assertSame(app, Config.getContext());
        // answered by the host's method route through the router the start initialised
        assertNotEquals(-1, Config.getEnvType());
    }
}
