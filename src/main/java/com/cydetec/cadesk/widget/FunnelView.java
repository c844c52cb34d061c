/*
 * A plain View whose three constructors chain to the three-argument one; its onDraw only calls
 * View's own, so it paints nothing beyond what View itself draws, such as a background.
 */
package com.cydetec.cadesk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * 漏斗
 */

public class FunnelView extends View{
    private final static int[] BOX_COLORS = {0xFFFFFF, 0xFF00FF, 0xFFFF00, 0x00FF00, 0x0FF000, 0x0FFFF0};

    public FunnelView(Context context) {
        this(context, null);
    }

    public FunnelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FunnelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

}
