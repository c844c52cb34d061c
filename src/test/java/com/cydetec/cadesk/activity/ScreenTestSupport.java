package com.cydetec.cadesk.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.backend.BackendServer;
import com.ke.host.HostPageActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Opens a screen the way its caller does, from a host page, with the backend stand-in running. */
public abstract class ScreenTestSupport {
    interface Starter {
        void start(Activity from);
    }

    protected BackendServer server;
    protected Activity host;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start();
        host = Robolectric.buildActivity(HostPageActivity.class).setup().get();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Runs starter on the host page and opens the screen its Intent names, loaded. */
    @SuppressWarnings("unchecked")
    protected <A extends Activity> A open(Starter starter) throws Exception {
        starter.start(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
        A screen = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return screen;
    }

    /** Lets the backend answer and the main looper run what it posted. */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The visible texts of the screen, laid out on a phone-sized window, in screen order. */
    protected static List<String> shown(Activity screen) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        List<String> texts = new ArrayList<>();
        for (TextView v : textViews(root)) {
            texts.add(v.getText().toString());
        }
        return texts;
    }

    /** The visible views under root showing exactly text, in screen order. */
    protected static List<TextView> withText(View root, String text) {
        List<TextView> found = new ArrayList<>();
        for (TextView v : textViews(root)) {
            if (text.equals(v.getText().toString())) {
                found.add(v);
            }
        }
        return found;
    }

    private static List<TextView> textViews(View root) {
        List<TextView> views = new ArrayList<>();
        collect(root, views);
        return views;
    }

    private static void collect(View v, List<TextView> views) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            views.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), views);
            }
        }
    }
}
