package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Intent;

import com.ke.host.HostPageActivity;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Opens a screen the way its callers do: their start method from a host page, then the Intent it sent. */
final class ScreenOpener {

    interface Starter {
        void start(Activity from);
    }

    private ScreenOpener() {
    }

    static <T extends Activity> T open(Class<T> screen, Starter starter) {
        Activity host = Robolectric.buildActivity(HostPageActivity.class).setup().get();
        starter.start(host);
        Intent sent = Shadows.shadowOf(host).getNextStartedActivity();
        if (!screen.getName().equals(sent.getComponent().getClassName())) {
            throw new AssertionError("started " + sent.getComponent().getClassName());
        }
        T activity = Robolectric.buildActivity(screen, sent).setup().get();
        settle();
        return activity;
    }

    /** Lets the backend's answers (OkHttp threads, then the main looper) arrive, and a second of the screens' delays pass. */
    static void settle() {
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
