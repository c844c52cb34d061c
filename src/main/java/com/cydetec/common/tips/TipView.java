/*
 * Full-size overlay view that draws its list of tip wrappers on each onDraw, in the order they
 * were added, so later tips paint over earlier ones. Adding, removing and clearing update the list
 * and request a redraw, which the invalidate override lets callers do from any thread.
 */
package com.cydetec.common.tips;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 提示總體展示的view
 */
public class TipView extends View {
    // 所有提示管理類的集合
    private List<TipDrawableWrapper> mDrawables = new ArrayList<>();

    public TipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TipView(Context context) {
        this(context, null);
    }

    public TipView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 绘制所有提示
        for (TipDrawableWrapper wrapper : mDrawables) {
            // Each wrapper draws at the bounds the manager set in overlay coordinates.
            wrapper.draw(canvas);
        }
    }

    @Override
    public void invalidate() {
        // invalidate must be called on the main thread, so other threads use postInvalidate to
        // queue the redraw on the UI thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.invalidate();
        } else {
            super.postInvalidate();
        }
    }

    /**
     * 添加提示
     *
     * @param drawable 提示管理类
     */
    public void addDrawable(TipDrawableWrapper drawable) {
        // Removing first keeps a wrapper that is added twice only once and moves it to the end,
        // where it is drawn on top.
        mDrawables.remove(drawable);
        if (drawable != null) {
            mDrawables.add(drawable);
            invalidate();
        }
    }

    /**
     * 移除提示
     *
     * @param drawable 提示管理类
     */
    public void removeDrawable(TipDrawableWrapper drawable) {
        if (drawable != null) {
            mDrawables.remove(drawable);
            invalidate();
        }
    }

    /**
     * 清除所有的提示
     */
    public void clearDrawables() {
        // An empty list skips the redraw.
        if (!mDrawables.isEmpty()) {
            mDrawables.clear();
            invalidate();
        }
    }
}
