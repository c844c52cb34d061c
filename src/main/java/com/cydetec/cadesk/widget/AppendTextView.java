/*
 * A TextView whose text has three parts, prefix, highlighted middle and suffix, each with its own
 * color and size. Every setter stores its values in fields and then calls forceText, which
 * rebuilds the whole spanned string from those fields; setPost alone stores without rebuilding. On
 * each rebuild the view's own text size and color are reset to the prefix values, and the middle
 * and suffix get spans on top.
 */
package com.cydetec.cadesk.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.cydetec.cadesk.framework.utils.UIUtils;

/**
 * 可设置前缀和后缀颜色大小的textView
 */
public class AppendTextView extends TextView {
    /**
     * ARGB colors for prefix, highlighted middle and suffix; init makes the prefix grey and the
     * other two black.
     */
    private int preColor, color, postColor;
    /**
     * Sizes in sp, applied with COMPLEX_UNIT_SP; all start at 14, and a middle size of 0 skips the
     * middle's spans.
     */
    private float size, preSize, postSize;
    /**
     * append is the highlighted middle; a null or empty part is left out of the text.
     */
    private String append, preAppend, postAppend;

    public AppendTextView(Context context) {
        this(context, null);
    }

    public AppendTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        preColor = Color.parseColor("#9297A6");
        postColor = color = Color.parseColor("#000000");
        setLineSpacing(UIUtils.getPixel(3f), 1.2f);
        size = 14;
        preSize = 14;
        postSize = 14;
    }

    /**
     * Keeps the current middle color and, through the two-argument setColor, the current suffix
     * color.
     */
    public void setPreColor(int color) {
        setColor(color, this.color);
    }

    public void setColor(int color) {
        setColor(preColor, color);
    }

    /**
     * Keeps the current middle size; the suffix size is kept as well.
     */
    public void setPreSize(float size) {
        setSize(size, this.size);
    }

    public void setSize(float size) {
        setSize(preSize, size);
    }

    /**
     * 设置前缀和要突出的字符串字体大小
     */
    public void setSize(float preSize, float size) {
        setSize(preSize, size, postSize);
    }

    public void setSize(float preSize, float size, float postSize) {
        if (preSize != this.preSize) {
            this.preSize = preSize;
        }
        if (size != this.size) {
            this.size = size;
        }
        if (this.postSize != postSize) {
            this.postSize = postSize;
        }
        forceText();
    }

    /**
     * 设置前缀
     */
    public void setPreText(String preAppend) {
        // Goes through the two-argument setText, which passes null as suffix, so this clears any
        // stored suffix; the same holds for setHightText.
        setText(preAppend, append);
    }

    /**
     * 要突出的字符串
     */
    public void setHightText(String append) {
        setText(preAppend, append);
    }

    /**
     * 设置后缀
     */
    public void setPost(String postAppend) {
        // Only stores the suffix; it appears once setColor or setSize rebuilds the text, while
        // setText, setPreText and setHightText overwrite it with null.
        this.postAppend = postAppend;
    }

    /**
     * 设置前缀和要突出的字符串
     */
    public void setText(String preAppend, String append) {
        setText(preAppend, append, null);
    }

    /**
     * Each part ends up assigned whether or not it changed, and the text is always rebuilt.
     */
    public void setText(String preAppend, String append, String postAppend) {
        if (!TextUtils.equals(preAppend, this.preAppend)) {
            this.preAppend = preAppend;
        }
        if (!TextUtils.equals(append, this.append)) {
            this.append = append;
        }
        if (!TextUtils.equals(postAppend, this.postAppend)) {
            this.postAppend = postAppend;
        }
        forceText();
    }

    /**
     * 设置前缀颜色/要突出的字符串颜色
     */
    public void setColor(int preColor, int color) {
        setColor(preColor, color, postColor);
    }

    /**
     * 设置前缀/要突出的字符串/后缀颜色
     */
    public void setColor(int preColor, int color, int postColor) {
        if (preColor != this.preColor) {
            this.preColor = preColor;
            // Applied at once as the view's base text color; forceText sets it again anyway.
            this.setTextColor(this.preColor);
        }
        if (color != this.color) {
            this.color = color;
        }
        if (this.postColor != postColor) {
            this.postColor = postColor;
        }
        forceText();
    }

    private void forceText() {
        // Base size and color are the prefix's, so the prefix shows in them without spans of its
        // own; TextView.setTextSize takes sp.
        setTextSize(preSize);
        setTextColor(preColor);

        StringBuilder stringBuilder = new StringBuilder();
        int preLengh = 0;
        if (!TextUtils.isEmpty(preAppend)) {
            preLengh = preAppend.length();
            stringBuilder.append(preAppend);
        }
        // 设置前缀的颜色和大小
        SpannableString spannableStringPre = new SpannableString(stringBuilder.toString());
        if (preSize != 0 && preLengh > 0) {
            spannableStringPre.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, preSize,
                    UIUtils.getDisplayMetrics())), 0, preLengh, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringPre.setSpan(new ForegroundColorSpan(preColor), 0, preLengh,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        SpannableString spannableStringHight = null;
        // End index of the middle; it stays equal to preLengh when there is no middle, so the
        // middle span check below fails.
        int appendLength = preLengh;
        if (!TextUtils.isEmpty(append)) {
            appendLength = preLengh + append.length();
            stringBuilder.append(append);
        }
        // 设置带突出的字符串的颜色和大小
        spannableStringHight = new SpannableString(stringBuilder.toString());
        // Example: prefix "Total: " (7 chars) and middle "42" give middle size and color spans
        // over [7, 9).
        if (size != 0 && appendLength > preLengh) {
            spannableStringHight.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                    UIUtils.getDisplayMetrics())), preLengh, appendLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringHight.setSpan(new ForegroundColorSpan(color), preLengh, appendLength,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // 设置后缀
        if (!TextUtils.isEmpty(postAppend)) {
            stringBuilder.append(postAppend);
            // TextUtils.concat keeps the spans of a Spanned argument, so the middle spans survive
            // when the suffix is appended.
            spannableStringHight = new SpannableString(TextUtils.concat(spannableStringHight, postAppend));

            // Suffix spans run from the middle's end to the full length; with "pcs" after the
            // example above that is [9, 12).
            spannableStringHight.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, postSize,
                    UIUtils.getDisplayMetrics())), appendLength, stringBuilder.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringHight.setSpan(new ForegroundColorSpan(postColor), appendLength, stringBuilder.toString().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Single-argument call, so this is TextView.setText(CharSequence), not one of the
        // overloads above.
        setText(spannableStringHight);
    }
}
