/*
 * Shows a sequence of text segments as one string, giving each segment its own foreground color
 * and sp text size. Three parallel arrays hold the contents, colors and sizes by segment index.
 * Every setter, whether it targets one index or replaces a whole array, updates one array and then
 * rebuilds the styled text at once, so styles and text may be set in any order. The text does not
 * change until at least one content segment exists.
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

public class SpannableTextView extends TextView {

    /**
     * Size in sp used for segments that have no size entry.
     */
    private static final int TEXT_SIZE = 13;
    private static final int DEFAULT_COLOR = Color.parseColor("#000000");
    /**
     * Per-segment colors, indexed like contents; this array may be shorter or longer than
     * contents.
     */
    private int[] colors;
    private String[] contents;
    private int[] textSize;

    public SpannableTextView(Context context) {
        this(context, null);
    }

    public SpannableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Adds extra line spacing from UIUtils.getPixel(3f) and a 1.2 multiplier.
        setLineSpacing(UIUtils.getPixel(3f), 1.2f);
    }

    /**
     * Grows the array when index is past its end and fills the new gaps with DEFAULT_COLOR; for
     * example, index 2 on a null array gives [black, black, color]. A negative index on an
     * existing array is ignored.
     */
    public void setColor(int color, int index) {
        if (colors == null) {
            colors = new int[index + 1];
            for (int i = 0, length = colors.length; i < length; i++) {
                if (i == index) {
                    colors[i] = color;
                } else {
                    colors[i] = DEFAULT_COLOR;
                }
            }
            force();
        } else if (colors.length <= index) {
            int[] temp = new int[index + 1];
            System.arraycopy(colors, 0, temp, 0, colors.length);
            for (int i = colors.length; i < temp.length; i++) {
                temp[i] = DEFAULT_COLOR;
            }
            temp[index] = color;
            colors = temp;
            force();
        } else if (index >= 0) {
            colors[index] = color;
            force();
        }
    }

    /**
     * Keeps the caller's varargs array itself, so later writes to that array show at the next
     * rebuild.
     */
    public void setColors(int... colors) {
        this.colors = colors;
        force();
    }

    /**
     * Follows the same growth rule as setColor, but pads the gaps with TEXT_SIZE sp.
     */
    public void setSize(int size, int index) {
        if (textSize == null) {
            textSize = new int[index + 1];
            for (int i = 0, length = textSize.length; i < length; i++) {
                if (i == index) {
                    textSize[i] = size;
                } else {
                    textSize[i] = TEXT_SIZE;
                }
            }
            force();
        } else if (textSize.length <= index) {
            int[] temp = new int[index + 1];
            System.arraycopy(textSize, 0, temp, 0, textSize.length);
            for (int i = textSize.length; i < temp.length; i++) {
                temp[i] = TEXT_SIZE;
            }
            temp[index] = size;
            textSize = temp;
            force();
        } else if (index >= 0) {
            textSize[index] = size;
            force();
        }
    }

    public void setSizes(int... textSize) {
        this.textSize = textSize;
        force();
    }

    /**
     * Entries left empty by growth stay null and are skipped when the text is built.
     */
    public void setContent(String content, int index) {
        if (contents == null) {
            contents = new String[index + 1];
            for (int i = 0, length = contents.length; i < length; i++) {
                if (i == index) {
                    contents[i] = content;
                }
            }
            force();
        } else if (contents.length <= index) {
            String[] temp = new String[index + 1];
            System.arraycopy(contents, 0, temp, 0, contents.length);
            temp[index] = content;
            contents = temp;
            force();
        } else if (index >= 0) {
            contents[index] = content;
            force();
        }
    }

    public void setContents(String... contents) {
        this.contents = contents;
        force();
    }

    /**
     * Rebuilds the displayed text from the content segments, each styled with its color and size.
     */
    private void force() {
        // With no content the current text is left unchanged, so colors or sizes set earlier only
        // take effect once contents arrive.
        if (contents != null && contents.length > 0) {
            // These values carry over between iterations: a segment beyond the end of colors or
            // textSize keeps the color and size of the previous styled segment, or these defaults
            // if there was none.
            int color = DEFAULT_COLOR;
            int size = TEXT_SIZE;
            StringBuilder builder = new StringBuilder();
            for (String string : contents) {
                // Empty and null segments add nothing to the string, and below they also do not
                // advance the span offset, so the offsets stay aligned.
                if (!TextUtils.isEmpty(string)) {
                    builder.append(string);
                }
            }
            SpannableString spannableString = new SpannableString(builder.toString());
            // currentLength walks the concatenated string; with contents {"ID: ", "42"} the spans
            // cover 0 to 4 and 4 to 6.
            int currentLength = 0;
            for (int i = 0, length = contents.length; i < length; i++) {
                String content = contents[i];
                if (!TextUtils.isEmpty(content)) {

                    if (colors != null && colors.length > i) {
                        color = colors[i];
                    }
                    if (textSize != null && textSize.length > i) {
                        size = textSize[i];
                    }
                    int contentLength = content.length();
                    // Sizes are in sp and are converted to whole pixels with the display metrics
                    // from UIUtils; exclusive spans do not stretch onto text inserted at their
                    // edges.
                    spannableString.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                                    UIUtils.getDisplayMetrics())),
                            currentLength, currentLength + contentLength, Spannable
                                    .SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(color), currentLength, currentLength + contentLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    currentLength = currentLength + contentLength;
                }
            }
            setText(spannableString);
        }
    }
}
