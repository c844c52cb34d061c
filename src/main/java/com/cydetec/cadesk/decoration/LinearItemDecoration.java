/*
 * Spaces and paints dividers for a LinearLayoutManager in either orientation: getItemOffsets puts
 * the spacing between items on one side of each item and gives only the last item a trailing
 * inset, and onDraw fills the gap after each visible child except the last.
 */
package com.cydetec.cadesk.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LinearItemDecoration extends AbstractItemDecoration {

    public LinearItemDecoration(int color, int left, int top) {
        super(color, left, top);
    }

    public LinearItemDecoration(int color, int left, int top, int right, int bottom) {
        super(color, left, top, right, bottom);
    }

    @Override
    void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();

        // With no divider (color 0) or no children, nothing is painted, but the offsets still
        // apply.
        if (mDivider == null || layoutManager.getChildCount() <= 0) return;

        final int childCount = parent.getChildCount();

        int orientation = layoutManager.getOrientation();

        if (orientation == LinearLayoutManager.VERTICAL) {
            // Stops one short of the last visible child, so no divider follows it.
            for (int i = 0; i < childCount - 1; i++) {
                final View view = parent.getChildAt(i);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                // bottom here is the field, since the local bottom is declared later; the int
                // numerator truncates, so top decoration 20 and bottom 20 give (20 + 1 - 20) / 2 =
                // 0, and the divider fills the 20-px gap to the next item's top inset.
                float offsetY = (layoutManager.getTopDecorationHeight(view) + 1 - bottom) / 2;
                int left = layoutManager.getLeftDecorationWidth(view);
                int right = parent.getWidth() - layoutManager.getLeftDecorationWidth(view);
                int top = (int) (view.getBottom() + offsetY);
                int bottom = top + this.bottom;
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(canvas);
            }
        } else {
            for (int i = 0; i < childCount - 1; i++) {
                final View view = parent.getChildAt(i);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                float offsetX = (layoutManager.getLeftDecorationWidth(view) + 1 - right) / 2;
                int left = (int) (view.getRight() + offsetX);
                int right = left + this.right;
                int top = layoutManager.getTopDecorationHeight(view);
                int bottom = parent.getHeight() - layoutManager.getTopDecorationHeight(view);
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(canvas);
            }
        }
    }

    @Override
    void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
            int childAdapterPosition = parent.getChildAdapterPosition(view);
            if (childAdapterPosition == layoutManager.getItemCount() - 1) {
                outRect.bottom = bottom;
            }
            if (childAdapterPosition > 0) {
                outRect.top = top;
            }

            outRect.left = left;
            outRect.right = right;
        } else {
            // Horizontally every item gets left, so the gap between neighbours is left, and only
            // the last item also gets right at the end.
            if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {
                outRect.right = right;
            }
            outRect.top = top;
            outRect.left = left;
            outRect.bottom = bottom;
        }
    }
}
