/*
 * Base for drawables painted on a tab strip view. It reads the strip's private indicator fields by
 * reflection, so subclasses can draw from the indicator's left and right edges, its height, the
 * selected position and the selection offset. Each getter looks its field up by name on every
 * call.
 */
package com.cydetec.cadesk.framework.drawable;

import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.lang.reflect.Field;

public abstract class BaseStripDrawable extends Drawable {
    private View stripView;

    public BaseStripDrawable(View strip) {
        this.stripView = strip;
    }

    /**
     * getDeclaredField searches only the strip's runtime class, not its superclasses. Any lookup,
     * access or cast failure prints a stack trace and yields 0.
     */
    private int getIntValue(String fieldName) {
        int value = 0;
        try {
            Field mIndicatorTypeField = stripView.getClass().getDeclaredField(fieldName);
            mIndicatorTypeField.setAccessible(true);
            // The cast needs the field to hold an Integer. Any other type throws
            // ClassCastException, which is caught, and 0 is returned.
            value = (Integer) (mIndicatorTypeField.get(stripView));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    private float getFloatValue(String fieldName) {
        float value = 0.0f;
        try {
            Field mIndicatorTypeField = stripView.getClass().getDeclaredField(fieldName);
            mIndicatorTypeField.setAccessible(true);
            value = (Float) (mIndicatorTypeField.get(stripView));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        // 0 equals PixelFormat.UNKNOWN.
        return 0;
    }

    protected int getIndicatorLeft() {
        return getIntValue("indicatorLeft");
    }

    protected int getIndicatorRight() {
        return getIntValue("indicatorRight");
    }

    public int getSelectedIndicatorHeight() {
        return getIntValue("selectedIndicatorHeight");
    }

    protected int getStripHeight() {
        // Unlike the other getters, this reads the view's height directly, without reflection.
        return stripView.getHeight();
    }

    protected int getSelectPosition() {
        return getIntValue("selectedPosition");
    }

    protected float getSelectionOffset() {
        return getFloatValue("selectionOffset");
    }
}
