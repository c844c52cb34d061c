/*
 * Wraps an activity's content view in a SwipeBackLayout whose ViewDragHelper captures only drags
 * that start at the left edge. Call onActivityCreate to build the layout, then call onPostCreate
 * once the content is set, which moves the content into the layout. From then on the drag
 * callbacks clamp the content, settle it and finish the activity.
 */
package com.cydetec.cadesk.framework.swipeback;

import android.app.Activity;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Swipe back: a drag from the left edge moves the screen's content to the right, and the activity
 * finishes when it is let go past a third of the width (or flung right); otherwise it slides back.
 */
public class SwipeBackActivityHelper {

    private final Activity activity;
    private SwipeBackLayout layout;

    public SwipeBackActivityHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builds the layout with the activity passed here, not the one from the constructor, and must
     * run before onPostCreate, which adds the layout to the window.
     */
    public void onActivityCreate(Activity activity) {
        layout = new SwipeBackLayout(activity);
    }

    /**
     * Puts the window's content into the swipe layout, once the content is set.
     */
    public void onPostCreate() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        // Returns early when there is no content yet or it is already wrapped, so a second call
        // does not nest the layout inside itself.
        if (content == null || content == layout) {
            return;
        }
        // A view can have only one parent, so the content leaves the decor before the layout takes
        // it.
        decor.removeView(content);
        layout.addView(content);
        decor.addView(layout);
    }

    public View findViewById(int id) {
        return layout == null ? null : layout.findViewById(id);
    }

    static class SwipeBackLayout extends FrameLayout {
        private final ViewDragHelper dragHelper;

        SwipeBackLayout(final Activity activity) {
            super(activity);
            dragHelper = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {
                @Override
                public boolean tryCaptureView(View child, int pointerId) {
                    // Never captures on a plain touch: only onEdgeDragStarted captures, so touches
                    // away from the left edge reach the content.
                    return false;
                }

                @Override
                public void onEdgeDragStarted(int edgeFlags, int pointerId) {
                    if (getChildCount() > 0) {
                        dragHelper.captureChildView(getChildAt(0), pointerId);
                    }
                }

                @Override
                public int getViewHorizontalDragRange(View child) {
                    return getWidth();
                }

                @Override
                public int clampViewPositionHorizontal(View child, int left, int dx) {
                    // Keeps the content between 0 and the width; on a 1080-pixel screen a drag to
                    // 1200 stops at 1080, and one to -50 stops at 0.
                    return Math.max(0, Math.min(left, getWidth()));
                }

                @Override
                public void onViewReleased(View child, float xvel, float yvel) {
                    // Width 1080 gives a threshold of 360: a slow release at left 400 settles at
                    // 1080, while one at 300 slides back to 0.
                    boolean away = xvel > dragHelper.getMinVelocity() || child.getLeft() > getWidth() / 3;
                    dragHelper.settleCapturedViewAt(away ? getWidth() : 0, 0);
                    // Triggers the redraw whose computeScroll drives the settling.
                    invalidate();
                }

                @Override
                public void onViewDragStateChanged(int state) {
                    // Finishes only once settling ends with the content fully off to the right,
                    // not after it slid back.
                    if (state == ViewDragHelper.STATE_IDLE && getChildCount() > 0 && getChildAt(0).getLeft() >= getWidth()) {
                        activity.finish();
                        activity.overridePendingTransition(0, 0);
                    }
                }
            });
            dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return dragHelper.shouldInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            dragHelper.processTouchEvent(event);
            // Returns true so the rest of the gesture keeps arriving here.
            return true;
        }

        @Override
        public void computeScroll() {
            if (dragHelper.continueSettling(true)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }
}
