/*
 * Shows a drawable through three matrices: mBaseMatrix fits the picture into the padded view,
 * mSuppMatrix holds the user's zoom and pan, and mDrawMatrix is their product, handed to
 * setImageMatrix. The gesture callbacks change only mSuppMatrix and then call applyMatrix, which
 * shifts it so the picture stays against the edges or centred. A new drawable or a changed frame
 * calls resetMatrix, which refits the base and drops the zoom.
 */
package com.cydetec.common.ui.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView for looking at a photo: the picture fits the view, pinching zooms it (up to
 * MAX_SCALE), a double tap zooms in or back out, and a zoomed picture is dragged around. The
 * picture never leaves an empty edge where it could cover the view, and is centred where it
 * is smaller.
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mRect = new RectF();
    private final float[] mValues = new float[9];
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX makes ImageView draw through setImageMatrix; other scale types would ignore the
        // matrices built here.
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // Clamps the step so the zoom stays within 1..MAX_SCALE. At scale 2.5 a factor of
                // 1.5 becomes min(1.5, 1.2) = 1.2, landing on 3. At scale 1.2 a factor of 0.5
                // becomes max(0.833, 0.5) = 0.833, landing on 1.
                factor = Math.max(1f / scale, Math.min(factor, MAX_SCALE / scale));
                mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The distances are the previous position minus the current one, so negating them
                // moves the picture with the finger. applyMatrix then recentres or pins it, so an
                // unzoomed picture does not move.
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1 goes straight back to the fitted picture. Otherwise the picture
                // doubles around the tap point, and applyMatrix then pulls in any gap this opens
                // at an edge.
                if (getScale() > 1f) {
                    mSuppMatrix.reset();
                } else {
                    mSuppMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Only a confirmed single tap, and not the first tap of a double tap, counts as a
                // click.
                return performClick();
            }
        });
    }

    /**
     * The user's zoom on top of the fitted picture: 1 when not zoomed.
     */
    public float getScale() {
        // Only uniform scales are ever posted on mSuppMatrix, so its X scale is the whole zoom;
        // translations don't change it.
        mSuppMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new picture is refitted and starts unzoomed.
        resetMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // Only a real change of frame resets, so a layout pass that keeps the same bounds keeps
        // the user's zoom.
        if (changed) {
            resetMatrix();
        }
        return changed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a picture there is nothing to zoom, so ImageView's own touch handling applies.
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        // a zoomed picture keeps the drag for itself instead of handing it to a pager
        if (getParent() != null) {
            // Two fingers also keep the events here, so a pinch that starts at scale 1 is not
            // taken by the parent as a swipe.
            getParent().requestDisallowInterceptTouchEvent(getScale() > 1f || event.getPointerCount() > 1);
        }
        // Both detectors see every event. Returning true claims the gesture, so the later events
        // of the stream keep arriving here.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    private void resetMatrix() {
        if (mBaseMatrix == null) {
            return; // called from ImageView's constructor
        }
        // Both matrices are cleared first. When no fit can be computed (no picture, a zero-size
        // view, or a drawable with no intrinsic size), the picture is drawn unscaled.
        mSuppMatrix.reset();
        mBaseMatrix.reset();
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable != null && width > 0 && height > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            // CENTER keeps the aspect ratio: a 400x200 picture in a 200x200 view is scaled by 0.5
            // to 200x100 and placed 50px down.
            mBaseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // This first product only measures where the picture would land.
            mDrawMatrix.set(mBaseMatrix);
            mDrawMatrix.postConcat(mSuppMatrix);
            mRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mDrawMatrix.mapRect(mRect);
            // The correction goes into mSuppMatrix so that it carries into the next gesture, and
            // the product is built again so that it includes the correction.
            mSuppMatrix.postTranslate(correction(mRect.left, mRect.right, getWidth() - getPaddingLeft() - getPaddingRight()),
                    correction(mRect.top, mRect.bottom, getHeight() - getPaddingTop() - getPaddingBottom()));
            mDrawMatrix.set(mBaseMatrix);
            mDrawMatrix.postConcat(mSuppMatrix);
        }
        setImageMatrix(mDrawMatrix);
    }

    /**
     * The shift along one axis that centres a picture smaller than the view, or closes a gap
     * at either edge of a larger one.
     */
    private static float correction(float start, float end, float size) {
        // A picture that fits is centred: start 10, end 110, size 200 gives 50 - 10 = 40, moving
        // it to 50..150. A larger one is pinned: start 20 gives -20, and start -150, end 250, size
        // 300 gives 50.
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }
}
