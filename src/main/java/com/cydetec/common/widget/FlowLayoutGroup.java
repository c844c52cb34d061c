/*
 * Shows one child view per adapter item, wrapping them into rows, and keeps the models' selection
 * in step with clicks. bindViews rebuilds the children on setAdapter and whenever the adapter
 * reports a change. A click goes through onItemClick, which changes Model selection, lets each
 * changed model update its own view through onClick, and tells the listener for the current mode.
 * onMeasure and onLayout walk the children with the same wrapping rule, so the rows that are
 * placed match the measured size.
 */
package com.cydetec.common.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.common.adapter.FlowGroupAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the adapter's item views out in rows that wrap, and selects them on click: one at a time
 * in CHECK_MODE_SINGLE, any number in CHECK_MODE_MULTI.
 */
public class FlowLayoutGroup extends ViewGroup {

    public static final int CHECK_MODE_SINGLE = 0;
    public static final int CHECK_MODE_MULTI = 1;

    /**
     * The default is single choice; changing the mode leaves the current selection alone.
     */
    private int checkMode = CHECK_MODE_SINGLE;
    private int childLeftRightMargin;
    private int childTopBottomMargin;
    private FlowGroupAdapter adapter;
    private OnSingleSelectListener singleSelectListener;
    private OnMultiSelectListener multiSelectListener;

    /**
     * Only onChanged rebuilds the children; onInvalidated is left at the base class's behaviour.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            bindViews();
        }
    };

    public FlowLayoutGroup(Context context) {
        this(context, null);
    }

    public FlowLayoutGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCheckMode(int checkMode) {
        this.checkMode = checkMode;
    }

    /**
     * Horizontal gap between two items of a row, in pixels.
     */
    public void setChildLeftRightMargin(int margin) {
        this.childLeftRightMargin = margin;
        requestLayout();
    }

    /**
     * Vertical gap between two rows, in pixels.
     */
    public void setChildTopBottomMargin(int margin) {
        this.childTopBottomMargin = margin;
        requestLayout();
    }

    public void setAdapter(FlowGroupAdapter adapter) {
        if (this.adapter != null) {
            // The old adapter stops notifying this view, so its later changes no longer rebuild
            // these children.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A null adapter yields count 0, which just clears the children.
        bindViews();
    }

    public void setSingleSelectListener(OnSingleSelectListener listener) {
        this.singleSelectListener = listener;
    }

    public void setMultiSelectListener(OnMultiSelectListener listener) {
        this.multiSelectListener = listener;
    }

    /**
     * The views are asked for while the old ones are still attached, since the adapter hands a
     * model's cached view back only to the group it is in.
     */
    private void bindViews() {
        List<View> views = new ArrayList<>();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            views.add(adapter.getView(i, null, this));
        }
        removeAllViews();
        for (int i = 0; i < count; i++) {
            // Each model is bound to the view made for the same index, and its click listener
            // captures that model, not the index.
            final FlowGroupAdapter.Model model = adapter.getModel(i);
            View view = views.get(i);
            model.onBind(view);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(model);
                }
            });
            addView(view);
        }
    }

    private void onItemClick(FlowGroupAdapter.Model clicked) {
        List<FlowGroupAdapter.Model> models = adapter.getModels();
        if (checkMode == CHECK_MODE_MULTI) {
            // In multi mode a click toggles only the clicked model; the others stay as they are.
            clicked.setSelected(!clicked.isSelected());
            clicked.onClick(clicked.itemView);
            // The indexes of all selected models are collected in list order: with A, B, C and
            // only B selected, clicking C reports [1, 2].
            List<Integer> indexes = new ArrayList<>();
            for (int i = 0, size = models.size(); i < size; i++) {
                if (models.get(i).isSelected()) {
                    indexes.add(i);
                }
            }
            if (multiSelectListener != null) {
                multiSelectListener.onSelect(indexes);
            }
        } else {
            // Only models whose state differs from the target are touched, so the old choice is
            // turned off and the clicked one on. Clicking the item that is already selected
            // changes nothing, yet the listener is still called.
            for (FlowGroupAdapter.Model model : models) {
                boolean selected = model == clicked;
                if (model.isSelected() != selected) {
                    model.setSelected(selected);
                    // A model may have no itemView; then its state changes without a view update.
                    if (model.itemView != null) {
                        model.onClick(model.itemView);
                    }
                }
            }
            if (singleSelectListener != null) {
                singleSelectListener.onSelect(clicked);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        // With no width limit every child fits in one row.
        int maxRight = unbounded ? Integer.MAX_VALUE : widthSize - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        int usedWidth = 0;
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // measureChild hands the group's own specs to each child, minus this group's padding.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // A child goes to a new row only when it is not first in its row and its right edge
            // would pass maxRight, so a child wider than the row still gets a row of its own. For
            // width 300, margin 10 and widths 120, 120, 80, the third child would end at 340 and
            // wraps.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + childTopBottomMargin;
                rowHeight = 0;
            }
            // usedWidth is the furthest right edge of any child, excluding the trailing margin.
            usedWidth = Math.max(usedWidth, x + w);
            x += w + childLeftRightMargin;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int height = y + rowHeight + getPaddingBottom();
        int width = usedWidth + getPaddingRight();
        // With a width limit the group takes the size it is given, whatever the rows use; only
        // without a limit does it shrink to usedWidth.
        setMeasuredDimension(unbounded ? width : resolveSize(widthSize, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The width comes from the final bounds, which match the measured width, and the wrapping
        // rule must stay identical to onMeasure's, or the rows would differ from the measured
        // height.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Sizes come from the last onMeasure; children are not measured again here.
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + childTopBottomMargin;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + childLeftRightMargin;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    public interface OnSingleSelectListener {
        /**
         * Gets the clicked model even when it was already selected.
         */
        void onSelect(FlowGroupAdapter.Model model);
    }

    public interface OnMultiSelectListener {
        /**
         * Gets the positions of every selected model after the toggle.
         */
        void onSelect(List<Integer> indexes);
    }
}
