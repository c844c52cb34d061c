/*
 * Header row for a collapsible section: a styled title, an optional top divider and a mark icon
 * whose click is forwarded to OnExpandClickListener. Title text, colour, size, background and mark
 * drawable come from the ExpandTitle attributes, each with a default. The view keeps an expanded
 * flag and a reference to the section body. collapse, expand and toggle only change the flag.
 * setCollapseView applies a collapsed flag once, just before the body's next draw, by rotating the
 * mark 180° and giving the body zero height, so the flag should be set before setCollapseView.
 */
package com.cydetec.cadesk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.interfaces.IExpandView;

public class ExpendTitleView extends LinearLayout implements IExpandView {
    private int background;
    private String title;
    private int titleColor;
    private int titleSize;
    private int mark;

    private TextView tvTitle;
    private TextView tvMark;
    private View vSpilt;
    private View vSpiltTop;
    private View collapseView;
    private OnExpandClickListener onExpandClickListener;
    /**
     * Starts expanded, so a body is only shrunk in the pre-draw pass if collapse or toggle ran
     * first.
     */
    private boolean isExpand = true;

    public ExpendTitleView(Context context) {
        this(context, null);
    }

    public ExpendTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpendTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        View.inflate(getContext(), R.layout.expand_title_view, this);
        this.tvTitle = (TextView) findViewById(R.id.tv_title);
        this.tvMark = (TextView) findViewById(R.id.tv_mark);
        this.vSpilt = findViewById(R.id.view_spilt);
        this.vSpiltTop = findViewById(R.id.view_spilt_top);

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandTitle);
        boolean spiltTopVisiable = ta.getBoolean(R.styleable.ExpandTitle_expand_spilt_top_visiable, true);
        background = ta.getColor(R.styleable.ExpandTitle_expand_background, Color.parseColor("#ffffff"));
        title = ta.getString(R.styleable.ExpandTitle_expand_title);
        titleColor = ta.getColor(R.styleable.ExpandTitle_expand_title_color, Color.parseColor("#253238"));
        // The 18sp default is converted to pixels here, which is why setTextSize below is called
        // with COMPLEX_UNIT_PX, so the size is not scaled twice.
        titleSize = ta.getDimensionPixelSize(R.styleable.ExpandTitle_expand_title_size,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        mark = ta.getResourceId(R.styleable.ExpandTitle_expand_title_mark, R.drawable.icon_expand);
        ta.recycle();

        this.vSpiltTop.setVisibility(spiltTopVisiable ? VISIBLE : GONE);
        setBackgroundColor(background);
        this.tvTitle.setText(title);
        this.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        this.tvTitle.setTextColor(titleColor);
        this.tvMark.setBackgroundResource(mark);

        // The whole mark container takes the click, but the listener gets the mark TextView so it
        // can rotate or animate it.
        findViewById(R.id.fl_mark).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onExpandClickListener != null) {
                    onExpandClickListener.onClick(tvMark);
                }
            }
        });
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setSpiltViewVisiable(boolean visiable) {
        vSpilt.setVisibility(visiable ? VISIBLE : GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any animation still running on this header once it leaves the window.
        clearAnimation();
    }

    public void setOnExpandClickListener(OnExpandClickListener listener) {
        this.onExpandClickListener = listener;
    }

    @Override
    public View collapseView() {
        return collapseView;
    }

    @Override
    public void setCollapseView(View collapseView) {
        this.collapseView = collapseView;

        // Runs once: the listener removes itself on its first call, so later changes to isExpand
        // are not applied to the body here.
        this.collapseView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                ExpendTitleView.this.collapseView.getViewTreeObserver().removeOnPreDrawListener(this);

                if (!isExpand) {
                    tvMark.setRotation(180);
                    ViewGroup.LayoutParams params = ExpendTitleView.this.collapseView.getLayoutParams();
                    params.height = 0;
                    ExpendTitleView.this.collapseView.setLayoutParams(params);
                }

                // Returning false cancels this draw pass, so the view is not drawn at its full
                // height before the new height is laid out. Once a reload has detached the collapse
                // view, the removal above misses the window's observer: cancelling then would loop.
                return !ExpendTitleView.this.collapseView.isAttachedToWindow();
            }
        });
    }

    @Override
    public View markView() {
        return tvMark;
    }

    @Override
    public void collapse() {
        // Only updates the flag; no layout change happens until the pre-draw pass in
        // setCollapseView.
        isExpand = false;
    }

    @Override
    public void expand() {
        isExpand = true;
    }

    @Override
    public boolean isExpand() {
        return isExpand;
    }

    @Override
    public void toggle() {
        // Same as collapse and expand, this only flips the flag.
        isExpand = !isExpand;
    }

    public interface OnExpandClickListener {
        void onClick(View markView);
    }
}
