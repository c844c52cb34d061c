/*
 * Arranges child views left to right and wraps to a new row when the next child and its margins
 * would pass the available width, and builds those children from an adapter as selectable options.
 * setAdapter registers a DataSetObserver, and each notifyDataSetChanged runs fill, which rebuilds
 * every child, seeds the selection from the adapter when it implements OnSelectOption, and
 * attaches click handlers. checkedOptions is keyed by adapter position and mirrors each child's
 * selected state; fill adds children in position order, so child index i is position i. The check
 * mode is read both in fill and on every click.
 */
package com.cydetec.cadesk.framework.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class FlowOptionLayout extends ViewGroup {

  public static final int MODE_OPTION_CHECK_SINGLE = 0;
  public static final int MODE_OPTION_CHECK_MULTI = 1;
  private BaseAdapter adapter;
  /**
   * Defaults to single mode. A value other than the two constants makes fill and the click handler
   * skip selection entirely.
   */
  private int checkMode = 0;
  private OnSingleOptionSelectedListener singleOptionSelectedListener;
  private OnMultiOptionSelectedListener multiOptionSelectedListener;
  /**
   * Position-to-checked map. fill sets every position to false, then adapter seeding and clicks
   * set entries to true.
   */
  private SparseBooleanArray checkedOptions = new SparseBooleanArray();
  private final DataSetObserver observer = new DataSetObserver() {
    @Override
    public void onChanged() {
      super.onChanged();
      // Any notifyDataSetChanged on the adapter discards and recreates all option views, so the
      // current selection is replaced by the adapter's seed.
      fill();
    }

    @Override
    public void onInvalidated() {
      super.onInvalidated();
    }
  };

  public FlowOptionLayout(Context context) {
    this(context, null);
  }

  public FlowOptionLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public FlowOptionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Only sets a provisional size. Both branches below override it with setMeasuredDimension.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
    int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
    int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
    int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

    int width = 0;
    int height = 0;
    int lineWidth=0;
    int lineHeight=0;
    int cCount = getChildCount();

    if(cCount>0){
      for(int i=0;i<cCount;i++){
        View child = getChildAt(i);
        measureChild(child,widthMeasureSpec,heightMeasureSpec);
        int childWidth = child.getMeasuredWidth();
        int childHeight = child.getMeasuredHeight();
        MarginLayoutParams lp = (MarginLayoutParams)child.getLayoutParams();

        childWidth+=lp.leftMargin+lp.rightMargin;
        childHeight+=lp.topMargin+lp.bottomMargin;

        // Wrap rule, e.g. sizeWidth 300, current row 250 wide, next child 80 with margins: 330 >
        // 300, so the row's 250 goes into width, its height is added, and the child starts the
        // next row.
        if(lineWidth+childWidth>sizeWidth){
          //这个时候要进行换行
          width = Math.max(width,lineWidth);
          lineWidth = childWidth;
          height+=lineHeight;
          lineHeight = childHeight;
        }else {
          lineWidth+=childWidth;
          lineHeight = Math.max(lineHeight,childHeight);
        }

        //最后一个
        if(i==cCount-1){
          width = Math.max(lineWidth,width);
          height+=lineHeight;
        }
      }

      // An EXACTLY spec keeps the parent's size; AT_MOST and UNSPECIFIED use the content size
      // computed above.
      setMeasuredDimension((modeWidth==MeasureSpec.EXACTLY)?sizeWidth:width,
          (modeHeight==MeasureSpec.EXACTLY)?sizeHeight:height);
    }else{
      // With no children, height is the view's minimum height regardless of the height spec.
      setMeasuredDimension((modeWidth==MeasureSpec.EXACTLY)?sizeWidth:0,
          FlowOptionLayout.this.getMinimumHeight());
    }
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int cWidth = getWidth();
    int left = getPaddingLeft();
    int top = getPaddingTop();
    int cCount = getChildCount();
    int maxHeight=0;

    for(int i=0;i<cCount;i++){
      View child = getChildAt(i);
      if(child.getVisibility() != View.GONE){
        int childWidth = child.getMeasuredWidth();
        int childHeight = child.getMeasuredHeight();
        MarginLayoutParams lp =(MarginLayoutParams)child.getLayoutParams();

        // Same wrap test as onMeasure, applied to the final width so rows match the measured
        // layout.
        if(left+lp.leftMargin+childWidth+lp.rightMargin>cWidth){
          // 需要切换到下一行
          top=maxHeight;
          left=0;
        }

        int childLeft = left+lp.leftMargin;
        int childTop = top+lp.topMargin;
        int childRight = left+lp.leftMargin+childWidth;
        int childBottom = top+lp.topMargin+childHeight;

        // maxHeight holds the lowest child bottom so far, including top margins, and becomes the
        // top of the next row on wrap.
        maxHeight = Math.max(childBottom,maxHeight);
        child.layout(childLeft,childTop,childRight,childBottom);
        left+=lp.leftMargin+childWidth+lp.rightMargin;
      }
    }
  }

  @Override
  public LayoutParams generateLayoutParams(AttributeSet attrs) {
    // Children declared in XML get MarginLayoutParams, which onMeasure and onLayout cast to
    // unconditionally.
    return new MarginLayoutParams(getContext(), attrs);
  }

  /**
   * Clears every checked option without notifying either listener. Child i is assumed to be
   * position i.
   */
  public void reset(){
    if(adapter!=null){
      int items = adapter.getCount();
      for (int i = 0; i < items; i++) {
        if (checkedOptions.get(i)) {
          checkedOptions.put(i, false);
          getChildAt(i).setSelected(false);
        }
      }
    }
  }

  /**
   * Passing the adapter already set returns early and does not rebuild; call notifyDataSetChanged
   * on it instead.
   */
  public void setAdapter(BaseAdapter adapter){
    if(adapter == this.adapter){
      return;
    }
    if(this.adapter!=null){
      this.adapter.unregisterDataSetObserver(observer);
    }
    removeAllViews();
    this.adapter = adapter;
    if(this.adapter!=null){
      this.adapter.registerDataSetObserver(observer);
      // Triggers the observer, so fill builds the children immediately.
      adapter.notifyDataSetChanged();
    }
  }

  private void fill(){
    removeAllViews();
    if(adapter!=null){
      final int items = adapter.getCount();
      // In single mode only the first position the adapter reports as selected is checked; later
      // ones are ignored.
      boolean flag=false;
      for(int i=0;i<items;i++){
        final int index = i;
        checkedOptions.put(index, false);
        // convertView is always null, so the adapter inflates a fresh view for each position.
        final View child = adapter.getView(index, null, FlowOptionLayout.this);
        // Every adapter child gets wrap_content params with zero margins, whatever its own layout
        // params were.
        final MarginLayoutParams layoutParams = new MarginLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(child, layoutParams);
        if(adapter instanceof OnSelectOption){
          boolean selected = ((OnSelectOption)adapter).onSelcetOption(index);
          if(checkMode == MODE_OPTION_CHECK_SINGLE){
            if(selected&&!flag){
              flag=true;
              checkedOptions.put(index, true);
              child.setSelected(true);
            }
          }else if(checkMode == MODE_OPTION_CHECK_MULTI){
            if(selected){
              checkedOptions.put(index, true);
              child.setSelected(true);
            }
          }
        }
        child.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View view) {
            // Clicking the checked option unchecks it, so single mode can end with nothing
            // checked; otherwise all are cleared and this one checked.
            if(checkMode == MODE_OPTION_CHECK_SINGLE){
              if(checkedOptions.get(index)){
                checkedOptions.put(index, false);
                child.setSelected(false);
                if(singleOptionSelectedListener!=null){
                  singleOptionSelectedListener.onSingleCancelSelect(FlowOptionLayout.this, index);
                }
              }else{
                // Uses the adapter count as the child count, so both must still match.
                for(int i = adapter.getCount()-1; i>=0;i--){
                  checkedOptions.put(i, false);
                  getChildAt(i).setSelected(false);
                }
                checkedOptions.put(index, true);
                child.setSelected(true);
                if(singleOptionSelectedListener!=null){
                  singleOptionSelectedListener.onSingleSelect(FlowOptionLayout.this, index);
                }
              }
            }else if(checkMode == MODE_OPTION_CHECK_MULTI){
              // Multi mode toggles this option, then passes the listener every checked position in
              // ascending order.
              checkedOptions.put(index, !checkedOptions.get(index));
              child.setSelected(!child.isSelected());
              if(multiOptionSelectedListener!=null){
                List<Integer> options = new ArrayList<>();
                for(int i = 0 ;i < adapter.getCount(); i++){
                  if(checkedOptions.get(i)){
                    options.add(i);
                  }
                }
                multiOptionSelectedListener.onMultiSelect(FlowOptionLayout.this, options);
              }
            }
          }
        });
      }
    }
  }

  public BaseAdapter getAdapter() {
    return adapter;
  }

  public int getCheckOptionMode(){
    return checkMode;
  }

  /**
   * Affects the next click at once, but the initial selection only changes on the next fill.
   */
  public void setCheckOptionMode(int mode){
    checkMode = mode;
  }

  public void setSingleOptionSelectedListener(OnSingleOptionSelectedListener singleOptionSelectedListener) {
    this.singleOptionSelectedListener = singleOptionSelectedListener;
  }

  public void setMultiOptionSelectedListener(OnMultiOptionSelectedListener multiOptionSelectedListener) {
    this.multiOptionSelectedListener = multiOptionSelectedListener;
  }
}
