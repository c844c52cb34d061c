/*
 * Lays out a single horizontal row of tag TextViews, showing only as many as fit the layout's
 * width. The tags live in mTagColorViews; setTagViews and addView change that list and then call
 * refreshViewWithWidthCheck. That method rebuilds the children right away or, before the first
 * layout, once the width is known. refreshView adds tags in list order with a right margin until
 * the next one would overflow. In edit mode the constructors skip init, so the list and the margin
 * stay unset.
 */
package com.cydetec.cadesk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.TagItemVo;
import com.cydetec.cadesk.framework.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签
 */
public class TagLayout extends LinearLayout {

    private static final String ELLIPSIS = "...";
    private static final String ELLIPSIS_COLOR = "CCCCCC";
    private Context mContext;
    private List<TextView> mTagColorViews;
    private int mTagMargin;

    public TagLayout(Context context) {
        super(context);
        if (isInEditMode()) {
            return;
        }
        init(context, null, 0);
    }

    public TagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            return;
        }
        init(context, attrs, 0);
    }

    public TagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (isInEditMode()) {
            return;
        }
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;
        mTagColorViews = new ArrayList<>();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagLayout);
        // The tag_margin attribute sets the gap between tags, defaulting to 5 converted by
        // UIUtils.getPixel.
        mTagMargin = a.getDimensionPixelSize(R.styleable.TagLayout_tag_margin, UIUtils.getPixel(5.0f));
        a.recycle();
    }

    public void setTagMargin(int tagMargin) {
        mTagMargin = tagMargin;
    }

    /**
     * The given list is stored as is, so later addView calls append to the caller's list.
     */
    public void setTagViews(List<TextView> tagColorViews) {
        mTagColorViews = tagColorViews;
        refreshViewWithWidthCheck();
    }

    /**
     * Overrides ViewGroup.addView(View) to record the child as a tag instead of adding it
     * directly; a child that is not a TextView fails the cast.
     */
    public void addView(View child) {
        mTagColorViews.add((TextView) child);
        refreshViewWithWidthCheck();
    }

    public void removeAllViews() {
        mTagColorViews.clear();
        super.removeAllViews();
    }

    private void refreshViewWithWidthCheck() {
        // Width is 0 before the first layout, so refreshing waits for a global layout with nonzero
        // width and the listener then removes itself. Each call made while width is 0 adds its own listener.
        if (getWidth() == 0) {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    if (getWidth() == 0) {
                        return;
                    }
                    refreshView();
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        } else {
            refreshView();
        }
    }

    private void refreshView() {
        // Children are cleared through super so a repeated refresh does not duplicate tags, while
        // the tag list itself is kept.
        super.removeAllViews();

        int usedWidth = 0;

        int parentWidth = getWidth();

        for (TextView tagView : mTagColorViews) {
            // Each tag is measured without size limits to get its natural width.
            tagView.measure(MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.UNSPECIFIED),
                            MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.UNSPECIFIED));
            usedWidth += tagView.getMeasuredWidth();
            // Stops at the first tag that overflows, without trying later ones. With width 300,
            // margin 10 and tags of 100, 120 and 90: 100 fits (used 110), 120 fits (used 240), 90
            // brings it to 330 and stops.
            if (usedWidth > parentWidth) {
                break;
            }

            // super.addView keeps the overridden addView from appending the tag to the list again,
            // and it gives the tag layout params for addMargin to copy.
            super.addView(tagView);
            addMargin(tagView);
            usedWidth += mTagMargin;
        }
    }

    /**
     * Builds a "..." tag with text color CCCCCC, relying on setTag to prepend the #.
     */
    private TagColorView newEllipsisTag() {
        TagItemVo tagBean = new TagItemVo();
        tagBean.name = ELLIPSIS;
        tagBean.color = ELLIPSIS_COLOR;
        return new TagColorView(mContext, tagBean);
    }

    private View addMargin(View view) {
        LayoutParams params = new LayoutParams(view.getLayoutParams());
        params.setMargins(0, 0, mTagMargin, 0);
        view.setLayoutParams(params);
        return view;
    }

}
