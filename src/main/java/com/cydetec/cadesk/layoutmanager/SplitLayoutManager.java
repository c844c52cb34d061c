/*
 * Before each child is measured, overwrites its width or height in the layout params so that count
 * children fill the list's inner length, then lets LinearLayoutManager measure as usual.
 */
package com.cydetec.cadesk.layoutmanager;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A linear list (orientation as in RecyclerView: 0 horizontal, 1 vertical) that splits its length
 * into count equal parts, one a row: SplitLayoutManager(0, 4) shows four items across.
 */
public class SplitLayoutManager extends LinearLayoutManager {

    private final int count;

    public SplitLayoutManager(int orientation, int count) {
        super(null, orientation, false);
        this.count = count;
    }

    @Override
    public void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        if (getOrientation() == HORIZONTAL) {
            // Integer division, with margins taken out afterwards: a 1080 px wide list with no
            // padding, count 4 and 10 px side margins gives 270 - 20 = 250 px each. Count must not
            // be 0.
            params.width = (getWidth() - getPaddingLeft() - getPaddingRight()) / count - params.leftMargin - params.rightMargin;
        } else {
            params.height = (getHeight() - getPaddingTop() - getPaddingBottom()) / count - params.topMargin - params.bottomMargin;
        }
        super.measureChildWithMargins(child, widthUsed, heightUsed);
    }
}
