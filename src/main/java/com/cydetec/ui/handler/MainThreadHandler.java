/*
 * Posts and cancels Runnables on the main looper through one lazily created Handler, tagging each
 * message with a token so it can be removed later. Every post goes through postDelayed, which
 * stores the token as the message's obj. The cancel methods rebuild the same token and ask the
 * Handler to drop matching messages. Number and CharSequence tags become interned strings on both
 * sides, so an equal tag passed later as a new object still finds its messages.
 */
package com.cydetec.ui.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 主线程的一些 Handler 工具封装
 */
public class MainThreadHandler {

    private static Handler sHandler;

    private static Handler getHandler() {
        // Double-checked lazy creation: the outer test avoids locking once the Handler exists, and
        // the inner test stops two threads that both saw null from each creating a Handler.
        if (sHandler == null) {
            synchronized (MainThreadHandler.class) {
                if (sHandler == null) {
                    sHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return sHandler;
    }

    /**
     * 使用默认的tag投递runnable
     *
     * @param runnable A runnable.
     */
    public static void post(Runnable runnable) {
        if (runnable == null) {
            throw new IllegalArgumentException("runnable is null");
        }
        // The runnable's hash code becomes the tag, and cancelRunnable derives the same tag, so
        // the pair can find each other.
        post(runnable.hashCode(), runnable);
    }

    /**
     * 投递runnable
     *
     * @param tag      A special tag.
     * @param runnable A runnable.
     */
    public static void post(Object tag, Runnable runnable) {
        postDelayed(tag, runnable, 0);
    }

    public static void postAtFrontOfQueue(Runnable runnable) {
        if (runnable == null) {
            throw new IllegalArgumentException("runnable is null");
        }
        getHandler().postAtFrontOfQueue(runnable);
    }

    /**
     * 投递一个延迟的runnable
     *
     * @param tag         A special tag.
     * @param runnable    A runnable.
     * @param delayMillis The delay in milliseconds before the {@link Message} is delivered.
     */
    public static void postDelayed(Object tag, Runnable runnable, long delayMillis) {
        if (tag == null) {
            throw new IllegalArgumentException("tag is null");
        }
        if (runnable == null) {
            throw new IllegalArgumentException("runnable is null");
        }
        // Negative delays are clamped to zero, so they are delivered immediately.
        if (delayMillis <= 0) {
            delayMillis = 0;
        }

        // The Handler matches tokens by reference, so equal values must become one object. For
        // example, tag 42 at post time and a new Integer 42 at cancel time both become the
        // interned string "42". Any other tag type must be the very same instance when cancelling.
        Object obj = (tag instanceof Number || tag instanceof CharSequence) ? tag.toString().intern() : tag;
        Message message = Message.obtain(getHandler(), runnable);
        message.obj = obj;
        getHandler().sendMessageDelayed(message, delayMillis);
    }

    /**
     * 取消某个runnable
     *
     * @param runnable A runnable.
     */
    public static void cancelRunnable(Runnable runnable) {
        if (runnable == null) {
            throw new IllegalArgumentException("runnable is null");
        }

        cancelSpecificRunnable(runnable.hashCode(), runnable);
    }

    /**
     * 取消某个runnable
     *
     * @param tag      A special tag.
     * @param runnable A runnable.
     */
    public static void cancelSpecificRunnable(Object tag, Runnable runnable) {
        if (tag == null) {
            throw new IllegalArgumentException("tag is null");
        }
        if (runnable == null) {
            throw new IllegalArgumentException("runnable is null");
        }
        Object obj = (tag instanceof Number || tag instanceof CharSequence) ? tag.toString().intern() : tag;
        getHandler().removeCallbacks(runnable, obj);
    }

    /**
     * 取消此tag下所有runnable
     *
     * @param tag A special tag.
     */
    public static void cancelAllRunnables(Object tag) {
        if (tag == null) {
            throw new IllegalArgumentException("tag is null");
        }
        Object obj = (tag instanceof Number || tag instanceof CharSequence) ? tag.toString().intern() : tag;
        getHandler().removeCallbacksAndMessages(obj);
    }


}
