/*
 * A plain View drawn as a thin divider: init gives it a fixed light-grey background and full-width
 * layout params of height UIUtils.getPixel(0.5f). The setters then change the color, width or
 * height.
 */
package com.cydetec.cadesk.framework.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.cadesk.framework.utils.UIUtils;

public class DefaultSpiltView extends View {
	public DefaultSpiltView(Context context) {
		this(context, null);
		init();
	}

	public DefaultSpiltView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setBackgroundColor(Color.parseColor("#E5E5E5"));
		// Layout params are assigned here so setWidth and setHeight have an object to edit; a
		// parent that adds this view with its own params replaces them.
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getPixel(0.5f)));
	}

	public void setBackground(int color) {
		setBackgroundColor(color);
	}

	public void setWidth(int deviderWidth) {
		// Negative values are ignored, which also rules out MATCH_PARENT (-1) and WRAP_CONTENT
		// (-2).
		if (deviderWidth >= 0) {
			ViewGroup.LayoutParams layoutParams = getLayoutParams();
			layoutParams.width = deviderWidth;
			setLayoutParams(layoutParams);
		}
	}

	/**
	 * 默认高度 0.5dp
	 */
	public void setHeight(int deviderHeight) {
		if (deviderHeight >= 0) {
			ViewGroup.LayoutParams layoutParams = getLayoutParams();
			layoutParams.height = deviderHeight;
			setLayoutParams(layoutParams);
		}
	}
}
