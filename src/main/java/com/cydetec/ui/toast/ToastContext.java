/*
 * Makes a view's context lead to a WindowManager whose addView ignores BadTokenException.
 * getApplicationContext wraps the real application context, and that wrapper's getSystemService
 * returns a FixedWindowManager around the real window service for "window" while passing every
 * other name on. Each call builds fresh wrappers, so no state is shared between them.
 */
package com.cydetec.ui.toast;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Region;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Context wrapper whose application context hands out a WindowManager
 * that swallows BadTokenException when the toast window is added.
 */
public class ToastContext extends ContextWrapper {
    public ToastContext(Context base) {
        super(base);
    }

    @Override
    public Context getApplicationContext(){
        // The wrapper reaches whatever asks this context, such as a toast view's getContext(), for
        // its application context.
        return new FixedApplicationContext(getBaseContext().getApplicationContext());
    }

    private static final class FixedApplicationContext extends ContextWrapper {
        public FixedApplicationContext(Context base) {
            super(base);
        }
        @Override
        public Object getSystemService(String name) {
            // "window" is the value of Context.WINDOW_SERVICE, and only that service is replaced.
            if ("window".equals(name)) {
                return new FixedWindowManager((WindowManager) getBaseContext().getSystemService(name));
            } else {
                return super.getSystemService(name);
            }
        }
    }

    private static final class FixedWindowManager implements WindowManager {
        private final WindowManager manager;

        public FixedWindowManager(WindowManager manager) {
            this.manager = manager;
        }

        @Override
        public Display getDefaultDisplay() {
            return manager.getDefaultDisplay();
        }

        @Override
        public void removeViewImmediate(View view) {
            manager.removeViewImmediate(view);
        }

        @Override
        public void addView(View view, ViewGroup.LayoutParams params) {
            // If the window token is rejected, the view is simply not added and no exception
            // reaches the caller. Every other exception still propagates.
            try {
                manager.addView(view, params);
            } catch (WindowManager.BadTokenException ignored) {
            }
        }

        @Override
        public void updateViewLayout(View view, ViewGroup.LayoutParams params) {
            manager.updateViewLayout(view, params);
        }
        @Override
        public void removeView(View view) {
            manager.removeView(view);
        }

        // The two below are abstract in the SDK this builds against; they pass straight through.
        @Override
        public void requestAppKeyboardShortcuts(KeyboardShortcutsReceiver receiver, int deviceId) {
            manager.requestAppKeyboardShortcuts(receiver, deviceId);
        }

        public Region getCurrentImeTouchRegion() {
            return manager.getCurrentImeTouchRegion();
        }
    }
}
