/*
 * Animates a view's height open or shut and turns a marker view in step, using an IExpandView that
 * supplies both views and answers isExpand. toggle is the public entry and picks the private
 * expand or collapse. Each of those measures the target's natural height, animates the layout
 * height between zero and that height, and calls expand or collapse on the IExpandView after
 * starting the animator.
 */
package com.cydetec.cadesk.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.cadesk.interfaces.IExpandView;

public class ExpandUtils {
    /**
     * Throws so the class cannot be instantiated, even through reflection.
     */
    private ExpandUtils() {
        throw new AssertionError("no instance");
    }

    /**
     * 展开
     */
    private static void expand(final IExpandView expandable, long duration) {
        if (expandable == null) {
            return;
        }
        final View target = expandable.collapseView();
        // Returns early while a view Animation is attached to the target.
        if (target == null || target.getAnimation() != null) {
            return;
        }
        final View markView = expandable.markView();
        // Measured before animating because the target may currently have height 0; this is the
        // height the expansion grows to.
        final int measuredHeight = getMeasuredHeight(target);
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator valueAnimator) {
                final float rate = (float) valueAnimator.getAnimatedValue();
                final ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
                // Height scales with the animated fraction; for example, a natural height of 400
                // px at rate 0.25 gives 100.
                layoutParams.height = (int) (measuredHeight * rate);
                target.setLayoutParams(layoutParams);
                if (markView != null) {
                    // The marker turns from 180 to 360 degrees and ends in the same pose as 0,
                    // which is where collapse starts.
                    markView.setRotation(180 + 180 * rate);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                final ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
                // Once the view is open, wrap_content replaces the fixed pixel height so later
                // content changes resize it.
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                target.requestLayout();
            }
        });
        animator.start();
        expandable.expand();
    }

    /**
     * 折叠
     */
    private static void collapse(final IExpandView expandable, long duration) {
        if (expandable == null) {
            return;
        }
        final View target = expandable.collapseView();
        if (target == null || target.getAnimation() != null) {
            return;
        }
        final View markView = expandable.markView();
        final int measuredHeight = getMeasuredHeight(target);
        // Runs from 1 to 0 and adds no end listener, so the target is left with a fixed height of
        // 0.
        ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                final float rate = (float) valueAnimator.getAnimatedValue();
                final ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
                layoutParams.height = (int) (measuredHeight * rate);
                target.setLayoutParams(layoutParams);
                if (markView != null) {
                    // The marker turns from 0 to 180 degrees as rate falls.
                    markView.setRotation(180 * (1 - rate));
                }
            }
        });
        animator.start();
        expandable.collapse();
    }

    public static void toggle(final IExpandView expandable) {
        // The default duration is 300 ms.
        toggle(expandable, 300);
    }

    public static void toggle(final IExpandView expandable, long duration) {
        if (expandable == null) {
            return;
        }
        final View target = expandable.collapseView();
        if (target == null || target.getAnimation() != null) {
            return;
        }
        if (expandable.isExpand()) {
            collapse(expandable, duration);
            expandable.collapse();
        } else {
            expand(expandable, duration);
            expandable.expand();
        }
    }

    private static int getMeasuredHeight(View view) {
        // UNSPECIFIED lets the view report its full content height regardless of its parent's
        // bounds.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredHeight();
    }
}
