/*
 * Spaces and paints dividers for a GridLayoutManager: getItemOffsets spreads the side spacing
 * across span positions so every cell gets equal total insets, and onDraw paints the divider into
 * those gaps using the decoration sizes the layout manager recorded. The horizontal branch of each
 * method mirrors the vertical one with axes swapped, and onDraw relies on the offsets
 * getItemOffsets produced.
 */
package com.cydetec.cadesk.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridItemDecoration extends AbstractItemDecoration {


    public GridItemDecoration(int color, int left, int top) {
        super(color, left, top);
    }

    public GridItemDecoration(int color, int left, int top, int right, int bottom) {
        super(color, left, top, right, bottom);
    }

    @Override
    void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // The cast needs a GridLayoutManager; ItemDecorationProxy picks this class only in that
        // case.
        GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.SpanSizeLookup mSpanSizeLookup = manager.getSpanSizeLookup();
        // A null divider or an empty layout skips painting, while getItemOffsets still reserves
        // the spacing.
        if (mDivider == null || manager.getChildCount() == 0) return;
        int spanCount = manager.getSpanCount();
        final int childCount = parent.getChildCount();
        int orientation = manager.getOrientation();
        if (orientation == GridLayoutManager.VERTICAL) {
            for (int i = 0; i < childCount; i++) {
                final View view = parent.getChildAt(i);
                //横向间距 添加原有间距后，间距向中心靠拢
                float offsetX = (1f + (float) (manager.getLeftDecorationWidth(view) + manager.getRightDecorationWidth(view)) * spanCount / (spanCount + 1) - left) / 2;
                // Like offsetX, offsetY shifts the divider within the gap; its numerator is int,
                // so bottom decoration 30 with top 30 gives (30 + 1 - 30) / 2 = 0.
                float offsetY = (manager.getBottomDecorationHeight(view) + 1 - top) / 2;
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                int spanSize = mSpanSizeLookup.getSpanSize(childAdapterPosition);
                int spanIndex = mSpanSizeLookup.getSpanIndex(childAdapterPosition, manager.getSpanCount());
                boolean isFirstLine = manager.getSpanSizeLookup().getSpanGroupIndex(childAdapterPosition, spanCount) == 0;

                // A row divider is drawn once per row, from the cell at span index 0, and not
                // above the first row. In the next lines, top still reads the field, since the
                // local top is declared after it.
                if (!isFirstLine && spanIndex == 0) {
                    int left = manager.getLeftDecorationWidth(view);
                    int right = parent.getWidth() - manager.getLeftDecorationWidth(view);
                    int bottom = (int) (view.getTop() - offsetY) - top;
                    int top = bottom + this.bottom;
                    mDivider.setBounds(left, bottom, right, top);
                    mDivider.draw(canvas);
                }
                // With 3 spans, a cell at span index 1 and span size 2 ends the row (1 + 2 == 3),
                // so no column divider is drawn to its right.
                boolean isLastInRow = spanIndex + spanSize == spanCount;
                if (!isLastInRow) {

                    int left = (int) (view.getRight() + offsetX);
                    int right = left + this.right;
                    int top = view.getTop();
                    // In rows after the first, the column divider is stretched up by offsetY
                    // toward the row divider above.
                    if (!isFirstLine) {
                        top -= offsetY;
                    }
                    int bottom = (int) (view.getBottom() + offsetY);
                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(canvas);
                }
            }
        } else {
            // Axes swap here: dividers between column groups are vertical strips of width right,
            // and dividers between cells of a group are horizontal strips of height bottom.
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                //横向间距 添加原有间距后，间距向中心靠拢
                float offsetX = (1 + manager.getRightDecorationWidth(child) - left) / 2;
                float offsetY = (float) (manager.getTopDecorationHeight(child) + manager.getBottomDecorationHeight(child)) * spanCount / (spanCount + 1) - top;
                offsetY /= 2;
                int childAdapterPosition = parent.getChildAdapterPosition(child);
                int spanSize = mSpanSizeLookup.getSpanSize(childAdapterPosition);
                int spanIndex = mSpanSizeLookup.getSpanIndex(childAdapterPosition, manager.getSpanCount());
                boolean isFirstLine = manager.getSpanSizeLookup().getSpanGroupIndex(childAdapterPosition, spanCount) == 0;

                if (!isFirstLine && spanIndex == 0) {
                    int leftChild = (int) (child.getLeft() - offsetX) - this.left;
                    int rightChild = leftChild + this.right;
                    int topChild = manager.getRightDecorationWidth(child);
                    int bottomChild = parent.getHeight() - manager.getTopDecorationHeight(child);
                    mDivider.setBounds(leftChild, topChild, rightChild, bottomChild);
                    mDivider.draw(canvas);
                }
                boolean isLastInRow = spanIndex + spanSize == spanCount;
                if (!isLastInRow) {
                    int left = child.getLeft();
                    if (!isFirstLine) {
                        left -= offsetX;
                    }
                    int right = (int) (child.getRight() + offsetX);
                    int top = (int) (child.getBottom() + offsetY);
                    int bottom = top + this.bottom;

                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(canvas);
                }
            }
        }
    }

    @Override
    void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        int spanCount = manager.getSpanCount();
        if (manager.getOrientation() == GridLayoutManager.VERTICAL) {
            // Only the first span group gets a top inset; every row gets the bottom inset, which
            // forms the gap between rows.
            if (manager.getSpanSizeLookup().getSpanGroupIndex(childAdapterPosition, spanCount) == 0) {
                outRect.top = top;
            }
            outRect.bottom = bottom;
            if (layoutParams.getSpanSize() == spanCount) {
                outRect.left = left;
                outRect.right = right;
            } else {
                // A cell's insets total right * (spanCount + 1) / spanCount, shifted by span index
                // so that neighbouring insets add up to one gap; with 3 spans and left = right =
                // 30, indexes 0, 1 and 2 get 30/10, 20/20 and 10/30, leaving 30 px at both edges
                // and between every pair.
                outRect.left = (int) ((spanCount - layoutParams.getSpanIndex()) * 1f / spanCount * left);
                outRect.right = (int) ((float) right * (spanCount + 1) / spanCount - outRect.left);
            }
        } else {
            if (manager.getSpanSizeLookup().getSpanGroupIndex(childAdapterPosition, spanCount) == 0) {
                outRect.left = left;
            }
            outRect.right = right;
            if (layoutParams.getSpanSize() == spanCount) {
                outRect.top = top;
                outRect.bottom = bottom;
            } else {
                outRect.top = (int) ((spanCount - layoutParams.getSpanIndex()) * 1f / spanCount * top);
                outRect.bottom = (int) ((float) bottom * (spanCount + 1) / spanCount - outRect.top);
            }
        }
    }
}
