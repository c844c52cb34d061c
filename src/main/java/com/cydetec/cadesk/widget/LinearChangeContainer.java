/*
 * A LinearLayout that reports its new child count to one IChildChangeListener after addView(View)
 * or removeView(View). Only these two overloads notify; the other add and remove methods go
 * straight to LinearLayout without a callback. The first argument passed to the listener is the
 * container itself.
 */
package com.cydetec.cadesk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 有添加布局后，有回调的LinearLayout
 *
 */
public class LinearChangeContainer  extends LinearLayout {
    public LinearChangeContainer(Context context) {
        super(context);
    }

    public LinearChangeContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearChangeContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * One listener at a time; while it is null, changes go unreported.
     */
    private IChildChangeListener childChangeListener;

    @Override
    public void addView(View child) {
        super.addView(child);
        // The count is read after super, so it already includes the change: two children plus one
        // add reports 3.
        if(childChangeListener != null)
            childChangeListener.changed(this,getChildCount());
    }

    @Override
    public void removeView(View view) {
        super.removeView(view);
        if(childChangeListener != null)
            childChangeListener.changed(this,getChildCount());
    }

    public void setChildChangeListener(IChildChangeListener childChangeListener) {
        this.childChangeListener = childChangeListener;
    }

    public interface IChildChangeListener {
        void changed(View child, int childCount);
    }

}
