package com.cydetec.cadesk.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.backend.BackendServer;

import org.junit.After;
import org.junit.Before;

import java.util.ArrayList;
import java.util.List;

/** Screens opened (ScreenOpener) with the backend stand-in running, and the texts they show. */
public abstract class ScreenTestSupport {

    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start();
    }

    @After
    public void stopBackend() {
        server.stop();
        System.clearProperty(BackendServer.BASE_URL_PROPERTY);
    }

    /** Runs the main looper until the screen holds a view showing text (the backend answers on its own threads). */
    protected static TextView awaitText(Activity activity, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            TextView found = findText(activity.getWindow().getDecorView(), text);
            if (found != null) return found;
            Thread.sleep(10);
        }
        fail("no view shows \"" + text + "\"");
        return null;
    }

    protected static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static List<String> texts(ViewGroup group) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) out.add(((TextView) child).getText().toString());
        }
        return out;
    }
}
