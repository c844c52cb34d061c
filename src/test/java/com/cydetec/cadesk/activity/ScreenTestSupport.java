package com.cydetec.cadesk.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.backend.BackendServer;
import com.ke.host.HostPageActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** A screen opened as its callers open it: their start(...) from a host page, with the backend stand-in running. */
public abstract class ScreenTestSupport {

    protected BackendServer server;
    protected Activity host;

    public interface Starter {
        void start(Activity from);
    }

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start();
        host = Robolectric.buildActivity(HostPageActivity.class).setup().get();
    }

    @After
    public void stopBackend() {
        server.stop();
        System.clearProperty(BackendServer.BASE_URL_PROPERTY);
    }

    /** Runs the caller's start and opens the activity that it asked for. */
    protected <A extends Activity> A open(Starter starter) throws Exception {
        starter.start(host);
        return next(host);
    }

    /** Opens the activity that from asked for last. */
    @SuppressWarnings("unchecked")
    protected static <A extends Activity> A next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        return controller.get();
    }

    /** The window of the screen's newest dialog fragment, laid out on a phone-sized window. */
    protected static View lastDialog(FragmentActivity screen) {
        View dialog = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                dialog = ((DialogFragment) f).getDialog().getWindow().getDecorView();
            }
        }
        assertNotNull("no dialog shown", dialog);
        dialog.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        dialog.layout(0, 0, 720, dialog.getMeasuredHeight());
        return dialog;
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

    /** Runs the main looper for a moment, letting pending calls come back. */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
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

    /** The visible texts of the screen, laid out on a phone-sized window, in screen order. */
    protected static List<String> shown(Activity screen) {
        return shown(screen, 1280);
    }

    protected static List<String> shown(Activity screen, int height) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, height);
        return shownUnder(root);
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

    /** Waits until the screen, laid out tall enough for every row of its lists, shows text; its texts. */
    protected static List<String> awaitTall(Activity screen, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            settle();
            List<String> texts = shown(screen, 30000);
            if (texts.contains(text)) return texts;
        }
        throw new AssertionError("no view shows \"" + text + "\"");
    }

    /** The visible texts under root, in screen order. */
    protected static List<String> shownUnder(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView v : textViews(root)) {
            texts.add(v.getText().toString());
        }
        return texts;
    }
}
