/*
 * Draws a rectangular frame as four straight lines, one per side, each with its own stroke width,
 * all in one paint that starts anti-aliased, dithered and in the gray parsed into color. Every
 * setter stores its value and calls invalidateSelf so the host redraws. draw reads the bounds anew
 * on each call, so the frame follows the drawable's size.
 */
package com.cydetec.cadesk.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class FrameDrawable extends Drawable {

    private int color = Color.parseColor("#D2D2D2");
    private Paint paint;
    private int leftWidth;
    private int topWidth;
    private int rightWidth;
    private int bottomWidth;

    public FrameDrawable(int leftWidth, int topWidth, int rightWidth, int bottomWidth) {
        this.leftWidth = leftWidth;
        this.topWidth = topWidth;
        this.rightWidth = rightWidth;
        this.bottomWidth = bottomWidth;
        init();
    }

    public FrameDrawable(int width) {
        this(width, width, width, width);
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(color);
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
        invalidateSelf();
    }

    public void setLeftWidth(int leftWidth) {
        this.leftWidth = leftWidth;
        invalidateSelf();
    }

    public void setTopWidth(int topWidth) {
        this.topWidth = topWidth;
        invalidateSelf();
    }

    public void setRightWidth(int rightWidth) {
        this.rightWidth = rightWidth;
        invalidateSelf();
    }

    public void setBottomWidth(int bottomWidth) {
        this.bottomWidth = bottomWidth;
        invalidateSelf();
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
        invalidateSelf();
    }

    /**
     * Strokes are centered on each edge, so half of each width falls outside the bounds: a
     * topWidth of 4 paints y from -2 to 2. Lines start at the canvas origin and use only the
     * bounds' width and height. Left is drawn last, so it paints over the corners it shares with
     * top and bottom.
     */
    @Override
    public void draw(Canvas canvas) {
        paint.setStrokeWidth(topWidth);
        canvas.drawLine(0, 0, getBounds().width(), 0, paint);

        paint.setStrokeWidth(rightWidth);
        canvas.drawLine(getBounds().width(), 0, getBounds().width(), getBounds().height(), paint);

        paint.setStrokeWidth(bottomWidth);
        canvas.drawLine(0, getBounds().height(), getBounds().width(), getBounds().height(), paint);

        paint.setStrokeWidth(leftWidth);
        canvas.drawLine(0, 0, 0, getBounds().height(), paint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
