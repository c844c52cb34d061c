/*
 * Shows a centred confirmation dialog whose body the caller fills in: bindView sets the confirm
 * button text from the Builder, makes the button dismiss, then hands the root view to an optional
 * IBindChanged callback. Extra views can be appended to the container with addChild once the view
 * is bound. TipConfirmHandler sizes the window to 70% of the screen width with a 0.7 dim.
 */
package com.cydetec.cadesk.dialog;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.common.dialog.BaseDialog;

public class TipConfirmDialog extends BaseDialog {

    private LinearLayout container;
    private String navigation;
    private IBindChanged bindChanged;

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_tip_layout;
    }

    @Override
    protected void bindView(View view) {
        // Kept for addChild; it is null until bindView runs, so addChild only works after binding.
        container = (LinearLayout) findViewById(R.id.ll_container);

        TextView tvConfirm = (TextView) findViewById(R.id.tv_confirm);

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        tvConfirm.setText(navigation);

        // Runs last, after the confirm button is set up, so the callback sees the finished views
        // and can change them.
        if (bindChanged != null) bindChanged.onChanged(view);
    }

    public void setBindChanged(IBindChanged bindChanged) {
        this.bindChanged = bindChanged;
    }

    public void addChild(View view) {
        // Null views are ignored rather than added.
        if (view == null) return;
        container.addView(view);
    }

    @Override
    protected TipConfirmHandler getHandler() {
        return (TipConfirmHandler) super.getHandler();
    }

    public interface IBindChanged {
        void onChanged(View view);
    }

    public static class TipConfirmHandler extends SimpleHandler {
        @Override
        protected int getWidth() {
            // For a screen width of 1080 this gives (int)(1080 * 0.7f) = 756.
            return (int) (UIUtils.getScreenWidth() * 0.7f);
        }

        @Override
        protected float getDimAmount() {
            return 0.7f;
        }

        @Override
        protected int getGravity() {
            return Gravity.CENTER;
        }
    }

    /**
     * navigation is the only setting; left unset it stays null and goes to the confirm button's
     * setText as is.
     */
    public static class Builder {
        private String navigation;

        public Builder navigation(String navigation) {
            this.navigation = navigation;
            return this;
        }

        public TipConfirmDialog build() {
            return build(null);
        }

        public TipConfirmDialog build(TipConfirmHandler handler) {
            TipConfirmHandler tmp = handler == null ? new TipConfirmHandler() : handler;

            TipConfirmDialog tipConfirmDialog = new TipConfirmDialog();
            tipConfirmDialog.handler = tmp;
            tipConfirmDialog.navigation = navigation;
            return tipConfirmDialog;
        }
    }
}
