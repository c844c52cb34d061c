/*
 * Renders a small tag label as a TextView on the bg_tag_item background. It can be styled in two
 * ways: setTag reads the name and hex color strings from a TagItemVo, while the fluent setters
 * fill a TagColorViewParams that build then applies together with a right margin and optional
 * rounded clipping. Both paths mutate the background GradientDrawable before changing its stroke
 * or fill. The fluent setters change nothing on screen until build is called.
 */
package com.cydetec.cadesk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.TagItemVo;
import com.cydetec.common.utils.UIUtils;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.device.DensityUtil;

/**
 * 标签TextView
 */
public class TagColorView extends TextView {

    private static final String TAG = "TagColorView";

    /**
     * Border width in dp, converted to pixels with DensityUtil.dip2px when a stroke is set.
     */
    private static final float TEXT_BACKGROUND_STROKE_WIDTH = 0.5f;
    private static final int TEXT_SIZE_DIMENS = 11;
    private static final int TEXT_PADDING_DIMENS = 2;
    private static final int TEXT_TAG_MARGIN_RIGHT_DIMENS = 3;

    private TagColorViewParams mTagConfig;

    public TagColorView(Context context) {
        super(context);
        init(context);
    }

    public TagColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TagColorView(Context context, TagItemVo tagVo) {
        super(context);
        init(context);
        setTag(tagVo);
    }

    /**
     * Shared constructor setup: 11dp text, centered, 2dp horizontal padding and wrap-content
     * layout params, which build later replaces with LinearLayout params.
     */
    private void init(Context context) {
        mTagConfig = new TagColorViewParams();
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE_DIMENS);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.bg_tag_item);

        int dimen = DensityUtil.dip2px(context, TEXT_PADDING_DIMENS);
        setPadding(dimen, 0, dimen, 0);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Overloads View.setTag(Object) rather than overriding it, so only calls whose argument is
     * typed as TagItemVo reach this method; a null item leaves the view as it is.
     */
    public void setTag(TagItemVo tagVo) {
        if (tagVo == null) {
            return;
        }
        setText(StringUtil.trim(tagVo.name));

        // Only IllegalArgumentException is caught. Colors applied before it stay, and the later ones
        // are skipped.
        try {
            if (!StringUtil.isBlanks(tagVo.color)) {
                String colorStr = "";
                // Colors may be stored with or without a leading #, e.g. "ff0000" and "#ff0000"
                // both become "#ff0000" before Color.parseColor.
                if (!tagVo.color.startsWith("#")) {
                    colorStr += "#";
                }
                colorStr += tagVo.color;
                setTextColor(Color.parseColor(colorStr));
            }
            // mutate gives this view its own drawable state, so stroke and fill changes do not
            // spread to other views using the same background resource.
            GradientDrawable gradientDrawable = (GradientDrawable) getBackground().mutate();
            if (!StringUtil.isBlanks(tagVo.borderColor)) {
                String colorStr = "";
                if (!tagVo.borderColor.startsWith("#")) {
                    colorStr += "#";
                }
                colorStr += tagVo.borderColor;
                // 设置边框颜色
                gradientDrawable.setStroke(
                        DensityUtil.dip2px(getContext(), TEXT_BACKGROUND_STROKE_WIDTH), Color.parseColor(colorStr));
            }
            if (!StringUtil.isBlanks(tagVo.backgroundColor)) {
                // 设置背景色
                String colorStr = "";
                if (!tagVo.backgroundColor.startsWith("#")) {
                    colorStr += "#";
                }
                colorStr += tagVo.backgroundColor;
                gradientDrawable.setColor(Color.parseColor(colorStr));
            }
        } catch (IllegalArgumentException e) {
        }

    }

    public TagColorView setTagText(String text) {
        mTagConfig.text = text;
        return this;
    }

    public TagColorView setTagTextColor(int textColor) {
        mTagConfig.textColor = textColor;
        return this;
    }

    public TagColorView setTagBorderColor(int borderColor) {
        mTagConfig.borderColor = borderColor;
        return this;
    }

    public TagColorView setTagBackgroundColor(int backgroundColor) {
        mTagConfig.backgroundColor = backgroundColor;
        return this;
    }

    public TagColorView setBorderRadius(int radius) {
        mTagConfig.borderRadius = radius;
        return this;
    }

    /**
     * Applies the stored params; fields never set stay 0, which as a color int is fully
     * transparent, so text and fill need explicit colors. A zero borderColor skips the stroke
     * entirely.
     */
    public TagColorView build() {
        setText(mTagConfig.text);
        setTextColor(mTagConfig.textColor);
        GradientDrawable gradientDrawable = (GradientDrawable) getBackground().mutate();
        if (mTagConfig.borderColor != 0) {
            gradientDrawable.setStroke(
                    DensityUtil.dip2px(getContext(), TEXT_BACKGROUND_STROKE_WIDTH), mTagConfig.borderColor);
        }
        gradientDrawable.setColor(mTagConfig.backgroundColor);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 3dp right margin separates neighbouring tags in a LinearLayout.
        lp.setMargins(0, 0, DensityUtil.dip2px(getContext(), TEXT_TAG_MARGIN_RIGHT_DIMENS), 0);
        setLayoutParams(lp);

        // A nonzero radius, in dp, is converted to pixels when the outline is computed, and the
        // view is clipped to that rounded rectangle at its current size.
        if (mTagConfig.borderRadius != 0) {
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(),
                                         view.getHeight(), UIUtils.getPixel(TagColorView.this.getContext(), mTagConfig.borderRadius));
                }
            });
            setClipToOutline(true);
        }
        return this;
    }

    /**
     * Holds the fluent setter values until build reads them; each TagColorView owns one instance.
     */
    public class TagColorViewParams {
        /**
         * 文字
         */
        public String text;
        /**
         * 文字颜色
         */
        public int textColor;
        /**
         * 边框色，默认站了0.5dp
         */
        public int borderColor;
        /**
         * 背景色
         */
        public int backgroundColor;
        /**
         * 圆角width与height树木相等，dp
         */
        public int borderRadius;
    }

}
