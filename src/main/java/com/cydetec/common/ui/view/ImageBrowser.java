/*
 * Builds a full-size ViewPager with a row of dot views laid over its bottom centre. A single
 * listener registered in the constructor repaints the dots on every page change and then forwards
 * each event to the optional outside listener. setPagerAdapter rebuilds the dots and the shared
 * indicator state, and updatePointsVisibility combines that state with setPointsVisible to decide
 * whether the row shows.
 */
package com.cydetec.common.ui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A pager of images with a row of points at the bottom that marks the page shown.
 */
public class ImageBrowser extends FrameLayout {

    /**
     * Colours for the dot of the page shown and for all other dots; selectPoint paints each dot
     * with one of the two.
     */
    private static final int POINT_SELECTED = 0xFFFFFFFF;
    private static final int POINT_NORMAL = 0x66FFFFFF;

    private final ViewPager mViewPager;
    private final LinearLayout mPoints;
    /**
     * The caller's choice from setPointsVisible, true until changed; it is only one of the three
     * conditions in updatePointsVisibility.
     */
    private boolean mPointsVisible = true;
    /**
     * Set again by every setPagerAdapter call.
     */
    private boolean mShowIndicator;
    /**
     * Outside listener that gets every pager event after the internal handling; null means nobody
     * is told.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    public ImageBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mPoints = new LinearLayout(context);
        mPoints.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Because the row is added after the pager, it is drawn on top of it, 20dp above the
        // bottom edge.
        params.bottomMargin = dp(20);
        addView(mPoints, params);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The dots are repainted before the outside listener runs, so that listener
                // already sees the new page marked.
                selectPoint(position);
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /**
     * Shows the adapter's pages with one point per page (count). The points show only when
     * showIndicator is set, they are not hidden by setPointsVisible(false), and there is more than
     * one page.
     */
    public void setPagerAdapter(PagerAdapter adapter, int count, boolean showIndicator) {
        mShowIndicator = showIndicator;
        // Old dots are dropped so that a second adapter never adds to the first one's count.
        mPoints.removeAllViews();
        for (int i = 0; i < count; i++) {
            View point = new View(getContext());
            // Each dot is 6dp square with 3dp on each side, so neighbours sit 6dp apart.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = params.rightMargin = dp(3);
            mPoints.addView(point, params);
        }
        mViewPager.setAdapter(adapter);
        // New dot views have no background, so nothing is visible until this first paint marks the
        // pager's current item.
        selectPoint(mViewPager.getCurrentItem());
        updatePointsVisibility();
    }

    public void setPagerIndex(int index) {
        // There is no smooth scroll. The dot is also marked here directly; selectPoint only
        // repaints, so running it a second time from the listener does no harm.
        mViewPager.setCurrentItem(index, false);
        selectPoint(mViewPager.getCurrentItem());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    public void setPointsVisible(boolean visible) {
        mPointsVisible = visible;
        updatePointsVisibility();
    }

    private void updatePointsVisibility() {
        // All three must hold: for example, count 1 with showIndicator true still hides the row.
        mPoints.setVisibility(mPointsVisible && mShowIndicator && mPoints.getChildCount() > 1 ? VISIBLE : GONE);
    }

    private void selectPoint(int position) {
        // A position outside 0..count-1 leaves every dot in the normal colour. Each call builds
        // fresh drawables instead of reusing the old ones.
        for (int i = 0; i < mPoints.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? POINT_SELECTED : POINT_NORMAL);
            mPoints.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(int value) {
        // Math.round gives the nearest pixel: 6dp at density 1.5 gives 9px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
