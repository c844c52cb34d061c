/*
 * Implements a vertical picker on top of ScrollView. One LinearLayout holds a view per Model,
 * padded above and below so the first and last rows can reach a middle band marked by two divider
 * lines drawn as the background. addModels builds and measures the rows, then sizes the wheel to
 * displayCount rows of the tallest row's height. Scrolling restyles whichever row is nearest the
 * band. After a finger lift, scrollTask polls until scrolling stops, then snaps to a row boundary
 * and marks that model selected. Each Model keeps its own selected flag, while selectedIndex only
 * drives the jump to a preset row.
 */
package com.cydetec.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cydetec.common.R;
import com.cydetec.common.controller.DialogConfig;
import com.cydetec.common.dialog.Value;
import com.cydetec.common.utils.UIUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class WheelView extends ScrollView {

    /**
     * Minimum number of rows kept on each side of the middle row; addModels raises displayCount to
     * at least 2 * 1 + 1 = 3.
     */
    private static final int OFF_SET_DEFAULT = 1;
    /**
     * Delay in milliseconds between scroll-position polls, and before a programmatic jump to the
     * selected row.
     */
    private static final int DURATION = 50;

    private int displayCount = 3;
    /**
     * Height used for every row, taken as the tallest measured item; it is zero until addModels
     * runs, and the scroll handlers return early while it is zero.
     */
    private int itemHeight;
    private int width;
    private Paint paint;
    private int deviderColor;

    private int selectedIndex;

    /**
     * Scroll position sampled when the last poll was scheduled; scrollTask compares it with the
     * live position to tell that scrolling has settled.
     */
    private int scrollY;

    private OnSelectListener onSelectListener;
    /**
     * 实现思路
     * 1.保持中间线上只有一个item
     * 2.滑动时动态改变item颜色
     */
    private LinearLayout container;

    private List<Model> models = new ArrayList<>();

    /**
     * If getScrollY() still equals the sample taken DURATION ms earlier, scrolling has settled and
     * the offset is rounded to a row; otherwise it re-samples and polls again. Example with
     * itemHeight 40: at scrollY 130 the remainder 10 is not past 20, so it scrolls back to 120 and
     * selects row 3; at 150 the remainder 30 is past 20, so it scrolls on to 160 and selects row
     * 4.
     */
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (itemHeight <= 0) {
                return;
            }
            int newY = getScrollY();
            if (scrollY - newY == 0) {
                int remainder = scrollY % itemHeight;
                final int divided = scrollY / itemHeight;
                if (remainder == 0) {
                    fixedModel(divided);
                } else {
                    if (remainder > itemHeight / 2) {//过半前滚
                        post(new Runnable() {
                            @Override
                            public void run() {
                                smoothScrollTo(0, scrollY - remainder + itemHeight);
                                fixedModel(divided + 1);
                            }
                        });
                    } else {//未过半回滚
                        post(new Runnable() {
                            @Override
                            public void run() {
                                smoothScrollTo(0, scrollY - remainder);
                                fixedModel(divided);
                            }
                        });
                    }
                }
            } else {
                startScroll();
            }
        }
    };

    /**
     * Background that draws the two lines bounding the middle row; with displayCount 5 and
     * itemHeight 40, top is 2 and the lines fall at y = 80 and y = 120. The color is read only
     * once, when the paint is first created.
     */
    private Drawable drawable = new Drawable() {
        @Override
        public void draw(Canvas canvas) {
            if (null == paint) {
                paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
                paint.setColor(deviderColor);
                paint.setStrokeWidth(getPixel(0.5f));
            }
            int top = (displayCount - 1) / 2;
            float y = top * itemHeight;
            canvas.drawLine(0, y, width, y, paint);
            y = itemHeight * (top + 1);
            canvas.drawLine(0, y, width, y, paint);
        }

        @Override
        public void setAlpha(int alpha) {

        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {

        }

        @Override
        public int getOpacity() {
            return PixelFormat.UNKNOWN;
        }
    };

    /**
     * Reads the divider color (light grey by default) and the visible row count (3 by default)
     * from the WheelView styleable attributes, then creates the item container.
     */
    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.WheelView);
        if (array != null) {
            try {
                deviderColor = array.getColor(R.styleable.WheelView_dividerColor, Color.parseColor("#E5E5E5"));
                displayCount = array.getInt(R.styleable.WheelView_defaultDisplayItem, 3);
            } finally {
                array.recycle();
            }
        }
        init();
    }

    public List<Model> getModels() {
        return models;
    }

    /**
     * Returns the first model whose flag is set, or null when none is, e.g. before any models are
     * added.
     */
    public Model getSelectedModel() {
        for (Model model : models) {
            if (model.isSelected()) {
                return model;
            }
        }
        return null;
    }

    /**
     * Compares by identity, not equals, so a distinct but equal model yields -1.
     */
    public int findPositonByModel(Model model) {
        if (model == null) {
            return -1;
        }
        for (int i = 0, size = models.size(); i < size; i++) {
            if (models.get(i) == model) {
                return i;
            }
        }
        return -1;
    }

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Restyles rows on every scroll step, so the highlight follows the finger before any snap
     * happens.
     */
    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        fixedItemViews(y);
    }

    /**
     * The width sets how long the divider lines are drawn.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.setBackground(drawable);
    }

    /**
     * Only a finger lift starts stop detection; a fling keeps moving, and scrollTask keeps polling
     * until two samples match.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            startScroll();
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Takes effect only on the next addModels call, which clamps this value and sizes the view
     * from it.
     */
    public void setDisplayCount(int count) {
        this.displayCount = count;
    }

    public void setDeviderColor(int deviderColor) {
        this.deviderColor = deviderColor;
    }

    /**
     * Replaces all models and rebuilds the rows. Positions are renumbered from 0 in iteration
     * order. A model already flagged selected sets selectedIndex, and the last such model wins.
     * Item views are created and bound only once per model, so a model passed in again keeps its
     * existing view and text.
     */
    public void addModels(Collection<Model> views) {
        models.clear();
        if (views != null && !views.isEmpty()) {
            models.addAll(views);
        }
        container.removeAllViews();
        // While the rows are rebuilt, a zero height makes the scroll handlers return early.
        itemHeight = 0;
        int position = 0;
        int maxHeight = 0;
        for (Model view : models) {
            view.setPosition(position++);
            if (view.isSelected) {
                setSelectedIndex(view.position);
            }
            if (view.itemView == null) {
                view.itemView = view.createItemView(this.getContext());
                view.onBind(view.itemView, view.content);
            }
            // Rows are measured before layout, and the tallest one sets itemHeight for all of
            // them.
            maxHeight = Math.max(getViewMeasuredHeight(view.itemView), maxHeight);
            container.addView(view.itemView);
        }
        itemHeight = maxHeight;
        if (views != null) {
            //根据itemHeight 和 总数计算控件总高度，超过显示范围固定显示原有个数，不足则计算总高度
            displayCount = Math.min(displayCount, views.size());
        }
        // Example: with displayCount 3 and 2 models, the min above gives 2 and this raises it back
        // to 3; with 10 models and displayCount 5 it stays 5. An even count such as 4 puts the
        // band at row 1, leaving two rows below it.
        displayCount = Math.max(OFF_SET_DEFAULT * 2 + 1, displayCount);
        container.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight * displayCount));
        // Sets the wheel's own height once, after the next layout pass, using the layout params
        // its parent assigned; the listener removes itself so it runs once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewGroup.LayoutParams layoutParams = WheelView.this.getLayoutParams();
                layoutParams.height = itemHeight * displayCount;
                WheelView.this.setLayoutParams(layoutParams);
            }
        });
        // Padding of off rows above and below lets row 0 and the last row scroll into the band.
        // With displayCount 5, off is 2, so scrollY = index * itemHeight places row index in the
        // middle.
        int off = (displayCount - 1) / 2;
        container.setPadding(0, itemHeight * off, 0, itemHeight * off);
        // selectedIndex is not reset here, so a value left from an earlier call still decides
        // whether to jump.
        if (selectedIndex <= 0) {
            scrollTo(0, 0);
            fixedItemViews(0);
        } else {
            toSelectIndex();
        }
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }


    private void init() {
        this.setVerticalScrollBarEnabled(false);
        this.setOverScrollMode(OVER_SCROLL_NEVER);
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
    }

    /**
     * Records the position, then checks again after DURATION; scrollTask repeats this until the
     * position stops changing.
     */
    private void startScroll() {
        scrollY = getScrollY();
        postDelayed(scrollTask, DURATION);
    }

    /**
     * Rounds the raw offset to the nearest row, e.g. itemHeight 40 and y 65 gives top 1 with
     * remainder 25, which is past 20, so row 2 is chosen. Models without a view are skipped, and
     * the listener fires on every scroll step for the row in the band.
     */
    private void fixedItemViews(int scrollY) {
        if (itemHeight <= 0) {
            return;
        }
        int remainder = scrollY % itemHeight;
        int top = scrollY / itemHeight;
        if (remainder != 0) {
            if (remainder > itemHeight / 2) {
                top++;
            }
        }
        for (int i = 0, size = models.size(); i < size; i++) {
            Model model = models.get(i);
            if (model.itemView != null) {
                if (top == i) {
                    model.setSelected(true);
                    model.onSelect(model.itemView, model.content);
                    if (onSelectListener != null) {
                        onSelectListener.onSelect(model, i);
                    }
                } else {
                    model.setSelected(false);
                    model.onUnselect(model.itemView, model.content);
                }
            }
        }
    }

    /**
     * Selects the model at position and unselects all others, notifying the listener; a position
     * outside the list leaves none selected.
     */
    private void fixedModel(int position) {
        for (int i = 0, size = models.size(); i < size; i++) {
            Model model = models.get(i);
            if (i == position) {
                model.setSelected(true);
                model.onSelect(model.itemView, model.content);
                if (onSelectListener != null) {
                    onSelectListener.onSelect(model, i);
                }
            } else {
                model.setSelected(false);
                model.onUnselect(model.itemView, model.content);
            }
        }
    }

    /**
     * Measures with unbounded width and a very large AT_MOST height, so the item reports its
     * natural height.
     */
    private int getViewMeasuredHeight(View view) {
        int width = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        view.measure(width, expandSpec);
        return view.getMeasuredHeight();
    }

    /**
     * Converts dp to whole pixels, rounding half up; 0.5 dp at density 3 gives 1.5 + 0.5 = 2 px.
     */
    private int getPixel(float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The scroll runs DURATION ms later; when this is called from addModels, that is after
     * itemHeight has been set.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        toSelectIndex();
    }

    /**
     * Jumps without animation so the row sits in the band, then marks it selected, using
     * selectedIndex and itemHeight as they are when the runnable runs.
     */
    private void toSelectIndex() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                WheelView.this.scrollTo(0, selectedIndex * itemHeight);
                fixedModel(selectedIndex);
            }
        }, DURATION);
    }

    /**
     * One row of the wheel: it holds the content, a lazily created item view, the selected flag
     * and the position assigned by addModels. Subclasses create the view, bind the content once,
     * and restyle the view on select or unselect.
     */
    public static abstract class Model<V extends View, K> {
        /**
         * Package-private so that WheelView can create and cache it in addModels.
         */
        V itemView;
        protected Value<? extends K> content;
        private boolean isSelected;

        private int position;

        public Model(Value<? extends K> content) {
            this.content = content;
        }

        public Value<? extends K> getContent() {
            return content;
        }

        private void setContent(Value<? extends K> content) {
            this.content = content;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            if (isSelected != selected) {
                isSelected = selected;
            }
        }

        protected void onSelect(V item, Value<? extends K> value) {

        }

        protected void onUnselect(V item, Value<? extends K> value) {

        }

        public int getPosition() {
            return position;
        }

        private void setPosition(int position) {
            this.position = position;
        }

        protected abstract V createItemView(Context context);

        protected void onBind(V item, Value<? extends K> value) {

        }
    }

    /**
     * Ready-made row: a single-line TextView showing the value's title, colored with
     * DialogConfig's select and normal colors.
     */
    public static class ModelWrapper<K> extends Model<TextView, K> {

        public ModelWrapper(Value<? extends K> content) {
            super(content);
        }

        @Override
        protected TextView createItemView(Context context) {
            TextView textView = new TextView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            textView.setLayoutParams(lp);
            textView.setSingleLine(true);
            textView.setTextSize(14.f);
            textView.setGravity(Gravity.CENTER);
            // 15 dp padding on every side, which together with the 14 sp text sets the row height.
            int pixel = UIUtils.getPixel(context, 15f);
            textView.setPadding(pixel, pixel, pixel, pixel);
            return textView;
        }

        @Override
        protected void onBind(TextView item, Value<? extends K> value) {
            if (value != null) {
                item.setText(value.getTitle());
            }
        }

        @Override
        protected void onSelect(TextView item, Value<? extends K> value) {
            item.setTextColor(DialogConfig.getSelectColor());
        }

        @Override
        protected void onUnselect(TextView item, Value<? extends K> value) {
            item.setTextColor(DialogConfig.getNormalColor());
        }
    }

    /**
     * Called both while scrolling and on snapping, so it may fire repeatedly for the same
     * position.
     */
    public interface OnSelectListener {

        void onSelect(Model model, int position);
    }

}
