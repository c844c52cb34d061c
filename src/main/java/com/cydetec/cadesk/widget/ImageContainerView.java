/*
 * A titled block whose layout holds a title container, a "doubt" marker view and a RecyclerView
 * that callers fill themselves through getRecyclerView(). Taps on the title text and on the doubt
 * view both go to the one registered ITitleClickListener. The listener can tell them apart only by
 * the View it receives. The title container is shown or hidden according to whether setTitle()
 * receives any text.
 */
package com.cydetec.cadesk.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.utils.UIUtils;

public class ImageContainerView extends LinearLayout {
    private View container;
    private TextView tvTitle;
    private View viewDoubt;
    private RecyclerView recyclerView;
    private ITitleClickListener listener;

    public ImageContainerView(Context context) {
        this(context, null);
    }

    public ImageContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated straight into this LinearLayout, so the findViewById calls below
        // search its children.
        View.inflate(getContext(), R.layout.item_image_container_layout, this);
        container = findViewById(R.id.ll_container);
        tvTitle = findViewById(R.id.tv_title);
        viewDoubt = findViewById(R.id.view_doubt);
        recyclerView = findViewById(R.id.recycler_view);
        // The listener field is read at click time, so setTitleListener() can be called before or
        // after this point.
        tvTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTitleClick(v);
                }
            }
        });
        viewDoubt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTitleClick(v);
                }
            }
        });
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
        // A null or empty title hides the whole container, not just the text, so the row takes no
        // space.
        container.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    public void setNeedDoubt(boolean needDoubt) {
        viewDoubt.setVisibility(needDoubt ? VISIBLE : GONE);
    }

    public void setRequire(boolean isRequire) {
        // Passing false adds nothing, and any required-marker drawable set by an earlier true call
        // stays in place.
        if (isRequire) {
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, UIUtils.getDrawable(R.drawable.icon_important_red), null);
        }
    }

    public void setTitleListener(ITitleClickListener listener) {
        this.listener = listener;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public interface ITitleClickListener {
        void onTitleClick(View view);
    }
}
