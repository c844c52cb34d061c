/*
 * Centers the title and any added child in a support Toolbar: every layout params generator here
 * forces CENTER gravity, and setTitle lazily builds its own TextView and adds it through
 * addCenterView. Title color, appearance and size are cached, so a TextView built later still gets
 * them. setNavigationIcon later moves the navigation and menu views back to vertical centering by
 * reflection.
 */
package com.cydetec.cadesk.framework.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.cadesk.framework.utils.UIUtils;

import java.lang.reflect.Field;

/**
 * 设置 title 后可以布局居中
 */
public class FixedToolbar extends Toolbar {
	private CharSequence mTitle;
	/**
	 * Zero means unset in these three fields; setTitle applies only nonzero values to a newly
	 * built TextView.
	 */
	private int mTitleAppearance;
	private int mTitleColor;
	private int mTitleSize;

	private TextView mTitleTextView;
	private View  centerView;

	public FixedToolbar(Context context) {
		this(context, null);
	}

	public FixedToolbar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FixedToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// 添加 padding top 状态栏高度
		int paddingTop = getPaddingTop();
		// On SDK 19 and above, the status bar height from UIUtils is added to the top padding.
		if (Build.VERSION.SDK_INT >= 19) {
			paddingTop += UIUtils.getStatusBarHeight();
		}
		setPadding(getPaddingLeft(), paddingTop + getPaddingTop(), getPaddingRight(), getPaddingBottom());
	}

	public void addCenterView(View view) {
		if (view == null) {
			return;
		}
		// A view held by another parent is detached first, because addView rejects a child that
		// already has a parent.
		if (view.getParent() != null && view.getParent() != this) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		// Missing params and params of a foreign type go through the overridden generators and get
		// CENTER gravity; params that already pass checkLayoutParams keep their own gravity.
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			params = generateDefaultLayoutParams();
		} else if (!checkLayoutParams(params)) {
			params = generateLayoutParams(params);
		}
		addView(view, params);
	}

	/**
	 * super.setTitle is not called, so the Toolbar's built-in title view is not used on this path.
	 */
	@Override
	public void setTitle(CharSequence title) {
		// An empty or null title detaches the TextView but keeps it, so a later title reuses it.
		if (!TextUtils.isEmpty(title)) {
			if (mTitleTextView == null) {
				final Context context = getContext();
				mTitleTextView = new TextView(context);
				int verticalPading = UIUtils.getPixel(10);
				mTitleTextView.setPadding(0, verticalPading, 0, verticalPading);
				mTitleTextView.setSingleLine();
				mTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
				if (mTitleAppearance != 0) {
					mTitleTextView.setTextAppearance(context, mTitleAppearance);
				}
				if (mTitleColor != 0) {
					mTitleTextView.setTextColor(mTitleColor);
				}
				if (mTitleSize != 0) {
					mTitleTextView.setTextSize(mTitleSize);
				}
			}
			if (mTitleTextView.getParent() != this) {
				addCenterView(mTitleTextView);
			}
			mTitleTextView.setText(title);
		} else {
			if (mTitleTextView != null && mTitleTextView.getParent() == this) {
				removeView(mTitleTextView);
			}
		}
		mTitle = title;
	}

	@Override
	public void setNavigationIcon(Drawable icon) {
		super.setNavigationIcon(icon);
		//直接这样做会导致NavigationView居中
		post(new Runnable() {
			@Override
			public void run() {
				//取得NavigationView
				setCenter("mNavButtonView");
				//取得菜单按钮
				setCenter("mMenuView");
			}
		});
	}
	@Override
	public void setTitleTextColor(int color) {
		// These setters cache the value for a TextView not yet built and apply it at once to an
		// existing one.
		mTitleColor = color;
		if (mTitleTextView != null) {
			mTitleTextView.setTextColor(color);
		}
	}

	@Override
	public void setTitleTextAppearance(Context context, int resId) {
		mTitleAppearance = resId;
		if (mTitleTextView != null) {
			mTitleTextView.setTextAppearance(context, resId);
		}
	}

	public void setTitleTextSize(int titleSize) {
		mTitleSize = titleSize;
		if (mTitleTextView != null) {
			mTitleTextView.setTextSize(titleSize);
		}
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		final LayoutParams lp = new LayoutParams(getContext(), attrs);
		// Children inflated from XML into this toolbar get CENTER gravity, whatever their
		// layout_gravity attribute says.
		lp.gravity = Gravity.CENTER;
		return lp;
	}

	@Override
	protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		LayoutParams result;
		// Copies from the most specific known params type so that margins and other fields carry
		// over, then forces CENTER gravity.
		if (p instanceof LayoutParams) {
			result = new LayoutParams((LayoutParams) p);
		} else if (p instanceof ActionBar.LayoutParams) {
			result = new LayoutParams((ActionBar.LayoutParams) p);
		} else if (p instanceof ViewGroup.MarginLayoutParams) {
			result = new LayoutParams((ViewGroup.MarginLayoutParams) p);
		} else {
			result = new LayoutParams(p);
		}
		result.gravity = Gravity.CENTER;
		return result;
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		return lp;
	}

	/**
	 * Inflates a layout into this toolbar through the host Activity's inflater, so its children
	 * get the centered params above; nothing happens when no Activity is found.
	 */
	public void inflate(int id) {
		Activity activity = getActivity();
		if (activity != null) {
			activity.getLayoutInflater().inflate(id, this);
		}
	}

	public Activity getActivity() {
		Context context = getContext();
		// Unwraps ContextWrapper layers until it reaches an Activity; a base context that is
		// neither an Activity nor a wrapper returns null.
		while (true) {
			if (context instanceof Activity) {
				return (Activity) context;
			} else if (context instanceof ContextWrapper) {
				context = ((ContextWrapper) context).getBaseContext();
				continue;
			}
			return null;
		}
	}
	private void setCenter(String fieldName) {
		try {
			// Looks the field up on the direct superclass of the runtime class, which is Toolbar
			// when the instance is exactly FixedToolbar; a missing field or an access failure is
			// ignored.
			Field navButtonViewField = FixedToolbar.this.
					getClass().getSuperclass().
					getDeclaredField(fieldName);
			navButtonViewField.setAccessible(true);
			Object view = navButtonViewField.get(FixedToolbar.this);
			if (view == null) {
				return;
			}
			if(view instanceof View) {
				View view1 = (View)view;
				ViewGroup.LayoutParams layoutParams = view1.getLayoutParams();
				// Only ActionBar.LayoutParams, which Toolbar.LayoutParams extends, are changed:
				// CENTER becomes CENTER_VERTICAL and a left padding of UIUtils.getPixel(10) is
				// added.
				if(layoutParams instanceof ActionBar.LayoutParams) {
					ActionBar.LayoutParams params = (ActionBar.LayoutParams)layoutParams;
					params.gravity = Gravity.CENTER_VERTICAL;
					view1.setLayoutParams(layoutParams);
					view1.setPadding(UIUtils.getPixel(10), 0, 0,0);
				}
			}
		} catch (NoSuchFieldException | IllegalAccessException e) {
		}
	}
}
