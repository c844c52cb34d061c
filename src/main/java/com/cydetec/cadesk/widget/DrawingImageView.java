/*
 * Keeps a list of finger-drawn paths and paints them over the image on every draw. A touch-down
 * starts a new path and adds it to the list at once, moves extend that same path, and any other
 * action ends it. redo() drops the newest path. onDraw paints the image through super first, then
 * every path in list order with one shared paint, so later strokes lie on top of earlier ones.
 */
package com.cydetec.cadesk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * An ImageView the user marks up with a finger: each touch draws a red stroke over the picture,
 * and redo() takes the last stroke back. The strokes are part of what the view draws, so a
 * capture of the view holds them.
 */
public class DrawingImageView extends ImageView {

    /**
     * Strokes, oldest first. The last entry is the one redo() removes, even if that stroke is
     * still being drawn.
     */
    private final List<Path> mPaths = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The path that ACTION_MOVE extends. It is null between gestures, so a move with no preceding
     * down is ignored.
     */
    private Path mCurrentPath;

    public DrawingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        // Three dp converted to pixels, e.g. 9px on a density-3 screen.
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /**
     * Removes the last stroke; does nothing when there is none.
     */
    public void redo() {
        if (!mPaths.isEmpty()) {
            mPaths.remove(mPaths.size() - 1);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mCurrentPath = new Path();
                mCurrentPath.moveTo(x, y);
                mCurrentPath.lineTo(x, y); // a tap leaves a dot
                // Added on down rather than on up, so the stroke shows while it is being drawn.
                mPaths.add(mCurrentPath);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mCurrentPath != null) {
                    mCurrentPath.lineTo(x, y);
                }
                break;
            // Up, cancel and any pointer action end the stroke, but the finished path stays in the
            // list.
            default:
                mCurrentPath = null;
                break;
        }
        invalidate();
        // Returning true claims the whole gesture, so this view receives the move and up events
        // that follow.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Path path : mPaths) {
            canvas.drawPath(path, mPaint);
        }
    }
}
