/*
 * A TextView that draws its text rotated by a degree about its centre. For text longer than one
 * character, its measured height is replaced so it covers the vertical extent of the angled text.
 */
package com.cydetec.cadesk.framework.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.cydetec.cadesk.framework.R;

public class LeanTextView extends AppCompatTextView {

  private float degree;

  public LeanTextView(Context context) {
    this(context, null);
  }

  public LeanTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LeanTextView);
    // Uses 30 degrees when the leanDegress attribute is absent.
    degree = array.getFloat(R.styleable.LeanTextView_leanDegress, 30);
    array.recycle();
  }

  public void setDegree(float degree) {
    // Only redraws; the measured height from the previous angle stays until another layout pass.
    this.degree = degree;
    invalidate();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    CharSequence text = getText();
    if(!TextUtils.isEmpty(text)){
      String string = text.toString();
      if(string.length() > 1 ){
        // height needed by the text once it is drawn at an angle
        int  height = (int)Math.ceil(Math.abs(Math.sin(Math.toRadians(degree))) * ((getPaint().measureText(text.toString()))));
        // e.g. text 100 px wide at 30 degrees: sin is 0.5, so the height becomes ceil(50) = 50.
        // The width keeps the superclass measurement.
        setMeasuredDimension(getMeasuredWidth(), height);
      } else {
        // A single character uses the larger of its advance width and the font's top-to-bottom
        // height, so it fits at any angle.
        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        int height = (int)Math.max(Math.ceil(getPaint().measureText(string)), (fontMetrics.bottom-fontMetrics.top));
        setMeasuredDimension(getMeasuredWidth(), height);
      }
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // Rotating the canvas before super.onDraw tilts all the text drawing around the view's centre.
    canvas.rotate(degree, 1.0f * getWidth() / 2, 1.0f * getHeight() / 2);
    super.onDraw(canvas);
  }
}
