/*
 * Shows a full-height list dialog with a tip line, a close image and a loading overlay around a
 * LoadMoreRecyclerView. Builder.build passes an optional adapter and layout manager plus the
 * loading flag into a new dialog. bindView installs only the adapter and manager that were given,
 * shows a progress overlay when loading is set, and on retry returns the overlay to progress.
 * Callers set the tip text and report the load result with showFailed or showSucess after binding.
 */
package com.cydetec.cadesk.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.widget.LoadingView;
import com.cydetec.common.dialog.BaseDialog;
import com.cydetec.recyclerview.LoadMoreRecyclerView;
import com.cydetec.recyclerview.adapter.DefaultAdapter;

/**
 * 带提醒的
 */
public class TipSingleListDialog extends BaseDialog {

    /**
     * Assigned in bindView; setTip uses it without a null check, so setTip is only valid after
     * binding.
     */
    private TextView tvTip;
    private RecyclerView.LayoutManager layoutManager;
    private DefaultAdapter adapter;
    private boolean loading;
    private LoadingView loadingView;

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_tip_single_list_layout;
    }

    @Override
    protected void bindView(View view) {
        View close = findViewById(R.id.img_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvTip = (TextView) findViewById(R.id.tv_tip);

        LoadMoreRecyclerView recyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycler_view);

        // No default here: a null manager or adapter from the Builder leaves whatever the
        // RecyclerView already has, which may be none.
        if (layoutManager != null) {
            recyclerView.setLayoutManager(layoutManager);
        }

        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }

        loadingView = (LoadingView) view.findViewById(R.id.loading_view);
        if (loading) {
            loadingView.setVisibility(View.VISIBLE);
            // The first display passes true to showProgress; the retry path calls the no-argument
            // form.
            loadingView.showProgress(true);
            // Retry only resets the overlay to progress and starts no reload itself, so the caller
            // must reload and then call showSucess or showFailed.
            loadingView.setRetryListener(new LoadingView.RetryListener() {
                @Override
                public void onRetry() {
                    loadingView.showProgress();
                }
            });
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void setTip(String tip) {
        tvTip.setText(tip);
    }

    /**
     * Does nothing before bindView has assigned loadingView; afterwards it shows the LoadingView
     * failed state.
     */
    public void showFailed() {
        if (loadingView != null) {
            loadingView.showFailed();
        }
    }

    public void showSucess() {
        if (loadingView != null) {
            loadingView.showSuccess();
        }
    }

    @Override
    protected TipSingleListHandler getHandler() {
        return (TipSingleListHandler) super.getHandler();
    }

    /**
     * Only sets the window height to match the parent.
     */
    public static class TipSingleListHandler extends SimpleHandler {
        @Override
        protected int getHeight() {
            return WindowManager.LayoutParams.MATCH_PARENT;
        }
    }

    /**
     * Adapter and manager default to null and loading to false, so the overlay appears only when
     * loading(true) is called.
     */
    public static class Builder {

        private RecyclerView.LayoutManager layoutManager;
        private DefaultAdapter adapter;
        private boolean loading;

        public Builder adapter(DefaultAdapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder layoutManager(RecyclerView.LayoutManager layoutManager) {
            this.layoutManager = layoutManager;
            return this;
        }

        public Builder loading(boolean loading) {
            this.loading = loading;
            return this;
        }

        public TipSingleListDialog build() {
            return build(null);
        }

        public TipSingleListDialog build(TipSingleListHandler handler) {
            // A null handler is replaced by a new TipSingleListHandler, so getHandler's cast
            // always succeeds for built dialogs.
            TipSingleListHandler tmp = handler == null ? new TipSingleListHandler() : handler;

            TipSingleListDialog listDialog = new TipSingleListDialog();
            listDialog.handler = tmp;
            listDialog.layoutManager = layoutManager;
            listDialog.adapter = adapter;
            listDialog.loading = loading;
            return listDialog;
        }

    }
}
