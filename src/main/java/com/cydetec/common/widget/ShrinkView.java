/*
 * Draws a text layout that can be collapsed to a set number of lines, ending in a clickable hint,
 * and expanded to the full text, ending in a different hint. A caller hands in a Layout through
 * setLayout, for example one from buildStaticLayout. Each onMeasure then picks a width, asks one
 * of four ShrinkHelper builders (chosen by ellipsesType and isShrinked) for a new layout, and
 * stores it in mLayout. onTouchEvent maps a quick tap to a ClickableSpan near the touch point. The
 * hint's TouchableSpan calls mInnerListener, which flips isShrinked and requests layout, so the
 * next measure builds the other form.
 */
package com.cydetec.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.cydetec.common.R;

/**
 * 可收缩的文本，提供两种类型的收缩文本布局
 *
 */
public class ShrinkView extends View {

    /**
     * 仅有展开省略号
     **/
    public final static int ELLIPSES = 1;
    /**
     * 省略号和文本型省略布局
     **/
    public final static int ELLIPSES_WITH_TEXT = 0;

    //放置可点击的字符，可通过xml属性设置
    private static String hintEllipsis;
    /**
     * Like hintEllipsis, these are static: each init overwrites them for every ShrinkView, and the
     * ShrinkHelper builders read whichever values were written last.
     */
    private static String hintShrink;
    private static String hintExpand;
    /**
     * Fallback ellipsis used when the xml attribute is missing or empty; the shrink and expand
     * hints default to it plus a suffix.
     */
    private static final String HINT_ELLIPSIS = "...";

    /**
     * Full text that the builders start from. It is set only by setLayout and never replaced by a
     * built layout's text, which may be cut and carry an appended hint.
     */
    private CharSequence source;

    // 缓存按下时间
    private long lastDownTime = 0;
    //可单独针对文字设置颜色
    private int ellipsesColor = Color.parseColor("#BEBEBE");
    //可控制显示的行数
    private int mMaxLines = 2;
    //设置布局方案
    private int ellipsesType = 0;
    //是否手动控制TouchEvent事件，默认true
    private boolean handleTouchEvent = true;
    //收缩点击的监听器
    private ShrinkHelper.ShrinkClickListener mListener;
    //是否收缩的标志位，默认true
    private boolean isShrinked = true;
    //StaticLayout，原始的布局对象
    private Layout mLayout;

    /**
     * Target of every hint span. Flipping the flag and requesting layout makes the next onMeasure
     * use the other builder; the external listener is called after the flip.
     */
    private ShrinkHelper.ShrinkClickListener mInnerListener = new ShrinkHelper.ShrinkClickListener() {
        @Override
        public void onClick(View widget) {
            isShrinked = !isShrinked;
            requestLayout();
            if (mListener != null) {
                mListener.onClick(widget);
            }
        }
    };

    public ShrinkView(Context context) {
        this(context, null);
    }

    public ShrinkView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ShrinkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the xml attributes and clamps them; with the one- and two-argument constructors,
        // attrs may be null and the defaults apply.
        init(attrs);
    }

    /**
     * 获取一个支持收缩的布局对象，提供给外面
     *
     * @param source 文本源
     * @param paint  画笔
     * @return 布局对象
     */
    public static StaticLayout buildStaticLayout(String source, TextPaint paint) {
        // Uses the usual StaticLayout spacing: multiplier 1, no extra spacing, font padding
        // included.
        return buildStaticLayout(source, paint, 1.0f, 0.0f, true);
    }

    //参看源码，组装布局对象
    public static StaticLayout buildStaticLayout(String source, TextPaint paint, float spacingMult, float spacingAdd, boolean includepad) {
        // A null or empty source both throw NullPointerException, so callers must check text
        // before building.
        if (TextUtils.isEmpty(source)) {
            throw new NullPointerException("the source is null");
        }
        // Built at the text's own width, so a wrap_content view can measure it. onMeasure rebuilds
        // it once the real width differs, and it reuses this paint.
        return new StaticLayout(source, paint, (int) Math.ceil(Layout.getDesiredWidth(source, paint)), Layout.Alignment.ALIGN_NORMAL, spacingMult, spacingAdd, includepad);
    }

    /**
     * 初始化一些字段值
     *
     * @param attrs
     */
    private void init(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ShrinkView);
        mMaxLines = typedArray.getInteger(R.styleable.ShrinkView_shrink_max_lines, 2);
        ellipsesColor = typedArray.getColor(R.styleable.ShrinkView_shrink_ellipses_color, Color.parseColor("#BEBEBE"));
        ellipsesType = typedArray.getInteger(R.styleable.ShrinkView_shrink_ellipses_type, ELLIPSES_WITH_TEXT);
        handleTouchEvent = typedArray.getBoolean(R.styleable.ShrinkView_shrink_handle_touch_event, true);
        hintEllipsis = typedArray.getString(R.styleable.ShrinkView_shrink_hint_ellipsis);
        hintShrink = typedArray.getString(R.styleable.ShrinkView_shrink_hint_ellipsis_shrink);
        hintExpand = typedArray.getString(R.styleable.ShrinkView_shrink_hint_ellipsis_expand);
        typedArray.recycle();
        // Only negative values are reset. Zero is kept and disables collapsing, because the
        // builders and getDesireHeight act only when the line limit is above zero.
        if (mMaxLines < 0) {
            mMaxLines = 2;
        }
        // Any type other than ELLIPSES (1) or ELLIPSES_WITH_TEXT (0) falls back to the text
        // variant.
        if (ellipsesType < 0 || ellipsesType > 1) {
            ellipsesType = ELLIPSES_WITH_TEXT;
        }
        if (TextUtils.isEmpty(hintEllipsis)) {
            hintEllipsis = HINT_ELLIPSIS;
        }
        if (TextUtils.isEmpty(hintShrink)) {
            // With no hint attributes, hintShrink becomes "...收起" and hintExpand becomes "...展开".
            hintShrink = hintEllipsis + "收起";
        }
        if (TextUtils.isEmpty(hintExpand)) {
            hintExpand = hintEllipsis + "展开";
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Until setLayout has supplied a layout, the view measures as a plain View and draws
        // nothing.
        if (mLayout != null) {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);

            /**宽、高的计算因素,结合宽高的mode值
            * <ul>
            * <li>1. padding，形成的内存区域，相对于直接父容器，不算做布局的一部分 </li>
            * <li>2. MeasureSpec.mode == EXACTLY,来源于父容器的精确的显示区域空间，</li>
            * <li>3. MeasureSpec.mode == AT_MOST,表示子view的显示区域不能够超过父容器给出的值，</li>
            * <li>4. MeasureSpec.mode == UNSPECIFIED,表示父容器对于子元素没有任何显示区域的限定，子元素将要多大给多大，</li>
            * <li>5. 当出现多套mode值的时候，必须选用区域空间小一方的mode值，否则可能挤压显示带显示的内容（或许在没有测量到的内存空间）,或者出现意外的内存超支，</li>
            * <li>6. 对于需要多行显示宽的内容，必须找到超支之前的最大宽度，可能某个宽度处正好可以分行，</li>
            * </ul>
            */
            int desiredWidth;//根据内容折叠前后的状态，刷新之后的真实宽度
            int desiredHeight;//根据内容折叠前后的状态，刷新之后的真实高度

            // EXACTLY takes the parent's size. Otherwise the content width plus padding is used,
            // capped by the parent's size when that size is positive.
            if (widthMode == MeasureSpec.EXACTLY) {
                desiredWidth = widthSize;
            } else {
                // getDesireWidht reads mLayout as it stands before this pass rebuilds it, so the
                // width reflects the previous layout, including any hint appended to it.
                desiredWidth = getDesireWidht() + getPaddingLeft() + getPaddingRight();
                if (widthSize > 0) {
                    desiredWidth = Math.min(desiredWidth, widthSize);
                }
            }
            // This clamp also covers AT_MOST with size 0, which the positive-size check above
            // skips; the width then becomes 0.
            if (widthMode == MeasureSpec.AT_MOST) {
                desiredWidth = Math.min(desiredWidth, widthSize);
            }
            // Width available to the text inside the padding, never negative. For example, a
            // desiredWidth of 300 with 16 px padding on each side gives 268.
            int layoutWidth = Math.max(0, desiredWidth - getPaddingLeft() - getPaddingRight());
            // The result replaces mLayout. Its paint, alignment and spacing are carried into every
            // later rebuild, and the next measure compares its width to decide whether line breaks
            // must be redone.
            if (ellipsesType == 1) {
                if (isShrinked) {
                    mLayout = ShrinkHelper.makeEllipsesShrinkLayout(layoutWidth, mMaxLines, source, mLayout, mInnerListener, ellipsesColor);
                } else {
                    mLayout = ShrinkHelper.makeEllipsesSpreadLayout(layoutWidth, source, mLayout, mInnerListener, ellipsesColor);
                }
            } else {
                if (isShrinked) {
                    mLayout = ShrinkHelper.makeEllipsesWithTextShrinkedLayout(layoutWidth, mMaxLines, source, mLayout, mInnerListener, ellipsesColor);
                } else {
                    mLayout = ShrinkHelper.makeEllipsesWithTextSpreadLayout(layoutWidth, source, mLayout, mInnerListener, ellipsesColor);
                }
            }
            // getDesireHeight already includes vertical padding. Under AT_MOST it is capped by the
            // parent, and under EXACTLY the parent's size is used unchanged.
            if (heightMode != MeasureSpec.EXACTLY) {
                desiredHeight = getDesireHeight();
                if (heightMode == MeasureSpec.AT_MOST) {
                    desiredHeight = Math.min(heightSize, desiredHeight);
                }
                heightSize = desiredHeight;
            }
            // desiredWidth already includes horizontal padding, matching the height.
            setMeasuredDimension(desiredWidth, heightSize);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mLayout != null) {
            // Save and restore confine the padding offset to this layout's drawing.
            canvas.save();
            //设置边距、平移画布
            canvas.translate(getPaddingLeft(), getPaddingTop());
            mLayout.draw(canvas);
            canvas.restore();
        }
    }

    public void setShrinkClickListener(ShrinkHelper.ShrinkClickListener listener) {
        mListener = listener;
    }

    /**
     * 允许外界不通过xml属性，动态设置布局对象
     * 引发自动刷新布局
     *
     * @param layout
     */
    public void setLayout(Layout layout) {
        // A null layout is ignored. The new layout's text becomes the source and its paint is
        // reused by every layout built later; requestLayout leads onMeasure to replace it with a
        // built one.
        if (layout != null) {
            this.source = layout.getText();
            mLayout = layout;
            requestLayout();
        }
    }

    public void setMaxLines(int maxLines) {
        // Unlike init, no clamping happens here: zero or negative values turn collapsing off in
        // the builders and in getDesireHeight.
        if (maxLines != mMaxLines) {
            mMaxLines = maxLines;
            requestLayout();
        }
    }

    /**
     * 获取收缩后文字的颜色值
     *
     * @return
     */
    public int getColor() {
        // Reads the shared paint of the current layout, not the hint color. It returns 0 before
        // any layout is set.
        if (mLayout != null) {
            Paint paint = mLayout.getPaint();
            if (paint != null) {
                return paint.getColor();
            }
        }
        return 0;
    }

    /**
     * 设置收缩后文字的颜色值
     *
     * @param color
     */
    public void setTextColor(int color) {
        // Changes the paint that the builders reuse through layout.getPaint(), so the new color
        // applies to text in every layout built from now on.
        if (mLayout != null) {
            Paint paint = mLayout.getPaint();
            if (paint != null) {
                paint.setColor(color);
                requestLayout();
            }
        }
    }

    /**
     * 设置收缩后文字的大小
     *
     * @param textsize
     */
    public void setTextSize(int textsize) {
        if (mLayout != null) {
            TextPaint paint = mLayout.getPaint();
            if (paint != null) {
                // The value goes straight to TextPaint.setTextSize, so it is in pixels.
                paint.setTextSize(textsize);
                requestLayout();
            }
        }
    }

    public void setEllipsesColor(int color) {
        // Takes effect on the next measure, when new TouchableSpans are created with this color.
        if (color != ellipsesColor) {
            ellipsesColor = color;
            requestLayout();
        }
    }

    public float getTextSize() {
        if (mLayout != null) {
            TextPaint paint = mLayout.getPaint();
            if (paint != null) {
                return paint.getTextSize();
            }
        }
        return 0;
    }

    public void setHandleTouchEvent(boolean handleTouchEvent) {
        this.handleTouchEvent = handleTouchEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLayout == null) {
            // Because of short-circuiting, when handleTouchEvent is true the event is consumed and
            // View's own touch handling is never called.
            return handleTouchEvent || super.onTouchEvent(event);
        }
        CharSequence text = mLayout.getText();
        boolean isHandleTouch = false;
        if (text instanceof Spannable) {
            isHandleTouch = onInterceptSpannable(this, (Spannable) text, event);
        }
        // A span click takes priority. Otherwise handleTouchEvent decides, and super runs only
        // when it is false, so normal View click listeners fire only in that case.
        return isHandleTouch || handleTouchEvent || super.onTouchEvent(event);
    }

    /**
     * 处理文字点击事件
     *
     * @param widget
     * @param buffer
     * @param event
     * @return
     */
    private boolean onInterceptSpannable(View widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        // The span lookup runs for every action, but its result is used only on ACTION_UP.
        ClickableSpan[] link = getLinkSpan(widget, buffer, x, y);
        if (action == MotionEvent.ACTION_DOWN) {
            // A click counts only if ACTION_UP arrives within ViewConfiguration.getTapTimeout() of
            // the last ACTION_DOWN; longer presses do nothing. Movement between down and up is not
            // checked.
            lastDownTime = System.currentTimeMillis();
        } else if (action == MotionEvent.ACTION_UP) {
            long t = System.currentTimeMillis() - lastDownTime;
            if (t < ViewConfiguration.getTapTimeout() && link.length > 0) {
                // Only the first span found is clicked, even if several overlap the touch window.
                if (onClickSpan(link[0], widget)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 处理文字点击事件
     *
     * @param span
     * @param widget
     * @return
     */
    protected boolean onClickSpan(ClickableSpan span, View widget) {
        // Subclasses can override this to intercept span clicks; returning true stops the default
        // touch handling in onTouchEvent.
        if (span != null) {
            span.onClick(widget);
            return true;
        }
        return false;
    }

    /**
     * 获取点击的链接文本
     *
     * @param widget
     * @param buffer
     * @param x
     * @param y
     * @return
     */
    private ClickableSpan[] getLinkSpan(View widget, Spannable buffer, int x, int y) {
        // Padding is removed and scroll offsets are added so x and y match layout coordinates.
        x -= widget.getPaddingLeft();
        y -= widget.getPaddingTop();
        x += widget.getScrollX();
        y += widget.getScrollY();
        // Taps below the last line map to the last line. The lookup window reaches two characters
        // on each side of the hit offset, so a tap slightly beside the hint still finds it: offset
        // 10 matches spans overlapping 8 through 12.
        int line = mLayout.getLineForVertical(y);
        int off = mLayout.getOffsetForHorizontal(line, x);
        return buffer.getSpans(off - 2, off + 2, ClickableSpan.class);
    }


    /**
     * 测量StaticLayout真正的宽，最宽行数的宽度
     *
     * @return
     */
    private int getDesireWidht() {
        // If any line before the last ends without a newline, the text was wrapped automatically,
        // so the full layout width is the narrowest safe width. Otherwise the widest line is used,
        // rounded up: lines measuring 120.3 and 98.0 give 121.
        int lines = mLayout.getLineCount();
        CharSequence text = mLayout.getText();
        for (int i = 0; i < lines - 1; ++i) {
            if (text.charAt(mLayout.getLineEnd(i) - 1) != '\n') {//是否存在自动换行的情况
                return mLayout.getWidth();
            }
        }
        float maxWidth = 0;
        for (int i = 0; i < lines; ++i) {
            maxWidth = Math.max(maxWidth, mLayout.getLineWidth(i));
        }
        return (int) Math.ceil(maxWidth);
    }

    /**
     * 测量StaticLayout真正高度
     *
     * @return
     */
    private int getDesireHeight() {
        // getLineTop(n) is the bottom of line n-1. With mMaxLines 2 on a five-line layout, the
        // height covers the first two lines plus padding.
        if (mLayout == null) {
            return 0;
        }
        int padding = getPaddingTop() + getPaddingBottom();
        int maxLines;
        if (isShrinked && mMaxLines > 0) {//收缩
            maxLines = Math.min(mMaxLines, mLayout.getLineCount());
        } else
            maxLines = mLayout.getLineCount();
        int desireHeight = mLayout.getLineTop(maxLines) + padding;
        return desireHeight;
    }

    /**
     * Each builder takes the current layout only for its paint, alignment, spacing and width, and
     * returns either that layout unchanged or a new StaticLayout at the requested width.
     */
    public static class ShrinkHelper {
        /**
         * 可设置有“展开”字样的收缩布局
         *
         * @param width
         * @param collapseLine
         * @param source
         * @param layout
         * @param listener
         * @return
         */
        public static Layout makeEllipsesWithTextShrinkedLayout(int width, int collapseLine, CharSequence source, Layout layout, ShrinkClickListener listener, int ellipsesColor) {
            // Empty text returns the given layout as is; from onMeasure, layout is never null at
            // this point.
            if (TextUtils.isEmpty(source)) {
                return layout;
            }
            TextPaint paint = layout.getPaint();
            // The layout is rebuilt from source only when the width or text changed. Otherwise the
            // line breaks of the layout passed in are used.
            if (width != layout.getWidth() || !TextUtils.equals(source, layout.getText())) {
                layout = new StaticLayout(source, paint, width, layout.getAlignment(), layout.getSpacingMultiplier(), layout.getSpacingAdd(), true);
            }
            int lineCount = layout.getLineCount();
            // Collapsing happens only when the text needs more lines than collapseLine. Otherwise
            // the full layout, without any hint, is returned.
            if (collapseLine > 0 && lineCount > collapseLine) {
                int lineIndex = collapseLine - 1;
                int lineStartOffset = layout.getLineStart(lineIndex);
                int lineEndOffset = layout.getLineEnd(lineIndex);
                int ellipsisWidth = (int) paint.measureText(hintExpand);
                int layoutWidth = layout.getWidth();
                CharSequence sp = source.subSequence(lineStartOffset, lineEndOffset);
                // 行宽是否足以容纳省略号
                while (Layout.getDesiredWidth(sp, paint) + ellipsisWidth > layoutWidth && --lineEndOffset > lineStartOffset) {
                    sp = source.subSequence(lineStartOffset, lineEndOffset);
                }
                // 移除最后的换行符
                sp = source.subSequence(0, lineEndOffset);
                sp = removeEndLine(sp);
                SpannableStringBuilder ssb = new SpannableStringBuilder(sp).append(hintExpand);

                int end = ssb.length();
                // The span covers only the appended hint. The exclusive flags keep it from growing
                // if text is inserted at its edges.
                ssb.setSpan(new TouchableSpan(listener, ellipsesColor), end - hintExpand.length(), end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return new StaticLayout(ssb, 0, end, paint, width, layout.getAlignment(), layout.getSpacingMultiplier(), layout.getSpacingAdd(), true);
            } else {
                return layout;
            }
        }

        /**
         * 可设置有“收起”字样的可收缩布局
         *
         * @param width
         * @param source
         * @param layout
         * @param listener
         * @param ellipsesColor
         * @return
         */
        public static Layout makeEllipsesWithTextSpreadLayout(int width, CharSequence source, Layout layout, ShrinkClickListener listener, int ellipsesColor) {
            if (TextUtils.isEmpty(source)) {
                return layout;
            }
            TextPaint paint = layout.getPaint();
            // The layout rebuilt here only supplies alignment and spacing. The returned layout is
            // always the whole source plus the shrink hint, laid out at width.
            if (width != layout.getWidth()) {
                layout = new StaticLayout(source, paint, width, layout.getAlignment(), layout.getSpacingMultiplier(), layout.getSpacingAdd(), true);
            }
            SpannableStringBuilder ssb = new SpannableStringBuilder(source).append(hintShrink);
            int end = ssb.length();
            ssb.setSpan(new TouchableSpan(listener, ellipsesColor), end - hintShrink.length(), end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return new StaticLayout(ssb, 0, end, paint, width, layout.getAlignment(), layout.getSpacingMultiplier(), layout.getSpacingAdd(), true);
        }

        /**
         * 仅有省略号“...”的收缩布局
         *
         * @param width
         * @param collapseLine
         * @param source
         * @param layout
         * @param listener
         * @return
         */
        public static Layout makeEllipsesShrinkLayout(int width, int collapseLine, CharSequence source, Layout layout, ShrinkClickListener listener, int ellipsesColor) {
            if (TextUtils.isEmpty(source)) {
                return layout;
            }
            TextPaint paint = layout.getPaint();
            // Same steps as the text variant, but the appended hint is hintEllipsis, so the
            // collapsed and expanded forms end in the same marker.
            if (width != layout.getWidth() || !TextUtils.equals(source, layout.getText())) {
                layout = new StaticLayout(source, paint, width, layout.getAlignment(), layout.getSpacingMultiplier(), layout.getSpacingAdd(), true);
            }
            int lineCount = layout.getLineCount();
            if (collapseLine > 0 && lineCount > collapseLine) {
                int lineIndex = collapseLine - 1;
                int lineStartOffset = layout.getLineStart(lineIndex);
                int lineEndOffset = layout.getLineEnd(lineIndex);
                int ellipsisWidth = (int) paint.measureText(hintEllipsis);
                int layoutWidth = layout.getWidth();

                CharSequence sp = source.subSequence(lineStartOffset, lineEndOffset);
                while (Layout.getDesiredWidth(sp, paint) + ellipsisWidth > layoutWidth && --lineEndOffset > lineStartOffset) {
                    sp = source.subSequence(lineStartOffset, lineEndOffset);
                }
                sp = source.subSequence(0, lineEndOffset);
                sp = removeEndLine(sp);//默认移除最后的换行符
                SpannableStringBuilder ssb = new SpannableStringBuilder(sp).append(hintEllipsis);
                int end = ssb.length();
                ssb.setSpan(new TouchableSpan(listener, ellipsesColor), end - hintEllipsis.length(), end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return new StaticLayout(ssb, 0, end, paint, width, layout.getAlignment(), layout.getSpacingMultiplier(), layout.getSpacingAdd(), true);
            } else {
                return layout;
            }
        }

        /**
         * 仅有省略号“...”的可收缩布局
         *
         * @param width
         * @param source
         * @param layout
         * @param listener
         * @param ellipsesColor
         * @return
         */
        public static Layout makeEllipsesSpreadLayout(int width, CharSequence source, Layout layout, ShrinkClickListener listener, int ellipsesColor) {
            if (TextUtils.isEmpty(source)) {
                return layout;
            }
            TextPaint paint = layout.getPaint();
            if (width != layout.getWidth()) {
                layout = new StaticLayout(source, paint, width, layout.getAlignment(), layout.getSpacingMultiplier(), layout.getSpacingAdd(), true);
            }
            // Even when expanded, the full text ends in the ellipsis hint; tapping it collapses
            // the text again.
            SpannableStringBuilder ssb = new SpannableStringBuilder(source).append(hintEllipsis);
            int end = ssb.length();
            ssb.setSpan(new TouchableSpan(listener, ellipsesColor), end - hintEllipsis.length(), end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return new StaticLayout(ssb, 0, end, paint, width, layout.getAlignment(), layout.getSpacingMultiplier(), layout.getSpacingAdd(), true);
        }

        /**
         * 去除最后的换行符，用于拼接收缩字段
         *
         * @param sp
         * @return
         */
        private static CharSequence removeEndLine(CharSequence sp) {
            // Only one trailing newline is removed: "a\n\n" becomes "a\n".
            if (TextUtils.isEmpty(sp)) {
                return "";
            }
            int len = sp.length();
            if (len > 0 && TextUtils.equals("\n", "" + sp.charAt(len - 1))) {
                return sp.subSequence(0, len - 1);
            }
            return sp;
        }

        /**
         * Colors the hint, removes the link underline, and forwards clicks to the listener it was
         * created with, which from ShrinkView is always mInnerListener.
         */
        private static class TouchableSpan extends ClickableSpan {

            private final ShrinkClickListener mListener;
            private int mColor;

            private TouchableSpan(ShrinkClickListener listener, int color) {
                mListener = listener;
                mColor = color;
            }

            @Override
            public void onClick(View widget) {
                if (mListener != null) {
                    mListener.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super applies the default link color and underline first; setting both afterward
                // overrides them.
                super.updateDrawState(ds);
                ds.setColor(mColor);
                ds.setUnderlineText(false);
            }
        }

        /**
         * Used both for the view's internal toggle and for the external listener set through
         * setShrinkClickListener, which receives the view after each toggle.
         */
        public interface ShrinkClickListener {
            void onClick(View widget);
        }
    }
}
