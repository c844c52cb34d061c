/*
 * Shows a titled list of models in a RecyclerView with a close button, configured through a
 * Builder and a RecyclerViewHandler. Builder.build copies the title, close-text and model settings
 * into a new dialog and attaches a handler, using a plain RecyclerViewHandler when none is given.
 * bindView styles the two text views, attaches a DefaultAdapter with a click hook and then loads
 * the models. The handler decides the layout manager, whether close or item clicks dismiss, and
 * which child views the hook watches, while the OnClickListener receives the resulting events.
 */
package com.cydetec.cadesk.dialog;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.common.dialog.BaseDialog;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter.AbstractModel;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter.ViewHolderWrapper;
import com.cydetec.recyclerview.hook.ClickHookView;

import java.util.List;

public class RecyclerViewDialog extends BaseDialog {

    /**
     * Title settings are set only by Builder.build and applied in bindView; the size goes to
     * TextView.setTextSize, which reads the int as scaled pixels.
     */
    private String title;
    private int titleSize;
    private int titleColor;

    private String cancel;
    private int cancelSize;
    private int cancelColor;

    /**
     * Same list reference the Builder held, passed to adapter.addModels in bindView; the dialog
     * has no other way to set it.
     */
    private List<AbstractModel<?>> models;

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_more_operate_layout;
    }

    @Override
    protected void bindView(View view) {

        final TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setTextColor(titleColor);
        tvTitle.setTextSize(titleSize);
        tvTitle.setText(title);

        TextView tvClose = (TextView) findViewById(R.id.tv_close);
        tvClose.setTextColor(cancelColor);
        tvClose.setTextSize(cancelSize);
        tvClose.setText(cancel);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissal comes first and only when the handler allows it, but the listener
                // hears onCancel either way, so it also fires when the dialog stays open.
                if (getHandler().isCancelDismiss())
                    dismiss();
                if (onClickListener != null) {
                    onClickListener.onCancel();
                }
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        DefaultAdapter adapter = new DefaultAdapter();

        // A null from the handler, which is the default, falls back to a vertical
        // LinearLayoutManager built from the bound view's context.
        RecyclerView.LayoutManager manager = getHandler().getLayoutManager();
        recyclerView.setLayoutManager(manager == null ? new LinearLayoutManager(view.getContext()) : manager);
        recyclerView.setAdapter(adapter);

        // The hook is typed to ViewHolderWrapper and asks the handler, through onBind and
        // onBindArrays, for the view or views on each holder; the default handler returns null for
        // both.
        adapter.addHook(new ClickHookView<ViewHolderWrapper>(ViewHolderWrapper.class) {
            @Override
            public void onClick(View v, ViewHolderWrapper holder, int position, AbstractModel model) {
                // Same order as the close button: dismiss first if isClickedDismiss allows it,
                // then forward the view, holder, position and model to the listener.
                if (getHandler().isClickedDismiss())
                    dismiss();

                if (onClickListener != null) {
                    onClickListener.onClick(v, holder, position, model);
                }
            }

            @Override
            public View onBind(ViewHolderWrapper holder) {
                return getHandler().onBind(holder);
            }

            @Override
            public List<? extends View> onBindArrays(ViewHolderWrapper holder) {
                return getHandler().onBindArrays(holder);
            }
        });

        adapter.addModels(models);
    }


    /**
     * Narrows the base handler to RecyclerViewHandler; the cast holds for dialogs made by
     * Builder.build, which always assigns one.
     */
    @Override
    protected RecyclerViewHandler getHandler() {
        return (RecyclerViewHandler) super.getHandler();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Optional; each use checks for null, so without a listener clicks only apply the handler's
     * dismiss policy.
     */
    private OnClickListener onClickListener;

    /**
     * onClick receives item clicks with the holder, adapter position and model; onCancel receives
     * close-button clicks.
     */
    public interface OnClickListener {
        void onClick(View v, ViewHolderWrapper holder, int position, AbstractModel model);

        void onCancel();
    }

    /**
     * Default policy: full-width window, isOutCancelable returning false, both close and item
     * clicks dismissing, no custom layout manager and no click-target views. Subclass and override
     * any of these, then pass the instance to Builder.build.
     */
    public static class RecyclerViewHandler extends SimpleHandler {
        @Override
        protected int getWidth() {
            return WindowManager.LayoutParams.MATCH_PARENT;
        }

        protected RecyclerView.LayoutManager getLayoutManager() {
            return null;
        }

        protected boolean isCancelDismiss() {
            return true;
        }

        @Override
        protected boolean isOutCancelable() {
            return false;
        }

        protected View onBind(ViewHolderWrapper holder) {
            return null;
        }

        protected List<? extends View> onBindArrays(ViewHolderWrapper holder) {
            return null;
        }

        protected boolean isClickedDismiss() {
            return true;
        }
    }

    /**
     * Starts with a default title and close text, sizes 16 and 18, parsed hex colours and null
     * models. Setters return the builder for chaining, and each build call makes a new dialog from
     * the current values.
     */
    public static class Builder {

        private String title = "更多操作";
        private int titleSize = 16;
        private int titleColor = Color.parseColor("#4A4E59");

        private String cancel = "关闭";
        private int cancelSize = 18;
        private int cancelColor = Color.parseColor("#0984F9");

        private List<AbstractModel<?>> models;

        public Builder() {
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleSize(int titleSize) {
            this.titleSize = titleSize;
            return this;
        }

        public Builder titleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder cancel(String cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder cancelSize(int cancelSize) {
            this.cancelSize = cancelSize;
            return this;
        }

        public Builder cancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        public Builder models(List<AbstractModel<?>> models) {
            this.models = models;
            return this;
        }

        public RecyclerViewDialog build() {
            return this.build(null);
        }

        public RecyclerViewDialog build(RecyclerViewHandler handler) {
            // A null handler gets a fresh default RecyclerViewHandler, so the dialog never holds a
            // null handler when its getHandler casts and calls it.
            RecyclerViewHandler tmp = handler == null ? new RecyclerViewHandler() : handler;
            RecyclerViewDialog recyclerViewDialog = new RecyclerViewDialog();
            recyclerViewDialog.handler = tmp;
            recyclerViewDialog.title = title;
            recyclerViewDialog.titleColor = titleColor;
            recyclerViewDialog.titleSize = titleSize;
            recyclerViewDialog.cancel = cancel;
            recyclerViewDialog.cancelColor = cancelColor;
            recyclerViewDialog.cancelSize = cancelSize;
            recyclerViewDialog.models = models;
            return recyclerViewDialog;
        }
    }
}
