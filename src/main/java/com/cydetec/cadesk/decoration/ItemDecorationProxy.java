/*
 * Adapts RecyclerView's decoration callbacks to a grid or linear implementation chosen from the
 * parent's layout manager the first time either callback runs.
 */
package com.cydetec.cadesk.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * RecyclerView 的分割线
 * 支持 横向、纵向、网格，不支持错列网格
 * <p>
 * getItemOffsets 和 onDraw 中都会在需要时先获取实际的分割线对象。
 */
public class ItemDecorationProxy extends RecyclerView.ItemDecoration {

    /**
     * Raw settings, kept only to build the delegate, which cannot be chosen until a layout manager
     * is known.
     */
    private int left, top, bottom, right, color;
    private AbstractItemDecoration itemDecoration;

    public ItemDecorationProxy(int color, int left, int top) {
        this(color, left, top, left, top);
    }

    public ItemDecorationProxy(int color, int left, int top, int right, int bottom) {
        this.color = color;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        // The delegate is created once and reused, so the layout manager's kind must not change
        // afterwards, since the delegates cast it to the type chosen here.
        if (itemDecoration == null) {
            itemDecoration = getItemDecoration(parent.getLayoutManager());
        }

        if (itemDecoration != null) {
            itemDecoration.onDraw(canvas, parent, state);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (itemDecoration == null) {
            itemDecoration = getItemDecoration(parent.getLayoutManager());
        }

        if (itemDecoration != null) {
            itemDecoration.getItemOffsets(outRect, view, parent, state);
        }
    }

    private AbstractItemDecoration getItemDecoration(RecyclerView.LayoutManager layoutManager) {
        // A staggered grid gets null, so both callbacks skip delegation, keep the base class
        // offsets and repeat this check on every call. Every other manager gets
        // LinearItemDecoration, which casts to LinearLayoutManager; GridLayoutManager is tested
        // first because it is itself a LinearLayoutManager.
        if (GridLayoutManager.class.isInstance(layoutManager)) {
            return new GridItemDecoration(color, left, top, right, bottom);
        } else if (StaggeredGridLayoutManager.class.isInstance(layoutManager)) {
            // 不支持错列网格的样式
            return null;
        } else {
            return new LinearItemDecoration(color, left, top, right, bottom);
        }
    }
}
