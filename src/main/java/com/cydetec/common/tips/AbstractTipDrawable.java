/*
 * Drawable base with a fixed draw sequence: it skips drawing while invisible, shifts the canvas
 * and calls the two abstract steps. Alpha and color filter requests are ignored, and it always
 * reports itself as translucent, so whatever lies beneath is drawn first.
 */
package com.cydetec.common.tips;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 提示内容的基类：先画背景，再画内容，坐标以自身bounds的左上角为原点
 */
public abstract class AbstractTipDrawable extends Drawable {

    @Override
    public void draw(Canvas canvas) {
        if (!isVisible()) {
            return;
        }
        Rect bounds = getBounds();
        // Saved and restored around the translation, so drawing done after this drawable is not
        // shifted.
        int count = canvas.save();
        canvas.translate(bounds.left, bounds.top);
        drawBackground(canvas);
        drawContent(canvas);
        canvas.restoreToCount(count);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    protected abstract void drawBackground(Canvas canvas);

    protected abstract void drawContent(Canvas canvas);
}
