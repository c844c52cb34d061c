/*
 * Draws a horizontal step indicator: one dot per label, spaced evenly between the left and right
 * padding on the view's vertical centre line, with each label centred under its dot and a line
 * joining neighbouring dots. setLabels sets the step count and redraws. onDraw rebuilds the dot
 * positions from the current size through initDrawData and then colours dots, labels and lines by
 * completedPos. setPadding and setCompletedPos do not redraw themselves.
 */
package com.cydetec.cadesk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.utils.UIUtils;

import java.util.ArrayList;

public class FlowView extends View {

    private String[] labels;
    private int mPaddingLeft;
    private int mPaddingRight;
    private ArrayList<Point> stepsList = new ArrayList<>();
    private Paint mLinePaint;
    private TextPaint mTextPaint;
    private int mStepNums;
    private int completedPos;
    private int mDoneColor;
    private int mUndoneColor;

    public FlowView(Context context) {
        this(context, null);
    }

    public FlowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FlowView);
        // Padding defaults of 20 are raw pixels, not scaled.
        mPaddingLeft = ta.getDimensionPixelSize(R.styleable.FlowView_paddingleft, 20);
        mPaddingRight = ta.getDimensionPixelSize(R.styleable.FlowView_paddingright, 20);
        mDoneColor = ta.getColor(R.styleable.FlowView_doneColor, Color.parseColor("#0984f9"));
        mUndoneColor = ta.getColor(R.styleable.FlowView_undoneColor, Color.parseColor("#e5e5e5"));
        ta.recycle();
        initPaint();
    }

    private void initPaint() {
        mTextPaint = new TextPaint();
        mTextPaint.setTextSize(UIUtils.getPixel(12f));
        mTextPaint.setAntiAlias(true);
        mLinePaint = new Paint();
        mLinePaint.setStrokeWidth(UIUtils.getPixel(1f));
        mLinePaint.setAntiAlias(true);
    }

    public void setPadding(int mPaddingLeft, int mPaddingRight) {
        this.mPaddingLeft = mPaddingLeft;
        this.mPaddingRight = mPaddingRight;
    }

    public void setCompletedPos(int completedPos) {
        this.completedPos = completedPos;
    }

    public void setLabels(String[] labels) {
        this.labels = labels;
        // Requires a non-null array; the step count is taken from it here and read by
        // initDrawData.
        mStepNums = labels.length;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (labels == null || labels.length == 0) {
            return;
        }

        initDrawData();

        // Steps with index below completedPos use the done colour. For example, completedPos 2
        // colours dots 0 and 1 as done.
        for (int i = 0; i < stepsList.size(); i++) {

            // 如果已经完成
            if (i < completedPos) {
                mLinePaint.setColor(mDoneColor);
                mTextPaint.setColor(mDoneColor);
            } else {
                mLinePaint.setColor(mUndoneColor);
                mTextPaint.setColor(mUndoneColor);
            }

            Point point = stepsList.get(i);

            // 画圆点
            canvas.drawCircle(point.x, point.y, UIUtils.getPixel(3.5f), mLinePaint);

            // 画文字
            String label = labels[i];
            // Empty labels leave only the dot. The text is shifted left by half its measured width
            // to centre it, and drawn a gap plus one full font height (bottom minus top) below the
            // dot.
            if (!TextUtils.isEmpty(label)) {
                Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
                float distance = fontMetrics.bottom - fontMetrics.top;
                float mTextWidth = mTextPaint.measureText(label);
                canvas.drawText(label, point.x - mTextWidth / 2, point.y + UIUtils.getPixel(6f) + distance, mTextPaint);
            }

            // 画线条
            if (i < stepsList.size() - 1) {
                // Lines use a stricter test, i < completedPos - 1, so with completedPos 2 the line
                // from 0 to 1 is done and the line from 1 to 2 is not. Each line is cut short by 5
                // scaled units at both ends so it does not run into the dots.
                Point stopPoint = stepsList.get(i + 1);

                if (i < completedPos - 1) {
                    mLinePaint.setColor(mDoneColor);
                } else {
                    mLinePaint.setColor(mUndoneColor);
                }
                canvas.drawLine(point.x + UIUtils.getPixel(5f), point.y, stopPoint.x - UIUtils.getPixel(5f), stopPoint.y, mLinePaint);
            }
        }
    }

    private void initDrawData() {
        if (stepsList != null) {
            stepsList.clear();
        }
        // Positions are recomputed on every draw from the current size, so no size-change handling
        // is needed.
        final double centerY = getHeight() * 0.5;

        Point startPoint = new Point();
        // Each dot sits 1.5 scaled units above the vertical centre.
        startPoint.set(mPaddingLeft, (int) (centerY - UIUtils.getPixel(1.5f)));
        stepsList.add(startPoint);

        // a single step has no spacing to compute
        final int changedValue = mStepNums > 1 ? (getWidth() - mPaddingLeft - mPaddingRight) / (mStepNums - 1) : 0;
        // Example: width 300, padding 20 on each side and 3 steps give a spacing of (300 - 40) / 2
        // = 130, so the x values are 20, 150 and 280. Integer division can leave the last dot a
        // few pixels short of the right padding.
        for (int i = 1; i < mStepNums; i++) {
            Point point = new Point();
            point.set(i * changedValue + mPaddingLeft, (int) (centerY - UIUtils.getPixel(1.5f)));
            stepsList.add(point);
        }
    }
}
