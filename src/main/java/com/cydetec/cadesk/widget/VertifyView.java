/*
 * Compound view that inflates an icon, a content text and a close control into a RelativeLayout.
 * It forwards taps on the content and close views to a listener of its own nested interface. Its
 * setters change the icon, the text and the close background.
 */
package com.cydetec.cadesk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.cadesk.R;

/**
 * 组合控件
 */

public class VertifyView extends RelativeLayout implements View.OnClickListener {

    private ImageView imgIcon;
    private TextView tvContent;
    private TextView tvClose;
    /**
     * Refers to the nested interface below, not View.OnClickListener; it stays null until
     * setClickListener is called, and until then taps are ignored.
     */
    private OnClickListener clickListener;

    public VertifyView(Context context) {
        this(context, null);
    }

    public VertifyView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VertifyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.include_vertify_layout, this);
        imgIcon = (ImageView) findViewById(R.id.img_icon);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvClose = (TextView) findViewById(R.id.tv_close);
        // This view handles both clicks itself and dispatches them by view id in onClick.
        tvContent.setOnClickListener(this);
        tvClose.setOnClickListener(this);
    }

    public void setStatusIcon(int icon) {
        imgIcon.setImageResource(icon);
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    public void setCloseRes(int res) {
        tvClose.setBackgroundResource(res);
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        // Two separate checks; a tapped view's id matches at most one of them.
        if (v.getId() == R.id.tv_content && clickListener != null) {
            clickListener.onContentClick(v);
        }

        if (v.getId() == R.id.tv_close && clickListener != null) {
            clickListener.onCloseClick(v);
        }
    }

    /**
     * Callback pair for the two tappable parts, each receiving the view that was tapped.
     */
    public interface OnClickListener {

        void onContentClick(View v);

        void onCloseClick(View v);
    }
}
