/*
 * Draws a light grey right-angle connector. A dotted line runs down the right edge, turns left
 * along the bottom and ends at a small filled triangle that points left from the bottom-left
 * corner. Sizes come from UIUtils.getPixel.
 */
package com.cydetec.cadesk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.cydetec.cadesk.framework.utils.UIUtils;

/**
 * 功能描述：直角线型箭头
 *
 */
public class RightAngleArrowView extends View {

    /**
     * This is the arrowhead's horizontal size. The line stops this far from the left edge, where
     * the triangle's base sits.
     */
    private float mTriangleHeight = UIUtils.getPixel(4.0F);
    /**
     * This is the arrowhead's vertical size. The line runs at height minus half of it, which lines
     * it up with the tip.
     */
    private float mTriangleLength = UIUtils.getPixel(4.0F);
    private Paint mLinePaint;
    private Paint mTrianglePaint;

    public RightAngleArrowView(Context context) {
        super(context);
        init();
    }

    private void init() {
        mLinePaint = new Paint();
        mLinePaint.setColor(0xffdfe0e8);
        // Dashes and gaps are equal, one unit each, so the line looks dotted.
        mLinePaint.setPathEffect(new DashPathEffect(
                new float[]{UIUtils.getPixel(1.0F), UIUtils.getPixel(1.0F)}, 0));
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(UIUtils.getPixel(1.0F));
        mTrianglePaint = new Paint();
        mTrianglePaint.setColor(0xffdfe0e8);
        mTrianglePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        Path path1 = new Path();
        path1.moveTo(width, 0);
        path1.lineTo(width, height - mTriangleLength / 2);
        path1.lineTo(mTriangleHeight + 0, height - mTriangleLength / 2);
        canvas.drawPath(path1, mLinePaint);

        Path path2 = new Path();
        // The tip sits at x = 0. The base spans from height minus the full length down to height,
        // so the triangle is flush with the bottom edge.
        path2.moveTo(0, height - mTriangleLength / 2);
        path2.lineTo(mTriangleHeight + 0, height - mTriangleLength);
        path2.lineTo(mTriangleHeight + 0, height);
        path2.close();
        canvas.drawPath(path2, mTrianglePaint);
    }

}
