/*
 * Puts a SlideShowViewPager together with a row of dot indicators. XML attributes set whether
 * auto-advance is on, the interval (5000 ms by default), an indicator drawable and the dots'
 * gravity. setAdapter builds one dot per page, but only when there are at least two pages and an
 * indicator drawable was given. It then attaches a page listener that moves the enabled state from
 * the old dot to the new one, and restarts the timer.
 */
package com.cydetec.cadesk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.adapter.SlideShowPagerAdapter;
import com.cydetec.cadesk.framework.utils.UIUtils;

public class SlideShowContainer extends RelativeLayout {

    private SlideShowViewPager mSlideShowViewPager;
    private LinearLayout mIndicatorContainer;
    /**
     * This field is only checked for null. Its presence turns the dots on, but each dot draws a
     * fixed background resource, not this drawable.
     */
    private Drawable mIndicatorDrawable;
    private int mIndicatorGravity = Gravity.CENTER;
    /**
     * Index of the dot that is currently enabled. onPageSelected disables this dot before enabling
     * the new one.
     */
    private int lastPosition = 0;
    private SlideShowPagerAdapter mAdapter;

    public SlideShowContainer(Context context) {
        this(context, null);
    }

    public SlideShowContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        View root = LayoutInflater.from(context).inflate(R.layout.slide_show_container_layout, this);
        mSlideShowViewPager = (SlideShowViewPager) root.findViewById(R.id.vp_slide_show);
        mIndicatorContainer = (LinearLayout) root.findViewById(R.id.ll_indicator_container);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SlideShowContainer);
        // These setters pass straight through to the pager and may schedule an advance before any
        // adapter exists. The pager's handler skips advancing while there is no adapter, and keeps
        // rescheduling.
        setSlideShowEnabled(typedArray.getBoolean(R.styleable.SlideShowContainer_slideShowEnabled, true));
        setDuration(typedArray.getInt(R.styleable.SlideShowContainer_duration, 5000));
        mIndicatorDrawable = typedArray.getDrawable(R.styleable.SlideShowContainer_indicator);
        int index = typedArray.getInt(R.styleable.SlideShowContainer_indicatorGravity, -1);
        // An unset attribute (-1) or a value of 0 keeps the default CENTER.
        if (index > 0) {
            mIndicatorGravity = index;
        }
        mIndicatorContainer.setGravity(mIndicatorGravity);
        typedArray.recycle();
    }

    /**
     * 设置是否开启轮播
     *
     * @param enabled
     */
    public void setSlideShowEnabled(boolean enabled) {
        mSlideShowViewPager.setSlideShowEnabled(enabled);
    }

    /**
     * 设置轮播间隔
     *
     * @param duration
     */
    public void setDuration(long duration) {
        mSlideShowViewPager.setDuration(duration);
    }

    /**
     * 设置数据源
     *
     * @param adapter
     */
    public void setAdapter(SlideShowPagerAdapter adapter) {
        mAdapter = adapter;
        // With a single page or no indicator drawable, no dots are built.
        if (mAdapter.getCount() > 1 && mIndicatorDrawable != null) {
            initIndicator();
        }
        mSlideShowViewPager.setAdapter(mAdapter);
        mSlideShowViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // These guards repeat setAdapter's conditions. The null checks cover positions
                // that have no dot, since getChildAt returns null when the index is out of range.
                if (mAdapter != null && mAdapter.getCount() > 1 && mIndicatorDrawable != null) {
                    View lastIndicator = mIndicatorContainer.getChildAt(lastPosition);
                    View indicator = mIndicatorContainer.getChildAt(position);
                    if (lastIndicator != null && indicator != null) {
                        lastIndicator.setEnabled(false);
                        indicator.setEnabled(true);
                        // lastPosition changes only when both dots exist, so it always names a dot
                        // that was enabled.
                        lastPosition = position;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Restarting clears any pending advance, so the first page change comes one full interval
        // after the adapter is set.
        startSlideShow();
    }

    /**
     * 开始轮播
     */
    public void startSlideShow() {
        mSlideShowViewPager.startSlideShow();
    }


    public void stopSlideShow() {
        mSlideShowViewPager.stopSlideShow();
    }


    private void initIndicator() {
        mIndicatorContainer.removeAllViews();
        // RIGHT is tested before LEFT. A gravity whose bits match both gets only the right-hand
        // inset.
        if ((mIndicatorGravity & Gravity.RIGHT) != 0) {
            mIndicatorContainer.setPadding(0, 0, UIUtils.getPixel(10.0F), 0);
        } else if ((mIndicatorGravity & Gravity.LEFT) != 0) {
            mIndicatorContainer.setPadding(UIUtils.getPixel(10.0F), 0, 0, 0);
        }

        // Each dot is a 6 dp square with a 6 dp gap before every dot except the first, and all
        // start disabled. For example, 3 pages give 3 × 6 + 2 × 6 = 30 dp of dots.
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View indicatorView = new View(getContext());
            indicatorView
                    .setBackgroundResource(R.drawable.indicator_banner_point);
            indicatorView.setEnabled(false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    UIUtils.getPixel(6.0F), UIUtils.getPixel(6.0F));
            if (i != 0) {
                params.leftMargin = UIUtils.getPixel(6.0F);
            }
            mIndicatorContainer.addView(indicatorView, params);
        }
        // Enables the first dot to match the pager's starting page.
        mIndicatorContainer.getChildAt(0).setEnabled(true);

    }


}
