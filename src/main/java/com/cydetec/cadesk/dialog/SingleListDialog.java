/*
 * Shows one RecyclerView list with an optional loading overlay, taking the adapter, layout manager
 * and divider from a Builder. Builder.build copies those values into a new dialog with a
 * full-width SingleListHandler unless another handler is passed. bindView fills in a
 * DefaultAdapter and a vertical LinearLayoutManager when none were given, and shows or hides the
 * LoadingView from the loading flag. Callers then report the load result through showFailed or
 * showSucess.
 */
package com.cydetec.cadesk.dialog;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.widget.LoadingView;
import com.cydetec.common.dialog.BaseDialog;
import com.cydetec.recyclerview.adapter.DefaultAdapter;

public class SingleListDialog extends BaseDialog {

    private DefaultAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private DividerItemDecoration dividerItemDecoration;
    /**
     * loading decides at bind time whether the overlay is shown; background is passed to
     * showProgress only when it is.
     */
    private boolean loading, background;
    private LoadingView loadingView;

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_single_list;
    }

    @Override
    protected void bindView(View view) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Optional: with no decoration from the Builder the list gets no divider.
        if (dividerItemDecoration != null) {
            recyclerView.addItemDecoration(dividerItemDecoration);
        }
        // Defaults are stored back into the fields, so a later bind reuses the same adapter and
        // manager instead of creating new ones.
        if (adapter == null) {
            adapter = new DefaultAdapter();
        }
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(view.getContext());
        }

        // Set only when the RecyclerView has none yet, so a manager or adapter it already holds,
        // such as one from an earlier bind, is kept.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(layoutManager);
        }

        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(adapter);
        }

        // Kept in a field so showFailed and showSucess can change the overlay after binding.
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        if (loading) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showProgress(background);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    protected SingleListHandler getHandler() {
        return (SingleListHandler) super.getHandler();
    }

    /**
     * Does nothing before bindView has assigned loadingView; afterwards it switches the overlay to
     * its showNone state.
     */
    public void showFailed() {
        if (loadingView != null) {
            loadingView.showNone();
        }
    }

    public void showSucess() {
        if (loadingView != null) {
            loadingView.showSuccess();
        }
    }

    /**
     * Only widens the window to match the parent; all other behaviour comes from SimpleHandler.
     */
    public static class SingleListHandler extends SimpleHandler {
        @Override
        protected int getWidth() {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    /**
     * loading and background default to false, so a plain build has no overlay, and a null adapter
     * or manager is replaced in bindView.
     */
    public static class Builder {
        private DefaultAdapter adapter;
        private RecyclerView.LayoutManager layoutManager;
        private DividerItemDecoration dividerItemDecoration;
        private boolean loading, background;

        public Builder adapter(DefaultAdapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder layoutManager(RecyclerView.LayoutManager layoutManager) {
            this.layoutManager = layoutManager;
            return this;
        }

        public Builder dividerItemDecoration(DividerItemDecoration dividerItemDecoration) {
            this.dividerItemDecoration = dividerItemDecoration;
            return this;
        }

        public Builder loading(boolean loading) {
            this.loading = loading;
            return this;
        }

        public Builder background(boolean background) {
            this.background = background;
            return this;
        }

        public SingleListDialog build() {
            return build(null);
        }

        public SingleListDialog build(SingleListHandler handler) {
            // A null handler is replaced by a new SingleListHandler, so getHandler's cast always
            // has a SingleListHandler to work with.
            SingleListHandler tmp = handler == null ? new SingleListHandler() : handler;
            SingleListDialog dialog = new SingleListDialog();
            dialog.handler = tmp;
            dialog.adapter = adapter;
            dialog.layoutManager = layoutManager;
            dialog.dividerItemDecoration = dividerItemDecoration;
            dialog.loading = loading;
            dialog.background = background;
            return dialog;
        }
    }
}
