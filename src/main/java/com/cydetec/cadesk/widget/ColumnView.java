/*
 * Draws a bar chart for a list of integers: a left column of axis values with horizontal grid
 * lines, then one fixed-width bar per number with its value above it. getMaxValue feeds getLevel,
 * which picks the value per grid step, and onDraw scales every bar against that step. onMeasure
 * ignores the parent's constraints and asks for a fixed width and a height from the grid plus room
 * for text. setNumbers swaps the data and redraws.
 */
package com.cydetec.cadesk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cydetec.cadesk.framework.utils.UIUtils;

import java.util.List;

public class ColumnView extends View {

    /**
     * Pixel distance between grid lines, which is also the height one level of value takes.
     */
    private static final int SPACE = UIUtils.getPixel(40);
    private static final int COLUMN_WIDTH = UIUtils.getPixel(40);
    /**
     * Thickness used for grid lines and the text paint's stroke.
     */
    private static final int LINE_WIDTH = UIUtils.getPixel(0.5F);

    /**
     * Space between axis labels and grid, and between a bar and its value text.
     */
    private static final int GAP = UIUtils.getPixel(5f);

    private List<Integer> numbers;
    /**
     * Reused for each bar in onDraw so no rectangle is allocated while drawing.
     */
    private RectF rect = new RectF();
    private Paint textPaint;
    private Paint columnPaint;

    public ColumnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ColumnView(Context context) {
        this(context, null);
    }

    public ColumnView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private void init() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        textPaint.setColor(Color.parseColor("#3D414D"));
        textPaint.setStrokeWidth(LINE_WIDTH);
        // Paint text size is in raw pixels, so labels don't scale with screen density.
        textPaint.setTextSize(25f);

        columnPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        columnPaint.setColor(Color.parseColor("#0984F9"));
    }

    public void setNumbers(List<Integer> numbers) {
        this.numbers = numbers;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float height = fontMetrics.bottom - fontMetrics.top;
        // Width is screen width less 60dp; height is getDesireHeight plus three text-line heights
        // plus one line width, whatever the measure specs say.
        setMeasuredDimension(UIUtils.getScreenWidth() - UIUtils.getPixel(60), (int) (getDesireHeight() + height * 3 + LINE_WIDTH));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (numbers != null && !numbers.isEmpty()) {
            // Left edge of grid and bars: the width of the max value as text, plus GAP and left
            // padding.
            float valueLength = textPaint.measureText(getMaxValue() + "") + GAP + getPaddingLeft();
            // getLevelCount() + 1 lines, that is three, labelled 0, level and 2 × level, each
            // SPACE above the previous, starting at the bottom padding.
            for (int i = 0; i <= getLevelCount(); i++) {
                canvas.drawText((i * getLevel()) + "", getPaddingLeft(), getHeight() - getPaddingBottom() - i * SPACE, textPaint);
                canvas.drawLine(valueLength, getHeight() - i * SPACE - LINE_WIDTH - getPaddingBottom(), getWidth() - getPaddingRight(), getHeight() - i * SPACE - LINE_WIDTH - getPaddingBottom(), textPaint);
            }
            int size = numbers.size();
            // Width left after the axis and all bars, split into size + 1 equal gaps; e.g. width
            // 300, axis 40, no right padding and three 40px bars give (300 − 120 − 40) / 4 = 35.
            int space = (int) ((getWidth() - getPaddingRight() - (size * COLUMN_WIDTH) - valueLength) / (size + 1));

            int level = getLevel();
            for (int index = 0; index < size; index++) {
                int number = numbers.get(index);
                // With that example the bars start at 75, 150 and 225 px, leaving a last gap of 35
                // after the third bar.
                int left = (int) (index * COLUMN_WIDTH + (index + 1) * space + valueLength);
                this.rect.left = left;
                // Bar height is number / level grid steps; with level 20 a value of 47 rises 2.35
                // × SPACE. getLevel never returns 0 (at least 1 below 10, at least 5 from 10 up),
                // so the division is defined.
                this.rect.top = getHeight() - getPaddingBottom() - number * 1.0f / level * SPACE - LINE_WIDTH;
                if (number == 0) {
                    // A zero value still gets a bar four line widths tall so it stays visible.
                    rect.top -= LINE_WIDTH * 4;
                }
                this.rect.right = left + COLUMN_WIDTH;
                this.rect.bottom = getHeight() - getPaddingBottom();
                canvas.drawRect(this.rect, columnPaint);

                float textWidth = textPaint.measureText(number + "");
                // Value text is centered over the bar, GAP above its top.
                canvas.drawText(number + "", left + (COLUMN_WIDTH - textWidth) / 2f, rect.top - GAP, textPaint);
            }


        }
    }

    private int getDesireHeight() {
        // Grid height plus vertical padding only; onMeasure adds the room for text.
        return getLevelCount() * SPACE + getPaddingBottom() + getPaddingTop();
    }

    /**
     * Value per grid step: the max rounded down to its leading digit, split over getLevelCount()
     * steps. For example, 3456 → 3000 → 1500, and 47 → 40 → 20. Below 10 the step is (max % 10) /
     * 2 in integer division, at least 1, so 7 → 3.
     */
    private int getLevel() {
        int level;
        int maxValue = getMaxValue();
        if (maxValue < 10) {
            level = Math.max(1, (maxValue % 10) / getLevelCount());
        } else {
            // 按最高位取整
            int layer = 10;
            for (int i = 10; i < Integer.MAX_VALUE; i *= 10) {
                layer = i * 10;
                if (maxValue < layer) {
                    return (maxValue - maxValue % (layer / 10)) / getLevelCount();
                }
            }
            level = (maxValue - maxValue % layer) / getLevelCount();
        }
        return level;
    }

    /**
     * Starts from 0, so negative numbers never raise the max and an all-negative list yields 0.
     */
    private int getMaxValue() {
        int temp = 0;
        int maxValue = 0;
        int size = numbers.size();
        for (int i = 0; i < size; i++) {
            temp = this.numbers.get(i);
            if (temp > maxValue) {
                maxValue = temp;
            }
        }
        return maxValue;
    }

    /**
     * Number of grid steps; also the divisor in getLevel.
     */
    private int getLevelCount() {
        return 2;
    }
}
