/*
 * Holds its tabs' views in one horizontal LinearLayout inside the scroll view. addTab wires each
 * view's click to select, which tracks the one selected tab and calls the tabs' selection hooks.
 * setMode refits the existing tabs, and in the scrolling mode select also scrolls to centre the
 * chosen tab.
 */
package com.cydetec.cadesk.framework.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A row of tabs, one selected at a time: a click on another tab unselects the current one and
 * selects it, a click on the current one reselects it. Mode 0 scrolls (tabs as wide as their
 * content), mode 1 shares the width equally.
 */
public class TabGroup extends HorizontalScrollView {

    private final LinearLayout strip;
    private Tab selected;
    private int mode;

    public TabGroup(Context context) {
        this(context, null);
    }

    public TabGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        addView(strip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMode(int mode) {
        this.mode = mode;
        // Filling the viewport stretches the strip to the group's width, which the equal weights
        // need in order to share it.
        setFillViewport(mode == 1);
        for (int i = 0; i < strip.getChildCount(); i++) {
            strip.getChildAt(i).setLayoutParams(tabParams());
        }
    }

    public void addTab(final Tab tab, boolean setSelected) {
        tab.mParent = this;
        View view = tab.getTabView();
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(tab);
            }
        });
        strip.addView(view, tabParams());
        if (setSelected) {
            select(tab);
        }
    }

    public void removeAllTabs() {
        strip.removeAllViews();
        // Clears the selection as well, so the next select of any tab counts as a new choice
        // rather than a reselect.
        selected = null;
    }

    @SuppressWarnings("unchecked")
    void select(Tab tab) {
        if (tab == selected) {
            tab.onReselected();
            return;
        }
        if (selected != null) {
            selected.onUnSelected();
        }
        selected = tab;
        tab.onSelected();
        if (mode == 0) {
            View view = tab.getTabView();
            // Centres the tab: a tab at left 600 and 200 wide, in a group 720 wide, gives 600 +
            // 100 - 360 = 340.
            int target = view.getLeft() + view.getWidth() / 2 - getWidth() / 2;
            // The upper bound is the strip's overflow, for example 1000 - 720 = 280, and it is
            // never below 0.
            smoothScrollTo(MathUtils.constrain(target, 0, Math.max(0, strip.getWidth() - getWidth())), 0);
        }
    }

    private LinearLayout.LayoutParams tabParams() {
        return mode == 1
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
