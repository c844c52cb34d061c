/*
 * On API level 25 and below, builds toasts on the framework's transient_notification layout. On
 * each show, it also wraps the toast's internal show step so that exceptions thrown inside it are
 * printed instead of propagating. makeText finds the layout and message ids by reflection and
 * falls back to a plain Toast on any failure. show calls tryToHack, which reads the inherited mTN
 * object and replaces its mShow Runnable, or failing that its Handler's callback, using the
 * reflective field helpers at the end of the class.
 */
package com.cydetec.ui.toast;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class ToastCompat extends Toast {
    private static final String TAG = ToastCompat.class.getSimpleName();
    private static final String LAYOUT_TRANSIENT_NOTIFICATION = "transient_notification";
    private static final String METHOD_GET_IDENTIFIER = "getIdentifier";
    private static final String PACKAGE_NAME = "android";
    private static final String ID_MESSAGE = "message";

    public ToastCompat(Context context) {
        super(context);
    }

    public static Toast makeText(Context context, CharSequence text, int duration){
        if(checkIfNeedToHack()){
            try{
                final ToastCompat toast = new ToastCompat(context);
                LayoutInflater mLayoutInflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final ClassLoader classLoader = context.getClassLoader();
                final Resources resources = context.getResources();
                final String className = resources.getClass().getName();
                // getIdentifier is called reflectively on the runtime Resources class. If the
                // lookup fails and returns null, the Integer unboxing below throws, and the catch
                // turns that into the plain-Toast fallback.
                final Object iLayout = ReflectUtils.invokeMethodNonE(classLoader, className, METHOD_GET_IDENTIFIER, resources,
                        new Class[]{String.class, String.class, String.class}, LAYOUT_TRANSIENT_NOTIFICATION, "layout", PACKAGE_NAME);
                final Object iMessage = ReflectUtils.invokeMethodNonE(classLoader, className, METHOD_GET_IDENTIFIER, resources,
                        new Class[]{String.class, String.class, String.class}, ID_MESSAGE, "id", PACKAGE_NAME);
                final View mView = mLayoutInflate.inflate((Integer) iLayout, null);
                final TextView mTextView = (TextView) mView.findViewById((Integer) iMessage);
                if (mView == null || mTextView == null) {
                    // If the inflated layout has no message TextView, a standard Toast is returned
                    // instead of a ToastCompat.
                    return Toast.makeText(context, text, duration);
                }
                SensitiveDataMonitor.monitor(text);
                mTextView.setText(text);
                toast.setView(mView);
                toast.setDuration(duration);
                return toast;
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
        return Toast.makeText(context, text, duration);
    }

    @Override
    public void show() {
        // Wrapping is redone on every call, so each show wraps whatever mShow holds at that
        // moment, including an earlier wrapper.
        if(checkIfNeedToHack()){
            tryToHack();
        }
        super.show();
    }

    protected static boolean checkIfNeedToHack() {
        return Build.VERSION.SDK_INT <= 25;
    }

    private void tryToHack() {
        try {
            // getDeclaredField starts at ToastCompat and walks upward, so an inherited mTN field
            // is still found.
            Object obj = getFieldValue(this, "mTN");
            if (obj != null) {
                boolean result = false;
                Object tmp = getFieldValue(obj, "mShow");
                // First choice: replace the mShow Runnable with a wrapper that catches anything
                // its run throws.
                if (tmp != null && tmp instanceof Runnable) {
                    result = setFieldValue(obj, "mShow", new InternalRunnable((Runnable) tmp));
                }
                // Fallback, used when mShow is absent or cannot be set: install a callback on
                // mHandler so that messages reaching it are handled inside a try block.
                if (!result) {
                    tmp = getFieldValue(obj, "mHandler");
                    if (tmp != null && tmp instanceof Handler) {
                        result = setFieldValue(tmp, "mCallback", new InternalHandlerCallback((Handler) tmp));
                    }
                }
                if (!result) {
                    Log.e(TAG, "tryToHack error.");
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private class InternalRunnable implements Runnable {
        private final Runnable mRunnable;

        public InternalRunnable(Runnable runnable) {
            mRunnable = runnable;
        }

        public void run() {
            try {
                mRunnable.run();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private class InternalHandlerCallback implements Handler.Callback {
        private final Handler mHandler;

        public InternalHandlerCallback(Handler handler) {
            mHandler = handler;
        }

        @Override
        public boolean handleMessage(Message msg) {
            try {
                mHandler.handleMessage(msg);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Returning true tells the Handler the message is done, so its own handleMessage does
            // not run a second time after the delegated call.
            return true;
        }
    }

    private static boolean setFieldValue(Object object, String fieldName, Object fieldValue) {
        Field field = getDeclaredField(object, fieldName);
        if (field == null) {
            return false;
        }
        try {
            // Reflection cannot set a final field, so the FINAL bit is first cleared in the Field
            // object's accessFlags field. Any failure here or below returns false.
            if (Modifier.isFinal(field.getModifiers())) {
                Field field2 = Field.class.getDeclaredField("accessFlags");
                field2.setAccessible(true);
                field2.setInt(field, field.getModifiers() & ~Modifier.FINAL);
            }

            if (!field.isAccessible()) {
                field.setAccessible(true);
            }
            field.set(object, fieldValue);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static Object getFieldValue(Object object, String fieldName) {
        return getFieldValue(object, getDeclaredField(object, fieldName));
    }

    private static Object getFieldValue(Object object, Field field) {
        // A null result means either that no such field exists or that the read failed. Callers
        // cannot tell these cases from a field that actually holds null.
        if (field == null) {
            return null;
        }
        try {
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }
            return field.get(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static Field getDeclaredField(Object object, String fieldName) {
        // Searches the runtime class and each superclass up to, but not including, Object. The
        // first declaration found wins, and null means no class declares the name.
        Class<?> cls = object.getClass();
        while (cls != Object.class) {
            try {
                return cls.getDeclaredField(fieldName);
            } catch (NoSuchFieldException localNoSuchFieldException) {
                cls = cls.getSuperclass();
            }
        }
        return null;
    }
}
