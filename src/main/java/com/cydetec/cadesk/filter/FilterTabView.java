/*
 * Tab header showing a title with a trailing arrow drawable. It switches the text color and the
 * arrow between an idle look and a highlighted look. The one-argument constructor builds the
 * TextView in code. setTabTitle and the onSelected, onUnSelected and onReselected hooks swap the
 * right-hand drawable. The text color follows enableSelect, a flag the tabs set through
 * setEnableSelect before retitling.
 */
package com.cydetec.cadesk.filter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.tab.TabView;
import com.cydetec.cadesk.framework.utils.UIUtils;

public class FilterTabView extends TabView {
    private TextView tabView;

    public FilterTabView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        tabView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Starts with the idle arrow and the default text color, which the selection hooks below
        // replace.
        tabView.setTextSize(15);
        tabView.setCompoundDrawablePadding(UIUtils.getPixel(5));
        tabView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                UIUtils.getDrawable(R.drawable.tab_group_unselect), null);
        tabView.setTextColor(Color.parseColor("#4A4E59"));
        tabView.setId(R.id.tv_tab_title);
        tabView.setGravity(Gravity.CENTER);

        addView(tabView, params);

        int padding = UIUtils.getPixel(15);
        setPadding(padding, padding, padding, 0);
    }

    public FilterTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabTitle(String title) {
        this.setTabTitle(title, true);
    }

    /**
     * enable only governs the arrow. With enableSelect true and enable false, the text takes the
     * highlight color, the arrow is left as it was, and the view is marked unselected.
     * LabelFilterTab.bindData uses this to show a preset choice.
     */
    public void setTabTitle(String title, boolean enable) {
        tabView.setText(title);
        if (enableSelect()) {
            tabView.setTextColor(Color.parseColor("#0984F9"));
        } else {
            tabView.setTextColor(Color.parseColor("#4A4E59"));
        }
        if (enableSelect() && enable) {
            Drawable dr = UIUtils.getDrawable(R.drawable.tab_group_select);
            // setCompoundDrawables draws nothing without bounds, unlike the WithIntrinsicBounds
            // variant used in the constructor, so the intrinsic size is applied first.
            dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
            tabView.setCompoundDrawables(null, null, dr, null);
            tabView.setSelected(true);
        } else {
            tabView.setSelected(false);
        }
    }

    @Override
    public void onSelected() {
        super.onSelected();
        if (enableSelect()) {
            tabView.setTextColor(Color.parseColor("#0984F9"));
            tabView.setSelected(true);
        }
        Drawable dr = UIUtils.getDrawable(R.drawable.tab_group_select);
        dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
        tabView.setCompoundDrawables(null, null, dr, null);
    }

    @Override
    public void onUnSelected() {
        super.onUnSelected();
        Drawable dr = UIUtils.getDrawable(R.drawable.tab_group_unselect);
        dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
        tabView.setCompoundDrawables(null, null, dr, null);
    }

    @Override
    public void onReselected() {
        super.onReselected();
        Drawable dr = UIUtils.getDrawable(R.drawable.tab_group_unselect);
        dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
        tabView.setCompoundDrawables(null, null, dr, null);
    }
}
