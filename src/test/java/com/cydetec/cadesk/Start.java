/*
 * Runs the plug-in end to end under Robolectric against a loopback backend, opening one route and
 * reporting what it shows. The backend is started first and stopped in the finally block, so a
 * failing route or screenshot still releases it.
 */
package com.cydetec.cadesk;

import android.app.Activity;

import com.cydetec.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The program's start, run on purpose (the test command leaves it out; see README "Start"):
 * Robolectric is the host and creates PluginApplication from the manifest, the backend stand-in
 * runs on loopback, and the plug-in's Router opens the route of the setting cadesk.route
 * (by default the home screen). Once the screen has loaded it prints the texts it shows and
 * writes a screenshot to cadesk.screenshot (by default target/start.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        BackendServer backend = BackendServer.start();
        try {
            String home = "lianjiaalliance://franchisee/list";
            String route = System.getProperty("cadesk.route", home);
            // Only a route other than the home needs the home opened first; when the asked route
            // is the home itself it is opened just once.
            if (!route.equals(home)) {
                Host.open(home); // as the host opens the plug-in: its home reads the city's configuration
            }
            Activity screen = Host.open(route);
            System.out.println("== " + route + " (" + screen.getClass().getSimpleName() + ")");
            // Texts are read from the window's decor view, so every view the activity puts in its
            // window is listed.
            for (String text : Host.texts(screen.getWindow().getDecorView())) {
                System.out.println(text);
            }
            File png = new File(System.getProperty("cadesk.screenshot", "target/start.png"));
            Host.screenshot(screen, png);
            System.out.println("== screenshot: " + png.getAbsolutePath());
        } finally {
            backend.stop();
        }
    }
}
