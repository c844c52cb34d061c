/*
 * Shows a caller-chosen layout as a full-height dialog. The Builder supplies the layout resource,
 * and bindView makes the view with id img_close dismiss the dialog, then hands the root view to an
 * optional IBindChanged callback for any other setup.
 */
package com.cydetec.cadesk.dialog;

import android.view.View;
import android.view.WindowManager;

import com.cydetec.cadesk.R;
import com.cydetec.common.dialog.BaseDialog;

public class TipDialog extends BaseDialog {

    /**
     * Layout resource id returned by getLayoutRes; it stays 0 unless Builder.layoutRes is called.
     */
    private int layoutRes;
    private IBindChanged bindChanged;

    @Override
    protected int getLayoutRes() {
        return layoutRes;
    }

    @Override
    protected void bindView(View view) {
        // The chosen layout must contain a view with this id, since the result is used without a
        // null check.
        View close = findViewById(R.id.img_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Runs after the close button is wired, so the callback works on the fully bound view.
        if (bindChanged != null) bindChanged.onChanged(view);
    }

    @Override
    protected TipHandler getHandler() {
        return (TipHandler) super.getHandler();
    }

    public void setBindChanged(IBindChanged bindChanged) {
        this.bindChanged = bindChanged;
    }

    public interface IBindChanged {
        void onChanged(View view);
    }

    public static class Builder {
        private int layoutRes;

        public Builder layoutRes(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public TipDialog build() {
            return build(null);
        }

        public TipDialog build(TipHandler handler) {
            // A null handler is replaced by a new TipHandler.
            TipHandler tmp = handler == null ? new TipHandler() : handler;

            TipDialog dialog = new TipDialog();
            dialog.handler = tmp;
            dialog.layoutRes = layoutRes;
            return dialog;
        }
    }

    /**
     * Only sets the window height to match the parent.
     */
    public static class TipHandler extends SimpleHandler {
        @Override
        protected int getHeight() {
            return WindowManager.LayoutParams.MATCH_PARENT;
        }
    }
}
