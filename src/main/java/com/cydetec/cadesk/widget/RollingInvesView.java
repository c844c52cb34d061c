/*
 * Shows one row of a rolling item list, made of a check icon, a title, a description and an
 * optional divider, inflated from view_rolling_layout into this LinearLayout. The one- and
 * two-argument constructors chain to the three-argument one, which inflates the layout and caches
 * the child views that setData later fills.
 */
package com.cydetec.cadesk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.RollingInvesItem;

public class RollingInvesView extends LinearLayout {

    private ImageView mIvStatus; //勾选状态
    private TextView mTvInvesTitle; //项目标题
    private View mDivider;
    private TextView mTvInvesDes; //项目描述

    public RollingInvesView(Context context) {
        this(context, null);
    }

    public RollingInvesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollingInvesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.view_rolling_layout, this);
        initView(view);
    }

    private void initView(View view) {
        mIvStatus = view.findViewById(R.id.iv_status);
        mTvInvesTitle = view.findViewById(R.id.tv_inves_title);
        mDivider = view.findViewById(R.id.view_divider);
        mTvInvesDes = view.findViewById(R.id.tv_inves_desc);
    }

    /**
     * The divider is set before the null check, so a null item still updates the divider but
     * leaves the previous icon and texts in place; isMark picks the checked or unchecked icon.
     */
    public void setData(RollingInvesItem.OperateItem operateItem, boolean isShowDivider) {
        mDivider.setVisibility(isShowDivider ? VISIBLE : GONE);
        if (null == operateItem) {
            return;
        }
        mIvStatus.setImageDrawable(operateItem.isMark() ? ContextCompat.getDrawable(getContext(), R.drawable.icon_divider_checked)
                : ContextCompat.getDrawable(getContext(), R.drawable.icon_divider_uncheck));
        SensitiveDataMonitor.monitor(operateItem.getTitle());
        mTvInvesTitle.setText(operateItem.getTitle());
        SensitiveDataMonitor.monitor(operateItem.getDesc());
        mTvInvesDes.setText(operateItem.getDesc());
    }
}
