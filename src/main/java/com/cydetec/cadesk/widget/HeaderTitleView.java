/*
 * Vertical section header inflated from widget_header_view: a title TextView with one
 * DefaultSpiltView divider above it and one below. Callers toggle each divider and set the title;
 * a hidden divider uses GONE, so it gives up its space.
 */
package com.cydetec.cadesk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.widget.DefaultSpiltView;

public class HeaderTitleView extends LinearLayout {

    private DefaultSpiltView mSplitTopView;
    private DefaultSpiltView mSplitBottomView;
    private TextView mTvTitle;

    public HeaderTitleView(Context context) {
        this(context, null);
    }

    public HeaderTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set before inflating so the inflated children stack vertically.
        setOrientation(VERTICAL);
        View view = LayoutInflater.from(context).inflate(R.layout.widget_header_view, this);
        mSplitTopView = (DefaultSpiltView) view.findViewById(R.id.view_spilt_top);
        mSplitBottomView = (DefaultSpiltView) view.findViewById(R.id.view_spilt);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
    }

    public void setSplitTopVisible(boolean visible) {
        mSplitTopView.setVisibility(visible ? View.VISIBLE : GONE);
    }

    public void setSplitBottomVisible(boolean visible) {
        mSplitBottomView.setVisibility(visible ? View.VISIBLE : GONE);
    }

    /**
     * A null or empty title is ignored and the current text stays.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
    }

}
