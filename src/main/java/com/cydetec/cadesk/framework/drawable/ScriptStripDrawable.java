/*
 * Draws one bitmap under the selected tab, centred between the indicator's left and right edges
 * and resting on the bottom of the strip.
 */
package com.cydetec.cadesk.framework.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.cydetec.cadesk.framework.R;

public class ScriptStripDrawable extends BaseStripDrawable {
    private Bitmap strip;
    private Rect src;
    private Rect dst;

    public ScriptStripDrawable(View strip) {
        super(strip);
        // Decoded once at construction and reused on every draw.
        this.strip = BitmapFactory.decodeResource(strip.getResources(), R.drawable.tab_selected);
        this.src = new Rect(0, 0, this.strip.getWidth(), this.strip.getHeight());
        this.dst = new Rect();
    }

    @Override
    public void draw(Canvas canvas) {
        int indicatorLeft = getIndicatorLeft();
        int indicatorRight = getIndicatorRight();
        int height = getStripHeight();

        // Draws nothing while the indicator's left edge is negative or its span is empty.
        if (indicatorLeft < 0 || indicatorRight <= indicatorLeft) {
            return;
        }
        // This sum is twice the midpoint. With left 100, right 200 and a bitmap width of 40, it is
        // 300, so dst spans (300-40)/2=130 to 170, centred on 150.
        int center = indicatorLeft + indicatorRight;

        dst.set((center - strip.getWidth()) / 2, height - strip.getHeight(), (center + strip.getWidth()) / 2, height);

        canvas.drawBitmap(strip, src, dst, null);

    }
}
