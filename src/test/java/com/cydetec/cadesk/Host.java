package com.cydetec.cadesk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.router2.Router;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * The host's part under Robolectric, for the start and the screen tests: it launches the activity
 * that a route or a screen starts, waits until the network has answered and the main looper is idle,
 * and reads what a screen shows.
 */
public final class Host {

    /** The activities launched here, whose windows each step of settle draws, as a display does. */
    private static final List<Activity> SHOWN = new ArrayList<>();

    private Host() {
    }

    /** Opens route through the plug-in's Router, as the host does, and launches the activity it starts. */
    public static Activity open(String route) {
        if (!Router.create(route).navigate(RuntimeEnvironment.getApplication())) {
            throw new IllegalStateException("no activity for " + route);
        }
        return launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Launches the activity that from started last (for a result or not). */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new IllegalStateException(from.getClass().getSimpleName() + " started nothing");
        }
        return launch(intent);
    }

    public static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            if (!SHOWN.isEmpty() && SHOWN.get(0).getApplication() != activity.getApplication()) {
                SHOWN.clear(); // a test before this one showed them
            }
            SHOWN.add(activity);
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper, its clock moving on in steps of 100 ms, each ending in a frame drawn
     * (scrolls and animations move on as they draw), until no request of the plug-in has been in
     * flight for 8 steps.
     */
    public static void settle() {
        Dispatcher dispatcher = client().dispatcher();
        long end = System.currentTimeMillis() + 10000;
        int quiet = 0;
        while (quiet < 8 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Activity activity : SHOWN) {
                View decor = activity.getWindow().getDecorView();
                if (decor.isAttachedToWindow() && decor.getWidth() > 0) {
                    // a frame's time, which view animations read as they draw
                    ReflectionHelpers.setField(ReflectionHelpers.getField(decor, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
                    decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
                }
            }
            if (dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0) {
                quiet++;
            } else {
                quiet = 0;
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    /** The texts that show on screen, top to bottom, then left to right. */
    public static List<String> texts(View root) {
        List<TextView> views = new ArrayList<>();
        collect(root, views);
        final List<int[]> places = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        for (TextView view : views) {
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            int i = 0;
            while (i < places.size() && (places.get(i)[1] < at[1] || places.get(i)[1] == at[1] && places.get(i)[0] <= at[0])) {
                i++;
            }
            places.add(i, at);
            texts.add(i, view.getText().toString());
        }
        return Collections.unmodifiableList(texts);
    }

    private static void collect(View view, List<TextView> into) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            into.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** The first view on screen showing exactly text, or null. */
    public static TextView find(View root, String text) {
        List<TextView> views = new ArrayList<>();
        collect(root, views);
        for (TextView view : views) {
            if (view.getText().toString().equals(text)) {
                return view;
            }
        }
        return null;
    }

    /** Pulls down on view by a finger's drag of 600 px, then lets go, and settles. */
    public static void pull(View view) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int y = 60; y <= 610; y += 50) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 700, MotionEvent.ACTION_UP, 10, 610, 0));
        List<View> animated = new ArrayList<>();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (((ViewGroup) view).getChildAt(i).getAnimation() != null) {
                animated.add(((ViewGroup) view).getChildAt(i));
            }
        }
        settle();
        // Robolectric runs a view animation to its end without telling the view, as a display's frame does
        for (View child : animated) {
            if (child.getAnimation() == null) {
                ReflectionHelpers.callInstanceMethod(child, "onAnimationEnd");
            }
        }
        settle();
    }

    /** Draws the activity's window into a PNG. */
    public static void screenshot(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("can't make " + dir);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The one OkHttp client that ServiceGenerator gives every Api service. */
    private static OkHttpClient client() {
        try {
            Field field = ServiceGenerator.class.getDeclaredField("CLIENT");
            field.setAccessible(true);
            return (OkHttpClient) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
