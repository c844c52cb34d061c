/*
 * Forwards drawing, bounds, visibility and intrinsic size to one wrapped tip drawable, falling
 * back to the base class when it wraps null. The manager keeps one wrapper per anchor and
 * positions it, and the overlay draws it, so the wrapped drawable itself receives the bounds
 * computed by Gravity.apply.
 */
package com.cydetec.common.tips;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * 继承AbstractTipDrawable,做管理的封装
 */
public class TipDrawableWrapper extends AbstractTipDrawable {
    private AbstractTipDrawable mDrawable;

    /**
     * 构造函数
     *
     * @param drawable 被封装的提示内容类
     */
    public TipDrawableWrapper(AbstractTipDrawable drawable) {
        this.mDrawable = drawable;
    }

    /**
     * super.draw is not called, so the empty hooks below do no drawing for this wrapper.
     */
    @Override
    public void draw(Canvas canvas) {
        if (mDrawable != null) {
            mDrawable.draw(canvas);
        }
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        if (mDrawable != null) {
            mDrawable.setBounds(left, top, right, bottom);
        }
    }

    @Override
    public void setBounds(Rect bounds) {
        if (mDrawable != null) {
            mDrawable.setBounds(bounds);
        }
    }

    /**
     * Returns the wrapped drawable's answer, which reports whether its visibility changed.
     */
    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        if (mDrawable != null) {
            return mDrawable.setVisible(visible, restart);
        } else {
            return super.setVisible(visible, restart);
        }
    }

    /**
     * Intrinsic size of the wrapped drawable is what Gravity.apply uses as the tip's box size.
     */
    @Override
    public int getIntrinsicWidth() {
        if (mDrawable != null) {
            return mDrawable.getIntrinsicWidth();
        }
        return super.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        if (mDrawable != null) {
            return mDrawable.getIntrinsicHeight();
        }
        return super.getIntrinsicHeight();
    }

    @Override
    protected void drawBackground(Canvas canvas) {
        // nothing to do
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // nothing to do
    }
}
