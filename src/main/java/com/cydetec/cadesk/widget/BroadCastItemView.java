/*
 * One row of a broadcast list: it inflates its own layout, and setItemContent copies an item's
 * content and time text into it, shows or hides a reminder dot, and makes a tap hand the item's
 * action URL to CoreBus.startCommonWebview.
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
import com.cydetec.cadesk.core.CoreBus;
import com.cydetec.cadesk.entity.DataBoardCast;

public class BroadCastItemView extends LinearLayout {
    private TextView mTvBroadcastContent;
    private View mViewPoint;
    private TextView mTvBroadcastTime;

    public BroadCastItemView(Context context) {
        this(context, null);
    }

    public BroadCastItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BroadCastItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(final Context context) {
        // Root this means the layout is attached here and the returned view is this one.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_broadcast_layout, this);
        mTvBroadcastContent = (TextView) itemView.findViewById(R.id.tv_broadcast_content);
        mViewPoint = itemView.findViewById(R.id.view_point_warn);
        mTvBroadcastTime = (TextView) itemView.findViewById(R.id.tv_broadcast_time);
    }

    public void setItemContent(final DataBoardCast.BroadCastItem broadCastItem) {
        // A null item leaves the row and its click listener as they were.
        if (broadCastItem == null) {
            return;
        }
        // Empty content or time leaves the earlier text in place, so a reused row can still show
        // the previous item's value.
        if (!TextUtils.isEmpty(broadCastItem.getContent())) {
            mTvBroadcastContent.setText(broadCastItem.getContent());
        }

        if (!TextUtils.isEmpty(broadCastItem.getLatestTimeDesc())) {
            mTvBroadcastTime.setText(broadCastItem.getLatestTimeDesc());
        }

        // INVISIBLE rather than GONE keeps the dot's space, so rows line up with or without it.
        mViewPoint.setVisibility(broadCastItem.isRemindStatus() ? VISIBLE : INVISIBLE);

        // Each call replaces the listener, and the click uses the item passed in the latest call.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CoreBus.startCommonWebview(getContext(), broadCastItem.getActionUrl(), "");
            }
        });
    }
}
