/*
 * Dot-style tip that paints a filled, anti-aliased red circle at a fixed centre and radius in
 * drawBackground and paints nothing in drawContent, so it shows no count.
 */
package com.cydetec.common.tips;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * 简单的一个圆点提醒
 */
public class SimpleTipDrawable extends AbstractTipDrawable {
    // 中心点
    private float cx;
    // 中心点
    private float cy;
    // 半径
    private float radius;
    // 未读消息红色背景圆形按钮Paint
    private Paint mPaint;

    /**
     * 构造函数
     */
    public SimpleTipDrawable() {
        // Default dot has its centre at (10, 10) and radius 10, which fills the square from (0, 0)
        // to (20, 20).
        this(10, 10, 10);
    }

    /**
     * 构造函数
     *
     * @param cx     中心点x
     * @param cy     中心点y
     * @param radius 半径
     */
    public SimpleTipDrawable(float cx, float cy, float radius) {
        this.cx = cx;
        this.cy = cy;
        this.radius = radius;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mPaint.setColor(Color.RED);
    }

    @Override
    protected void drawBackground(Canvas canvas) {
        canvas.drawCircle(cx, cy, radius, mPaint);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // 暂时不需要绘制什么计数
    }
}
