/*
 * Draws one funnel step: a trapezoid filled with the box colour, a title near the left edge and a
 * data value near the right, both centred vertically. Colour, title and data come from XML
 * attributes and can be replaced through the setters, each of which calls invalidate to redraw.
 * The shape is rebuilt from the measured size on every onDraw, reusing a single Path.
 */
package com.cydetec.cadesk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.utils.UIUtils;

/**
 * 漏斗boxView
 */

public class FunnelBoxView extends View {

    /**
     * One shade of blue with alpha rising from the first entry to the last, so later entries are
     * more opaque.
     */
    public final static int[] BOX_COLORS = {0x140E8EF9, 0x290E8EF9, 0x470E8EF9, 0x5C0E8EF9};

    private String mBoxData;
    private String mBoxTitle;

    private Paint mBackgroundPaint;
    private Paint mTitlePaint;
    private Paint mDataPaint;
    private Path mPath;
    private int mColor;

    public FunnelBoxView(Context context) {
        this(context, null);
    }

    public FunnelBoxView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FunnelBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FunnelBoxView);
        // Opaque white when boxColor is not given.
        mColor = array.getColor(R.styleable.FunnelBoxView_boxColor, 0xFFFFFFFF);
        mBoxTitle = (String) array.getText(R.styleable.FunnelBoxView_boxTitle);
        mBoxData = (String) array.getText(R.styleable.FunnelBoxView_boxData);
        array.recycle();

        init();
    }

    private void init() {
        mBackgroundPaint = new Paint();
        mBackgroundPaint.setColor(mColor);
        mBackgroundPaint.setStyle(Paint.Style.FILL);

        mTitlePaint = new Paint();
        mTitlePaint.setAntiAlias(true);
        mTitlePaint.setStyle(Paint.Style.FILL);
        mTitlePaint.setTextSize(UIUtils.getPixel(11));
        mTitlePaint.setColor(0xFF4A4E59);
        mTitlePaint.setTextAlign(Paint.Align.CENTER);

        mDataPaint = new Paint();
        mDataPaint.setAntiAlias(true);
        mDataPaint.setStyle(Paint.Style.FILL);
        mDataPaint.setTextSize(UIUtils.getPixel(14));
        mDataPaint.setColor(0xFF0984F9);
        mTitlePaint.setTextAlign(Paint.Align.LEFT);

        mPath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The Path is reused between draws, so reset clears the previous shape. The top spans the
        // full width, while the right side slants in by getPixel(21) toward the bottom.
        mPath.reset();
        mPath.moveTo(0, 0);
        mPath.lineTo(getMeasuredWidth(), 0);
        mPath.lineTo(getMeasuredWidth() - UIUtils.getPixel(21), getMeasuredHeight());
        mPath.lineTo(0, getMeasuredHeight());
        mPath.close();

        canvas.drawPath(mPath, mBackgroundPaint);

        // 绘制标题
        Paint.FontMetrics fontTitleMetrics = mTitlePaint.getFontMetrics();
        // Centres the text on the midline. For height 100, ascent -30 and descent 8, the baseline
        // is 50 + 19 - 8 = 61, so glyphs run from 31 to 69 around 50.
        float titleBaseY = getMeasuredHeight() / 2f + ((fontTitleMetrics.descent - fontTitleMetrics.ascent) / 2f) - fontTitleMetrics.descent;
        float titleBaseX = UIUtils.getPixel(10);
        // A null or empty title is drawn as an empty string.
        canvas.drawText(TextUtils.isEmpty(mBoxTitle) ? "" : mBoxTitle, titleBaseX, titleBaseY, mTitlePaint);

        // 绘制数据
        Paint.FontMetrics fontMetrics = mDataPaint.getFontMetrics();
        float dataBaseY = getMeasuredHeight() / 2f + ((fontMetrics.descent - fontMetrics.ascent) / 2f) - fontMetrics.descent;
        // The data paint keeps left alignment, so starting at the width minus getPixel(26) minus
        // the text width makes the text end getPixel(26) from the right edge.
        float dataBaseX = getMeasuredWidth() - UIUtils.getPixel(26) - mDataPaint.measureText(TextUtils.isEmpty(mBoxData) ? "" : mBoxData);
        canvas.drawText(TextUtils.isEmpty(mBoxData) ? "" : mBoxData, dataBaseX, dataBaseY, mDataPaint);
    }

    public void setColor(int color) {
        mColor = color;
        mBackgroundPaint.setColor(color);
        invalidate();
    }

    public void setBoxTitle(String boxTitle) {
        mBoxTitle = boxTitle;
        invalidate();
    }

    public void setBoxData(String boxData) {
        mBoxData = boxData;
        invalidate();
    }
}
