/*
 * Draws a tab indicator as a filled bar of fixed length and height. The bar is centered
 * horizontally between the indicator left and right positions that BaseStripDrawable supplies, and
 * its bottom edge sits on the strip height.
 */
package com.cydetec.cadesk.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.cydetec.cadesk.framework.drawable.BaseStripDrawable;
import com.cydetec.cadesk.framework.utils.UIUtils;

public class LineStripDrawable extends BaseStripDrawable {
    private Paint paint;
    private int indicatorLen;
    private int indicatorHeight;


    public LineStripDrawable(View parent) {
        this(parent, UIUtils.getPixel(33.0F), UIUtils.getPixel(2.0F));
    }

    public LineStripDrawable(View parent, int indicatorLen, int indicatorHeight) {
        super(parent);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setColor(Color.parseColor("#0984F9"));
        paint.setStrokeWidth(UIUtils.getPixel(3.0F));
        paint.setStrokeCap(Paint.Cap.ROUND);
        this.indicatorLen = indicatorLen;
        this.indicatorHeight = indicatorHeight;
    }

    @Override
    public void draw(Canvas canvas) {
        int left = getIndicatorLeft();
        int right = getIndicatorRight();
        int baseLine = getStripHeight();
        // Skips drawing when left is negative or the span has no width.
        if (left < 0 || right <= left) {
            return;
        }
        int width = right - left;
        // Centers the bar: with left 100, right 200 and indicatorLen 33, width is 100, the offsets
        // are 33 and 66, and the bar spans x 133 to 166. If width is less than indicatorLen, the
        // first offset turns negative and the bar overhangs the span.
        int indicatorOffset = (width - indicatorLen) / 2;
        int stripOffset = (width + indicatorLen) / 2;
        canvas.drawRect(left + indicatorOffset, baseLine - indicatorHeight, left + stripOffset, baseLine, paint);
    }
}
