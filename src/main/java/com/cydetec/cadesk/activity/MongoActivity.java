/*
 * Base activity that can place a draggable floating icon over a LoadingActivity screen. Subclasses
 * opt in by overriding enableMongo, which returns false here; only then is a MongoPresenterImpl
 * created and asked to load once the content view is set. addFloatingView adds the icon at most
 * once, for an Opener that wants an icon and has an image URL, and passes clicks on it to the
 * presenter. onTouch shares lastX, lastY, time and isClicked with the click listener, so dragging
 * moves the icon while only a short press counts as a click.
 */
package com.cydetec.cadesk.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.Mongo;
import com.cydetec.cadesk.framework.activity.BaseActivity;
import com.cydetec.cadesk.framework.activity.LoadingActivity;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.presenter.IMongoPresenter;
import com.cydetec.cadesk.presenter.impl.MongoPresenterImpl;
import com.cydetec.cadesk.view.IMongoView;

public abstract class MongoActivity extends LoadingActivity implements IMongoView, View.OnTouchListener {
    private IMongoPresenter presenter;
    private ImageView imgFloating;

    @Override
    protected void setContentViewAfter(View sourceView) {
        super.setContentViewAfter(sourceView);
        // When enableMongo is false, presenter stays null, which onDestroy checks for.
        if (enableMongo()) {
            presenter = new MongoPresenterImpl(this);
            presenter.loadApi();
        }
    }

    @Override
    public void addFloatingView(final Mongo.Opener o) {
        // enableMongo is checked again because this is a public callback and presenter exists only
        // when it is true; imgFloating being set blocks a second icon.
        if (o != null && o.isShowIcon() && !TextUtils.isEmpty(o.getIconImageUrl()) && enableMongo()) {
            if (imgFloating == null) {
                ViewGroup container = (ViewGroup) findViewById(R.id.container);
                imgFloating = createFloatingView();
                imgFloating.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isClicked) {
                            presenter.onClickIcon(o);
                        }
                    }
                });
                imgFloating.setOnTouchListener(this);
                // Index getChildCount appends the icon last, so it draws above the container's
                // other children; the FrameLayout params from createFloatingView anchor it bottom
                // right.
                container.addView(imgFloating, container.getChildCount());
                presenter.loadIconUrl(imgFloating, o.getIconImageUrl());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    private int lastX;
    private int lastY;

    private boolean isClicked;
    private long time = 0;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The flag is cleared on every event and set only on ACTION_UP, so the click listener,
        // which runs after this listener returns false for the up event, sees that press's value:
        // 80 ms from down to up is a click, 150 ms is not, even without moving.
        isClicked = false;
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                time = System.currentTimeMillis();
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates keep the delta independent of the icon's own shifting
                // position; e.g. rawX going from 300 to 312 adds 12 to translationX.
                int dx = (int) event.getRawX() - lastX;
                int dy = (int) event.getRawY() - lastY;
                v.setTranslationX(v.getTranslationX() + dx);
                v.setTranslationY(v.getTranslationY() + dy);
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // a short press counts as a click
                isClicked = (System.currentTimeMillis() - time) <= 100;
                break;
            default:
                break;
        }
        // Returning false lets the view's own touch handling continue, which is what produces the
        // click.
        return false;
    }

    private ImageView createFloatingView() {
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.TRANSPARENT);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                UIUtils.getPixel(50), UIUtils.getPixel(50));
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.bottomMargin = UIUtils.getPixel(200);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    /**
     * Subclasses return true to get the presenter and floating icon.
     */
    protected boolean enableMongo() {
        return false;
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

}
