/*
 * Shows a wrap-content popup centred over an activity's window, with an image spun by an endlessly
 * repeating rotation animator. If the parent view has no window token yet, the show is queued on
 * the main thread under a tag unique to this instance. cancel can then drop it if the popup never
 * appeared. dismiss and cancel both stop the animator, and onDestroy cancels and then releases the
 * activity.
 */
package com.cydetec.ui.loading;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.cydetec.ui.R;
import com.cydetec.ui.handler.MainThreadHandler;

/**
 * 转圈的加载框
 */
public class LoadingView extends PopupWindow {

    private Activity mActivity;
    private ImageView imgLoading;
    private ObjectAnimator loadingAnimator;

    public LoadingView(Activity activity) {
        this(activity, false);
    }

    public LoadingView(Activity activity, boolean touchable) {
        this(activity, null, touchable);
    }

    public LoadingView(Activity activity, View content, boolean touchable) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mActivity = activity;

        // Only the default layout sets imgLoading. With a caller-supplied view, the popup shows
        // without any spinning.
        if (content == null) {
            content = LayoutInflater.from(activity).inflate(R.layout.loading_view_lj_ui_layout, null);
            content.setVisibility(View.VISIBLE);
            imgLoading = (ImageView) content.findViewById(R.id.img_loading);
        }

        setFocusable(touchable);
        setContentView(content);
    }

    public void show() {
        show(mActivity.getWindow().getDecorView());
    }

    public void show(View parent) {
        if (parent == null) {
            return;
        }
        // A view that is not yet attached has no window token, so showing is deferred by one
        // main-thread post. showLoading checks the token again and does nothing if it is still
        // missing.
        if (parent.getWindowToken() != null) {
            showLoading(parent);
        } else {
            MainThreadHandler.post(getTaskTag(), () -> showLoading(parent));
        }
    }

    public void cancel() {
        if (isShowing()) {
            dismiss();
        } else {
            // When the popup is not showing, a deferred show may still be queued. Removing it by
            // the class-name-plus-hex-hash tag from getTaskTag stops it from appearing after
            // cancel.
            MainThreadHandler.cancelAllRunnables(getTaskTag());
        }
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
        }
    }

    public void onDestroy() {
        cancel();
        mActivity = null;
    }

    private void showLoading(View parent) {
        if (parent != null && parent.getWindowToken() != null) {
            showAtLocation(parent, Gravity.CENTER, 0, 0);
            if (imgLoading != null) {
                if (loadingAnimator != null) {
                    loadingAnimator.cancel();
                }
                // The image makes one full turn every 500 ms, restarting from 0 each cycle. Any
                // previous animator is cancelled first, so two animators never drive the same
                // view.
                loadingAnimator = ObjectAnimator.ofFloat(imgLoading, View.ROTATION, 0f, 360);
                loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
                loadingAnimator.setRepeatMode(ObjectAnimator.RESTART);
                loadingAnimator.setDuration(500);
                loadingAnimator.start();
            }
        }
    }

    private final Object getTaskTag() {
        return getClass().getName() + "@" + Integer.toHexString(hashCode());
    }
}
