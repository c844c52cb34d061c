/*
 * Holds the divider drawable and the four spacing values shared by the grid and linear
 * decorations, which implement the two package-private callbacks.
 */
package com.cydetec.cadesk.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class AbstractItemDecoration {
    protected Drawable mDivider;
    protected int left, top, bottom, right;

    public AbstractItemDecoration(int color, int left, int top) {
        this(color, left, top, left, top);
    }

    public AbstractItemDecoration(int color, int left, int top, int right, int bottom) {
        // A color of 0 leaves mDivider null, which the subclasses treat as reserving offsets while
        // painting nothing.
        if (color != 0) {
            mDivider = new ColorDrawable(color);
        }
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    abstract void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state);

    abstract void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state);
}
