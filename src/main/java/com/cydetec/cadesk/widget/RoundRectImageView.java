/*
 * Clips the picture to a rounded rectangle that covers the whole view. setRadius stores the radii
 * in pixels. Each draw rebuilds the clip path from the current size and those radii, saves the
 * canvas, clips it, lets the image draw, then restores the canvas so the clip does not reach later
 * drawing.
 */
package com.cydetec.cadesk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * An ImageView whose picture is clipped to a rectangle with rounded corners (the slide show's
 * pages).
 */
public class RoundRectImageView extends ImageView {

    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    /**
     * In pixels. Both stay zero until setRadius is called, which gives square corners.
     */
    private float mRadiusX;
    private float mRadiusY;

    public RoundRectImageView(Context context) {
        super(context);
    }

    /**
     * Corner radii in dp, horizontal and vertical.
     */
    public void setRadius(float rx, float ry) {
        float density = getResources().getDisplayMetrics().density;
        // e.g. 8dp at density 2 becomes 16px.
        mRadiusX = rx * density;
        mRadiusY = ry * density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on each draw, so a change of view size needs no separate handling.
        mRect.set(0, 0, getWidth(), getHeight());
        mClipPath.reset();
        mClipPath.addRoundRect(mRect, mRadiusX, mRadiusY, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
