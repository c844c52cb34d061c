/*
 * Adds timed auto-advance to ScrollViewPager, driven by Handler messages whose what is 100.
 * startSlideShow clears the pending messages and posts one after mDuration. Each delivery moves to
 * the next page, wrapping to 0 after the last, and posts the next message, so the loop runs until
 * stopSlideShow clears the queue. A touch down pauses the loop and an up or cancel restarts it, so
 * no timed page change interrupts a drag.
 */
package com.cydetec.cadesk.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.framework.widget.ScrollViewPager;

import java.lang.ref.WeakReference;

public class SlideShowViewPager extends ScrollViewPager {

    /**
     * The default interval is 1000 ms, in milliseconds.
     */
    private long mDuration = 1 * 1000;

    private boolean mSlideShowEnabled = true;

    private SlideShowHandler mSlideShowHandler = null;

    public SlideShowViewPager(Context context) {
        this(context, null);
    }

    public SlideShowViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSlideShowHandler = new SlideShowHandler(this);
    }

    /**
     * 设置轮播间隔
     *
     * @param duration
     */
    public void setDuration(long duration) {
        // The timer restarts only when the value actually changes and auto-advance is on. The new
        // interval counts from this call.
        if (mDuration != duration) {
            mDuration = duration;
            if (mSlideShowEnabled) {
                startSlideShow();
            }
        }
    }

    /**
     * @return the duration
     */
    public long getDuration() {
        return mDuration;
    }

    /**
     * 设置是否开启轮播
     *
     * @param enabled
     */
    public void setSlideShowEnabled(boolean enabled) {
        if (mSlideShowEnabled != enabled) {
            mSlideShowEnabled = enabled;
            if (mSlideShowEnabled) {
                startSlideShow();
            } else {
                stopSlideShow();
            }
        }
    }

    /**
     * 开始轮播
     */
    public void startSlideShow() {
        // Clearing first keeps at most one advance message pending, however often this is called.
        stopSlideShow();
        if (mSlideShowHandler != null && mSlideShowEnabled) {
            Message msg = Message.obtain();
            msg.what = 100;
            mSlideShowHandler.sendMessageDelayed(msg, mDuration);
        }
    }

    public void stopSlideShow() {
        if (mSlideShowHandler != null) {
            // A null token removes every message and callback on this handler. Each pager owns its
            // own handler, so only this pager's loop stops.
            mSlideShowHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The same handling runs in the intercept path too. Events that a page's child consumes
        // still pause and resume the loop there.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopSlideShow();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                startSlideShow();
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopSlideShow();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                startSlideShow();
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 轮播Handler
     *
     */
    static class SlideShowHandler extends Handler {

        /**
         * The weak reference lets the pager be garbage-collected while a delayed message is still
         * queued. Once it is gone, no new message is posted and the loop ends.
         */
        private WeakReference<SlideShowViewPager> mSlideShowViewPagerRef;

        public SlideShowHandler(SlideShowViewPager slideShowViewPager) {
            this.mSlideShowViewPagerRef = new WeakReference<SlideShowViewPager>(
                    slideShowViewPager);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    SlideShowViewPager slideShowViewPager = mSlideShowViewPagerRef
                            .get();
                    if (slideShowViewPager != null) {
                        // getGlobalVisibleRect writes into r and returns false when the pager is
                        // off screen, so pages do not turn while it is hidden.
                        Rect r = new Rect(0, 0, UIUtils.getScreenWidth(),
                                UIUtils.getScreenHeight());
                        if (slideShowViewPager.getGlobalVisibleRect(r)
                                && slideShowViewPager.getAdapter() != null
                                && slideShowViewPager.getAdapter().getCount() > 0) {
                            // For example, with 4 pages at item 3, the result is (3 + 1) % 4 = 0,
                            // which wraps back to the first page.
                            int i = slideShowViewPager.getCurrentItem() + 1;
                            i %= slideShowViewPager.getAdapter().getCount();
                            slideShowViewPager.setCurrentItem(i);
                        }

                        // The message is reposted even when the pager is hidden or has no pages,
                        // so advancing resumes on its own once it can. Only stopSlideShow or
                        // losing the pager ends the loop.
                        Message newMsg = Message.obtain();
                        newMsg.what = 100;
                        sendMessageDelayed(newMsg,
                                slideShowViewPager.getDuration());
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
