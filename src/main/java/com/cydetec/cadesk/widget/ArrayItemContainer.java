/*
 * A removable wrapper: it inflates a layout with a delete icon, a top divider and an inner
 * container, adds given child views to that inner container, and when the icon is tapped removes
 * itself from its parent and then tells an optional OnRemoveLisnter.
 */
package com.cydetec.cadesk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.cydetec.cadesk.R;

public class ArrayItemContainer extends LinearLayout {
    private LinearLayout container;
    private OnRemoveLisnter onRemoveLisnter;
    private View spiltTopView;

    public ArrayItemContainer(Context context) {
        this(context, null);
    }

    public ArrayItemContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout to this view, so the ids below are found
        // among its children.
        inflate(getContext(), R.layout.array_item_container_layout, this);
        findViewById(R.id.img_delete).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a ViewGroup parent can remove the view; with any other parent or none,
                // nothing is removed and the listener is not called.
                ViewParent viewParent = getParent();
                if (viewParent instanceof ViewGroup) {
                    ((ViewGroup) viewParent).removeView(ArrayItemContainer.this);
                    if (onRemoveLisnter != null) {
                        // Called after removal, so the listener sees the parent without this item.
                        onRemoveLisnter.onRemove();
                    }
                }
            }
        });
        container = (LinearLayout) findViewById(R.id.ll_container);
        spiltTopView = findViewById(R.id.view_spilt_top);
    }

    /**
     * Children go into the inner container, not directly into this layout.
     */
    public void addChild(View view) {
        container.addView(view);
    }

    public void setSpiltTopViewVisiable(boolean visiable) {
        spiltTopView.setVisibility(visiable ? VISIBLE : GONE);
    }


    public void setOnRemoveLisnter(OnRemoveLisnter onRemoveLisnter) {
        this.onRemoveLisnter = onRemoveLisnter;
    }

    public interface OnRemoveLisnter {
        void onRemove();
    }
}
