/*
 * A label row for one funnel item: setLabelInfo shows the label name with a fixed suffix, the
 * average value, and a status badge whose text, background color and arrow icon depend on the
 * item's level field. The badge background is a mutated copy of a shape drawable, recolored for
 * each state.
 */
package com.cydetec.cadesk.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.FunnelInfo;
import com.cydetec.cadesk.framework.utils.UIUtils;

public class DataLabelView extends LinearLayout {
    private TextView mLabelNameTv;
    private TextView mValueTv;
    private TextView mStatusTv;
    private FunnelInfo.SpecificFunnelInfo.SpecificFunnelItemInfo labelInfo;

    public DataLabelView(Context context) {
        this(context, null);
    }

    public DataLabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DataLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View itemView = LayoutInflater.from(context).inflate(R.layout.data_label_view, this);
        mLabelNameTv = (TextView) itemView.findViewById(R.id.tv_label_name);
        mValueTv = (TextView) itemView.findViewById(R.id.tv_value);
        mStatusTv = (TextView) itemView.findViewById(R.id.tv_status);
    }

    public void setLabelInfo(final FunnelInfo.SpecificFunnelInfo.SpecificFunnelItemInfo specificFunnelItemInfo) {
        mLabelNameTv.setText(specificFunnelItemInfo.labelName + "均值");
        // A null or empty average shows as "-".
        mValueTv.setText(TextUtils.isEmpty(specificFunnelItemInfo.avg) ? "-" : specificFunnelItemInfo.avg);
        // mutate gives this view its own drawable state, so setColor here doesn't recolor other
        // views using the same resource; the cast requires the resource to be a GradientDrawable.
        GradientDrawable drawable = (GradientDrawable) UIUtils.getDrawable(R.drawable.bg_data_status_label).mutate();
        // Level strings are matched exactly with TextUtils.equals, so null or any other spelling
        // or case falls through to the last branch.
        if (TextUtils.equals(specificFunnelItemInfo.level, "asc")) {
            // 已领先
            mStatusTv.setText("已领先");
            drawable.setColor(0xFF01BB8A);
            mStatusTv.setBackground(drawable);

            // The arrow icon goes to the right of the text, at its intrinsic size.
            mStatusTv.setCompoundDrawablesWithIntrinsicBounds(null, null, UIUtils.getDrawable(R.drawable.icon_data_asc_white), null);
        } else if (TextUtils.equals(specificFunnelItemInfo.level, "desc")) {
            //已落后
            drawable.setColor(0xFFFF5C5C);
            mStatusTv.setBackground(drawable);

            mStatusTv.setText("已落后");
            mStatusTv.setCompoundDrawablesWithIntrinsicBounds(null, null, UIUtils.getDrawable(R.drawable.icon_data_desc_white), null);
        } else if (TextUtils.equals(specificFunnelItemInfo.level, "equal")) {
            // 已持平
            mStatusTv.setText("已持平 -");
            // This state sets no icon.
            drawable.setColor(0xFFB7C5E2);
            mStatusTv.setBackground(drawable);
        } else {
            // Any other level shows a dash in grey text and leaves the badge background untouched.
            mStatusTv.setText("-");
            mStatusTv.setTextColor(0xFF9FABCF);
        }
    }
}
