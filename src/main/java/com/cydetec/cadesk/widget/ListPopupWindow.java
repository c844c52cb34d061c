/*
 * A popup window that shows a RecyclerView inside a container layout. It takes focus, can be
 * dismissed by touching outside, and is sized to wrap its content. The constructor and setters are
 * private, so instances come only from Builder. Builder collects an adapter, layout manager,
 * divider and background. build() constructs the window, which inflates the view, and then applies
 * each of them. Showing and dismissing are left to the inherited PopupWindow methods.
 */
package com.cydetec.cadesk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.cydetec.cadesk.R;
import com.cydetec.recyclerview.adapter.DefaultAdapter;

/**
 * 简单列表pop窗体
 */
public class ListPopupWindow extends PopupWindow {
    private RecyclerView mRecyclerView;
    private LinearLayout mContainerLayout;
    private Context mContext;

    private ListPopupWindow(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        setOutsideTouchable(true);
        setFocusable(true);
        // The window has no background of its own; any background goes onto the inner container
        // through setBackground().
        setBackgroundDrawable(null);

        // Inflated with no parent, so the size comes from the setWidth and setHeight calls below,
        // both WRAP_CONTENT.
        View popView = LayoutInflater.from(mContext).inflate(R.layout.pop_list, null, false);
        mRecyclerView = popView.findViewById(R.id.recycler_view);
        mContainerLayout = popView.findViewById(R.id.ll_container);
        setContentView(popView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void setAdapter(RecyclerView.Adapter adapter) {
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(adapter);
        }
    }

    private void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        if (mRecyclerView != null) {
            mRecyclerView.setLayoutManager(layoutManager);
        }
    }

    /**
     * A null drawable clears the container's background rather than being skipped.
     */
    private void setBackground(Drawable background) {
        if (mContainerLayout != null) {
            mContainerLayout.setBackground(background);
        }
    }

    private void setDividerItemDecoration(DividerItemDecoration dividerItemDecoration) {
        // A null decoration is skipped, so a popup without a divider gets no item decoration.
        if (mRecyclerView != null && dividerItemDecoration != null) {
            mRecyclerView.addItemDecoration(dividerItemDecoration);
        }
    }

    public static class Builder {
        private Context context;
        /**
         * Stored as DefaultAdapter and cast to RecyclerView.Adapter in build(), which throws if
         * the object is not a RecyclerView adapter.
         */
        private DefaultAdapter adapter;
        private RecyclerView.LayoutManager layoutManager;
        private DividerItemDecoration dividerItemDecoration;
        private Drawable background;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder adapter(DefaultAdapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder layoutManager(RecyclerView.LayoutManager layoutManager) {
            this.layoutManager = layoutManager;
            return this;
        }

        /**
         * 分隔线
         */
        public Builder dividerItemDecoration(DividerItemDecoration dividerItemDecoration) {
            this.dividerItemDecoration = dividerItemDecoration;
            return this;
        }

        public Builder background(Drawable background) {
            this.background = background;
            return this;
        }

        /**
         * The window must exist first because each setter works on views found during initView().
         * Each call to build() makes a fresh window and view tree.
         */
        public ListPopupWindow build() {
            ListPopupWindow listPopupWindow = new ListPopupWindow(context);
            listPopupWindow.setAdapter((RecyclerView.Adapter) adapter);
            listPopupWindow.setLayoutManager(layoutManager);
            listPopupWindow.setDividerItemDecoration(dividerItemDecoration);
            listPopupWindow.setBackground(background);
            return listPopupWindow;
        }
    }
}
