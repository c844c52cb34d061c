/*
 * Places small tip drawables over chosen views of an Activity by adding one transparent, full-size
 * TipView overlay to the window's content view. bind returns the single manager kept per Activity
 * in a static map and creates the overlay on the first call. showTip converts the anchor's window
 * position into overlay coordinates, places the tip with Gravity.apply and adds it to the overlay.
 * A second static map, shared by all managers, keeps one wrapper per anchor view. unBind(Activity)
 * forgets the manager and each anchor whose context is that Activity, then takes the overlay off
 * the screen.
 */
package com.cydetec.common.tips;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 控制提示绑定和解绑的管理类
 */
public class TipDrawableManager {
    // 保存所有的页面和管理器的Map对象
    private static final Map<Activity, TipDrawableManager> sManagers = new HashMap<>();
    // 保存所有控件和提示的Map对象
    private static final Map<View, TipDrawableWrapper> sDrawables = new HashMap<>();
    // 提示View
    private TipView mTipView;
    // 状态栏高度
    private int statusHeight = -1;

    /**
     * 私有化构造函数
     */
    private TipDrawableManager(TipView tipView) {
        this.mTipView = tipView;
    }

    /**
     * 和页面绑定相关的Manager
     *
     * @param activity 页面上下文
     * @return TipDrawableManager對象
     */
    public static TipDrawableManager bind(Activity activity) {
        // Repeated calls for the same Activity return the existing manager, so only one overlay is
        // added per Activity until unBind(Activity).
        TipDrawableManager manager = sManagers.get(activity);
        if (manager == null) {
            // 获取窗口view
            ViewGroup contentView = activity.findViewById(android.R.id.content);
            // 创建固定的提示view
            TipView tipView = new TipView(activity);
            // Overlay matches the content view's size so tips can be drawn anywhere in the content
            // area.
            tipView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tipView.setBackgroundColor(Color.TRANSPARENT);
            contentView.addView(tipView);

            manager = new TipDrawableManager(tipView);
            sManagers.put(activity, manager);
        }
        return manager;
    }

    /**
     * 释放页面和管理器
     *
     * @param activity 页面
     */
    public static void unBind(Activity activity) {
        // The manager is removed first; even with no manager, the anchors belonging to this
        // Activity are still cleared.
        TipDrawableManager manager = sManagers.remove(activity);
        // Entries are dropped through the iterator, which allows removal from the HashMap key set
        // during the walk without a ConcurrentModificationException.
        Iterator<View> iterator = sDrawables.keySet().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getContext() == activity) {
                iterator.remove();
            }
        }
        if (manager != null) {
            manager.release();
        }
    }

    /**
     * 添加一个顶点右对齐的默认提示
     *
     * @param anchor 提示View
     */
    public void showTip(View anchor) {
        showTip(anchor, Gravity.RIGHT | Gravity.TOP);
    }

    /**
     * 添加一个默認红点的提示
     *
     * @param anchor  被提示View
     * @param gravity 对其方式
     */
    public void showTip(View anchor, int gravity) {
        showTip(anchor, gravity, 0, 0);
    }

    /**
     * 添加一个默認红点的提示
     *
     * @param anchor  被提示View
     * @param gravity 对齐方式
     * @param offX    x方向偏移量
     * @param offY    y方向偏移量
     */
    public void showTip(View anchor, int gravity, int offX, int offY) {
        showTip(anchor, null, gravity, offX, offY);
    }

    /**
     * 为提示View绑定提示
     *
     * @param anchor   提示View
     * @param drawable 提示内容
     * @param gravity  对齐方式
     * @param offX     x方向偏移量
     * @param offY     y方向偏移量
     */
    public void showTip(View anchor, AbstractTipDrawable drawable, int gravity, int offX, int offY) {
        // An existing wrapper for the anchor is reused, so a drawable passed on a later call is
        // ignored and only the position is recomputed.
        TipDrawableWrapper wrapper = sDrawables.get(anchor);
        if (drawable == null) {
            drawable = new SimpleTipDrawable();
        }

        if (wrapper == null) {
            wrapper = new TipDrawableWrapper(drawable);
            sDrawables.put(anchor, wrapper);
        }

        // 被提示View的矩形
        Rect anchorRect = new Rect(0, 0, anchor.getWidth(), anchor.getHeight());

        // Anchor width and height are zero until it has been laid out, so the tip lands correctly
        // only when this runs after layout.
        int loc[] = new int[2];
        anchor.getLocationInWindow(loc);
        // Window coordinates minus the overlay's own window position give overlay coordinates.
        int tipLoc[] = new int[2];
        mTipView.getLocationInWindow(tipLoc);
        // Example: an anchor at window (300, 200) and an overlay at (0, 75) shift the rect by
        // (300, 125), the anchor's place inside the overlay.
        anchorRect.offset(loc[0] - tipLoc[0], loc[1] - tipLoc[1]);

        Rect outRect = new Rect();
        // 计算提示View的位置
        Gravity.apply(gravity, wrapper.getIntrinsicWidth(), wrapper.getIntrinsicHeight(),
                anchorRect, offX, offY, outRect);
        // With RIGHT|TOP, Gravity.apply puts a box of the tip's intrinsic size at the anchor's
        // top-right corner, then moves it by offX and offY.
        wrapper.setBounds(outRect);
        wrapper.setVisible(true, false);
        // Adding a wrapper that is already shown moves it to the end of the overlay's list instead
        // of duplicating it.
        mTipView.addDrawable(wrapper);
    }

    /**
     * 为指定的View解绑提示
     *
     * @param anchor 提示View
     */
    public void unBind(View anchor) {
        TipDrawableWrapper wrapper = sDrawables.get(anchor);
        if (wrapper != null) {
            // The wrapper stays in the static map, so a later showTip on the same anchor brings
            // back the original drawable.
            mTipView.removeDrawable(wrapper);
        }
    }

    /**
     * 釋放對象
     */
    private void release() {
        if (mTipView != null) {
            mTipView.clearDrawables();
            // After clearing the tips the overlay is detached from its parent, and the manager
            // then holds no overlay.
            ViewParent parent = mTipView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mTipView);
            }
            mTipView = null;
        }
    }

    // 返回状态栏高度
    private int getStatusBarHeight(Activity activity) {
        // A statusHeight of -1 means not yet computed; once set, the value is cached for this
        // manager.
        if (statusHeight != -1) {
            return statusHeight;
        }
        // A fullscreen window has no status bar, so the height is 0.
        if ((activity.getWindow().getAttributes().flags & (WindowManager.LayoutParams.FLAG_FULLSCREEN)) == (WindowManager.LayoutParams.FLAG_FULLSCREEN)) {
            statusHeight = 0;
            return statusHeight;
        }
        int temp = 0;
        Resources resources = activity.getResources();
        // 获取status_bar_height资源的ID
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // A missing system dimension leaves temp at 0, which selects the 25dp fallback below; at
        // density 3.0 that is 25 × 3 + 0.5, truncated to 75 px.
        if (resourceId > 0) {
            // 根据资源ID获取响应的尺寸值
            temp = activity.getResources().getDimensionPixelSize(resourceId);
        }
        // 未获取到时使用默认的25dp
        statusHeight = temp == 0 ? (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, activity.getResources().getDisplayMetrics()) + 0.5f) : temp;
        return statusHeight;
    }
}
