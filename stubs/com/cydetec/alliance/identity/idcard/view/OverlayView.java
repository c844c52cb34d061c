// Stand-in for the host's ID-card scan overlay (com.cydetec.alliance.identity, which can't be
// had): a view drawing the card frame, centred at the ID card's proportions, and the tip text.
package com.cydetec.alliance.identity.idcard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class OverlayView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text;
    private int textColor;

    public OverlayView(Context context) {
        super(context);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(int resId, int color) {
        text = getContext().getString(resId);
        textColor = color;
        invalidate();
    }

    /** The card frame: 80% of the width, 85.6:54 like an ID card, in the view's centre. */
    public Rect getCardRect() {
        int w = getWidth() * 8 / 10;
        int h = w * 54 / 86;
        int left = (getWidth() - w) / 2;
        int top = (getHeight() - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect card = getCardRect();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(0xFF3399FF);
        canvas.drawRect(card, paint);
        if (text != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);
            paint.setTextSize(36);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text, card.centerX(), card.bottom + 60, paint);
        }
    }
}
