/*
 * Every helper is static. open and next turn a recorded start into a launched activity, and settle
 * moves the main looper forward, draws each launched window and watches OkHttp's dispatcher until
 * the network has gone quiet. The text readers either clip to the screen and sort by position, or
 * take every visible view in tree order. tap, search, pick, touch and pull act on views and then
 * settle. Around each test, a fresh BackendServer starts; afterwards it is stopped, the city
 * config cleared and the base-URL property removed.
 */
package com.cydetec.cadesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cydetec.backend.BackendServer;
import com.cydetec.cadesk.manager.CityConfigManager;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.router2.Router;
import com.ke.host.HostPageActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Response;

/**
 * The host's part under Robolectric, for the start and the screen tests: it launches the activity
 * that a route or a screen starts, waits until the network has answered and the main looper is idle,
 * and reads what a screen shows. A screen test extending it has the backend stand-in running.
 */
public abstract class Host {

    /** The activities launched here, whose windows each step of settle draws, as a display does. */
    private static final List<Activity> SHOWN = new ArrayList<>();

    /**
     * Started anew for each test by startBackend, and read by stopBackend.
     */
    protected BackendServer server;

    /**
     * A caller's way of starting its next screen from a given activity, used by open(Starter).
     */
    public interface Starter {
        void start(Activity from);
    }

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start();
    }

    @After
    public void stopBackend() {
        server.stop();
        CityConfigManager.getInstance().setConfig(null); // the next test's home reads its user's city again
        System.clearProperty(BackendServer.BASE_URL_PROPERTY);
    }

    /** Opens route through the plug-in's Router, as the host does, and launches the activity it starts. */
    public static Activity open(String route) {
        // Navigating from the application, a context that is not an Activity, leaves the started
        // Intent on the application's shadow, where getNextStartedActivity picks it up; false
        // means nothing resolved the route.
        if (!Router.create(route).navigate(RuntimeEnvironment.getApplication())) {
            throw new IllegalStateException("no activity for " + route);
        }
        return launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Runs a caller's start from a host page, as the caller's screen does, and launches the activity it asked for. */
    public static <A extends Activity> A open(Starter starter) {
        // A new host page, brought to resumed by setup, serves as the caller so that its shadow
        // records what the starter launches.
        Activity page = Robolectric.buildActivity(HostPageActivity.class).setup().get();
        starter.start(page);
        return next(page);
    }

    /** Launches the activity that from started last (for a result or not). */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A next(Activity from) {
        // Taking the recorded start consumes it, so the next call sees the following one; null
        // fails with the page's name.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", intent);
        return (A) launch(intent);
    }

    public static Activity launch(Intent intent) {
        try {
            // Needs an explicit Intent: the class is loaded from the component name, and
            // asSubclass throws if it is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Each test runs under a new application, so a first shown activity from another
            // application marks the list as left over.
            if (!SHOWN.isEmpty() && SHOWN.get(0).getApplication() != activity.getApplication()) {
                SHOWN.clear(); // a test before this one showed them
            }
            SHOWN.add(activity);
            // Settling after setup lets the new screen's first requests and drawing finish before
            // the test reads it.
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper, its clock moving on in steps of 100 ms, each ending in a frame drawn
     * (scrolls and animations move on as they draw), until no request of the plug-in has been in
     * flight for a second.
     */
    public static void settle() {
        Dispatcher dispatcher = client().dispatcher();
        // A ten-second wall-clock cap ends the loop even if requests never stop; settle then
        // simply returns.
        long end = System.currentTimeMillis() + 10000;
        int quiet = 0;
        // quiet counts consecutive idle steps, and any request in flight resets it; for example, a
        // request still running at step 4 leaves quiet at 0, then steps 5 to 14 count 1 to 10 and
        // the loop ends.
        while (quiet < 10 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Activity activity : SHOWN) {
                View decor = activity.getWindow().getDecorView();
                // Only attached windows that have been laid out are drawn, because a zero width or
                // height would make createBitmap throw.
                if (decor.isAttachedToWindow() && decor.getWidth() > 0) {
                    // a frame's time, which view animations read as they draw
                    ReflectionHelpers.setField(ReflectionHelpers.getField(decor, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
                    // Drawing into a throwaway bitmap is what moves on the scrolls and animations
                    // that advance as they draw.
                    decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
                }
            }
            if (dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0) {
                quiet++;
            } else {
                quiet = 0;
                try {
                    // Requests run on OkHttp's own threads, so a short real sleep gives them time
                    // that advancing the looper clock alone would not.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and stops settling, so the caller can see the
                    // interrupt.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    /** Hands the finished child's result back to the caller that started it. */
    public static void handBack(Activity caller, Activity child) {
        // The child's launching Intent serves as the request, so the caller's shadow can match it
        // to the startActivityForResult that made it.
        shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Types key into a search screen's box and searches. */
    public static void search(Activity screen, String key) {
        EditText box = screen.findViewById(R.id.et_search);
        box.setText(key);
        // IME_ACTION_DONE fires the box's editor-action listener, as the keyboard's action key
        // would.
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle();
    }

    /** Taps the view with the given id that holds text. */
    public static void tap(Activity screen, String text, int id) {
        // The window is laid out at phone size first so that lists have bound their rows before
        // the text is searched.
        shown(screen);
        // Takes the first view showing exactly the text and climbs its parents until one has the
        // id; an id that no ancestor has runs past the root and throws.
        View v = withText(screen.getWindow().getDecorView(), text).get(0);
        while (v.getId() != id) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
    }

    /** The texts that show on screen under root (within its bounds), top to bottom, then left to right. */
    public static List<String> texts(View root) {
        return textsOf(views(root, true));
    }

    /** The texts of the visible views under root, wherever they lie, in the views' order. */
    public static List<String> shownUnder(View root) {
        return textsOf(views(root, false));
    }

    private static List<String> textsOf(List<TextView> views) {
        List<String> texts = new ArrayList<>();
        for (TextView view : views) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    /**
     * The visible views under root that show a text: if onScreen, those within root's bounds and
     * their clipping parents', top to bottom, then left to right; else all, in the views' order.
     */
    private static List<TextView> views(View root, boolean onScreen) {
        List<TextView> views = new ArrayList<>();
        int[] at = at(root);
        // When onScreen is set, the clip starts as root's own rectangle in screen coordinates;
        // null means no clipping at all.
        collect(root, onScreen ? new Rect(at[0], at[1], at[0] + root.getWidth(), at[1] + root.getHeight()) : null, views);
        if (onScreen) {
            // Sorts by screen y, with x breaking ties; for example, views at (0,50), (300,10) and
            // (0,10) come out as (0,10), (300,10), (0,50).
            views.sort(Comparator.comparingInt((TextView v) -> at(v)[1]).thenComparingInt(v -> at(v)[0]));
        }
        return views;
    }

    private static void collect(View view, Rect clip, List<TextView> into) {
        Rect rect = null;
        if (clip != null) {
            int[] at = at(view);
            rect = new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
            // intersect shrinks rect to the overlap with the clip, and a view wholly outside it,
            // or left with zero size, is dropped along with its whole subtree.
            if (!rect.intersect(clip) || rect.isEmpty()) {
                return;
            }
        }
        // An invisible or gone view hides its children too, so its subtree is skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Texts that are only whitespace are left out; buttons and edit texts count, being
        // TextViews.
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            into.add((TextView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            // A parent that clips its children narrows the clip to its own visible rectangle; one
            // that doesn't passes its own clip on, so children drawn outside it still count.
            collect(((ViewGroup) view).getChildAt(i), clip == null || !((ViewGroup) view).getClipChildren() ? clip : rect, into);
        }
    }

    private static int[] at(View view) {
        int[] at = new int[2];
        // Screen coordinates let views in different parents be compared directly.
        view.getLocationOnScreen(at);
        return at;
    }

    /** The visible views under root showing exactly text, wherever they lie. */
    public static List<TextView> withText(View root, String text) {
        List<TextView> found = new ArrayList<>();
        for (TextView view : views(root, false)) {
            if (view.getText().toString().equals(text)) {
                found.add(view);
            }
        }
        return found;
    }

    /** The first visible view under root showing exactly text, or null. */
    public static TextView findText(View root, String text) {
        List<TextView> found = withText(root, text);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The first view on screen under root showing exactly text, or null. */
    public static TextView find(View root, String text) {
        for (TextView view : views(root, true)) {
            if (view.getText().toString().equals(text)) {
                return view;
            }
        }
        return null;
    }

    /** Lays root out on a phone-sized window (720 px wide). */
    private static View layOut(View root, int height, int mode) {
        // The width is exactly 720, while the height spec comes from the caller: EXACTLY for
        // screens, and AT_MOST for dialogs so they wrap their content.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, mode));
        // layout uses the measured height, which under EXACTLY is the height that was asked for.
        root.layout(0, 0, 720, root.getMeasuredHeight());
        return root;
    }

    /** The texts of the screen laid out on a phone-sized window. */
    public static List<String> shown(Activity screen) {
        return shown(screen, 1280);
    }

    public static List<String> shown(Activity screen, int height) {
        return shownUnder(layOut(screen.getWindow().getDecorView(), height, View.MeasureSpec.EXACTLY));
    }

    /** Settles until the screen, laid out tall enough for every row of its lists, shows text; its texts. */
    public static List<String> awaitTall(Activity screen, String text) {
        // Five rounds, each a settle of up to ten seconds, before failing.
        for (int i = 0; i < 5; i++) {
            settle();
            // At 30000 px, a list measured to the window lays out rows for every item that fits,
            // where 1280 px would hold only the first screenful.
            List<String> texts = shown(screen, 30000);
            if (texts.contains(text)) {
                return texts;
            }
        }
        throw new AssertionError("no view shows \"" + text + "\"");
    }

    /** Runs the main looper until the screen holds a visible view showing text. */
    public static TextView awaitText(Activity screen, String text) {
        long end = System.currentTimeMillis() + 5000;
        do {
            // Runs only what is already due; unlike settle, it leaves the looper clock where it
            // is, so delayed posts stay pending.
            shadowOf(Looper.getMainLooper()).idle();
            TextView found = findText(screen.getWindow().getDecorView(), text);
            if (found != null) {
                return found;
            }
            SystemClock.sleep(10);
        } while (System.currentTimeMillis() < end);
        // The failure message lists every visible text, to show what the screen held instead.
        throw new AssertionError("no view shows \"" + text + "\" in " + shownUnder(screen.getWindow().getDecorView()));
    }

    /** The first shown text view whose text holds part, once the screen shows one. */
    public static TextView awaitContaining(Activity screen, String part) {
        // Up to 100 rounds of reading and settling; the match comes back as the view showing that
        // whole text anywhere under the window.
        for (int i = 0; i < 100; i++) {
            for (String text : shown(screen)) {
                if (text.contains(part)) return withText(screen.getWindow().getDecorView(), text).get(0);
            }
            settle();
        }
        throw new AssertionError(part + " not in " + shown(screen));
    }

    /** Settles until the screen shows the first of texts, then asserts that it shows each (in some text). */
    public static void assertShows(Activity screen, String... texts) {
        // Only the first text is waited for, over up to five settles, and the rest must already
        // show by then; matching looks inside the list's string form, so part of a view's text is
        // enough.
        for (int i = 0; i < 5 && !shown(screen).toString().contains(texts[0]); i++) {
            settle();
        }
        String all = shown(screen).toString();
        for (String text : texts) {
            assertTrue(text + " not in " + all, all.contains(text));
        }
    }

    /** The window of the screen's newest dialog fragment, laid out on a phone-sized window. */
    public static View lastDialog(FragmentActivity screen) {
        View dialog = null;
        // The last dialog fragment in the manager's order that has a dialog wins.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                dialog = ((DialogFragment) f).getDialog().getWindow().getDecorView();
            }
        }
        assertNotNull("no dialog shown", dialog);
        // AT_MOST lets the dialog window take only the height its content needs, up to 1280.
        return layOut(dialog, 1280, View.MeasureSpec.AT_MOST);
    }

    /** The list row that view sits in. */
    public static View item(View view) {
        // Climbs until the parent is a RecyclerView; a view that is in no list runs past the root
        // and throws.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Settles, then taps the list row showing text in the screen's newest dialog, and settles. */
    public static void pick(Activity screen, String text) {
        settle();
        // The screen must be a FragmentActivity; the row clicked holds the first view in the
        // dialog that shows exactly the text.
        item(withText(lastDialog((FragmentActivity) screen), text).get(0)).performClick();
        settle();
    }

    /** Taps the detail's operation showing label: its button in the bar, or else the row in the dialog that "更多" opens. */
    public static void more(Activity detail, String label) {
        // The operation bar is searched first, and only when no view there shows the label does
        // the helper turn to the dialog.
        View button = findText(detail.findViewById(R.id.operate_container), label);
        if (button == null) {
            // awaitText waits up to five seconds for the button to show.
            awaitText(detail, "更多").performClick();
            pick(detail, label);
        } else {
            button.performClick();
            settle();
        }
    }

    /** Album pictures handed back to the screen. */
    public static Intent pictures(Activity screen, String... names) throws IOException {
        ArrayList<String> paths = new ArrayList<>();
        for (String name : names) {
            File picture = new File(screen.getCacheDir(), name);
            try (OutputStream out = new FileOutputStream(picture)) {
                // Each picture is a real 8 by 8 PNG in the screen's cache dir, so code that reads
                // the file finds an image it can decode.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(picture.getPath());
        }
        // The paths go under the extra key data as an ArrayList of strings.
        return new Intent().putExtra("data", paths);
    }

    /** Runs the main looper, its clock moving on in steps of 100 ms, until done. */
    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!done.call()) {
            // Fails once five seconds of real time pass without done answering true.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // A last idle runs whatever became due during the final step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static RecyclerView list(Fragment f) {
        // The fragment's view must already exist, and the list is the view with id recycler_view.
        return f.getView().findViewById(R.id.recycler_view);
    }

    /** The view id (0: the whole row) of the row at position, scrolled into place. */
    public static View rowView(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        // A list that has not been laid out has zero width, so 720, the width layOut uses, takes
        // its place.
        int width = list.getWidth() > 0 ? list.getWidth() : 720;
        // Measuring and laying out right after scrollToPosition makes the list bind the row at
        // that position now instead of on a later frame.
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        list.layout(list.getLeft(), list.getTop(), list.getLeft() + width, list.getTop() + list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        // id 0 returns the row itself; any other id gives null when the row has no such view.
        return id == 0 ? holder.itemView : holder.itemView.findViewById(id);
    }

    /** What call answers a presenter's callback with (null when it failed), once it has come. */
    @SuppressWarnings("unchecked")
    public static <T> T answer(HttpCall<T> call) {
        // A one-slot array lets the anonymous callback store the result where the enclosing method
        // can read it.
        final Object[] answer = new Object[1];
        call.enqueue(new LinkCallbackAdapter<T>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onResponse(T result, Response<?> response, Throwable t) {
                answer[0] = result;
            }
        });
        // If no answer has arrived by the time settle returns, null comes back, the same as for a
        // failure.
        settle();
        return (T) answer[0];
    }

    /** The data of a call that must succeed. */
    public static <D> D data(HttpCall<Result<D>> call) {
        Result<D> result = answer(call);
        // A non-zero errno fails the test with result.error as its message; a null result throws a
        // NullPointerException before that.
        assertEquals(result.error, 0, result.errno);
        return result.data;
    }

    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Reads the toast's text from its tv_toast view; null when no toast was shown.
        return toast == null ? null : ((TextView) toast.getView().findViewById(com.cydetec.ui.R.id.tv_toast)).getText().toString();
    }

    /** A finger's touch on view and its lift, then settles (a wheel then stops on the row under it). */
    public static void touch(View view) {
        long time = SystemClock.uptimeMillis();
        // Down and up 50 ms apart at (10,10) in the view's own coordinates, which a click handler
        // reads as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        settle();
    }

    /** Pulls down on view by a finger's drag of 600 px, then lets go, and settles. */
    public static void pull(View view) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Twelve moves from y 60 to 610 in steps of 50, each 50 ms after the last, carry the
        // finger 600 px from the down at y 10.
        for (int y = 60; y <= 610; y += 50) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 700, MotionEvent.ACTION_UP, 10, 610, 0));
        // Children that are animating just after the release are noted before settle, because
        // their animation is cleared once it ends.
        List<View> animated = new ArrayList<>();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (((ViewGroup) view).getChildAt(i).getAnimation() != null) {
                animated.add(((ViewGroup) view).getChildAt(i));
            }
        }
        settle();
        // Robolectric runs a view animation to its end without telling the view, as a display's frame does
        for (View child : animated) {
            // A child whose animation is gone has finished it, so onAnimationEnd is called to run
            // the view's end-of-animation work.
            if (child.getAnimation() == null) {
                ReflectionHelpers.callInstanceMethod(child, "onAnimationEnd");
            }
        }
        settle();
    }

    /** Draws the activity's window into a PNG. */
    public static void screenshot(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // The window must be laid out, since a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = file.getAbsoluteFile().getParentFile();
        // Missing parent directories are made first, and a failed mkdirs is reported as an
        // IOException.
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
            // Reads ServiceGenerator's private static CLIENT field by reflection; if the field is
            // renamed, every settle fails with an IllegalStateException.
            Field field = ServiceGenerator.class.getDeclaredField("CLIENT");
            field.setAccessible(true);
            return (OkHttpClient) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
