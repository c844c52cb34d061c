/*
 * Adds a shared loading-state overlay to activities. After BaseActivity places the content in the
 * root, setContentViewAfter lays a full-size LoadingView into the same container, and each
 * ILoadingView call is passed on to it. Every call first checks enableLoadingView, so a subclass
 * that returns false gets no overlay and these calls do nothing.
 */
package com.cydetec.cadesk.framework.activity;

import android.view.View;
import android.view.ViewGroup;

import com.cydetec.cadesk.framework.R;
import com.cydetec.cadesk.framework.widget.LoadingView;

/**
 * 需要数据加载的界面可以在此Activity基础上进行数据加载的封装
 */
public abstract class LoadingActivity extends BaseActivity implements ILoadingView {

    private LoadingView loadingView;

    protected boolean enableLoadingView() {
        return true;
    }

    @Override
    protected void setContentViewAfter(View root) {
        super.setContentViewAfter(root);
        if (enableLoadingView()) {
            // Added after the content view, so the overlay sits on top of it in the container.
            ViewGroup viewGroup = (ViewGroup) root.findViewById(R.id.container);
            loadingView = new LoadingView(this);
            loadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            viewGroup.addView(loadingView);
            // Retry taps go to onRetry, which does nothing unless a subclass overrides it.
            loadingView.setRetryListener(new LoadingView.RetryListener() {
                @Override
                public void onRetry() {
                    LoadingActivity.this.onRetry();
                }
            });
        }
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void showProgress() {
        if (enableLoadingView()) {
            this.loadingView.showProgress();
        }
    }

    @Override
    public void showLoading() {
        if (enableLoadingView()) {
            this.loadingView.showLoading();
        }
    }

    @Override
    public void showLoadingSuccess() {
        if (enableLoadingView()) {
            this.loadingView.showLoadingSuccess();
        }
    }

    @Override
    public void showSuccess() {
        if (enableLoadingView()) {
            this.loadingView.showSuccess();
        }
    }

    @Override
    public void showFailed() {
        if (enableLoadingView()) {
            this.loadingView.showFailed();
        }
    }

    @Override
    public void showNone() {
        if (enableLoadingView()) {
            this.loadingView.showNone();
        }
    }

    @Override
    public void showNetError() {
        // A network error shows the same failed state as showFailed.
        if (enableLoadingView()) {
            this.loadingView.showFailed();
        }
    }

}
