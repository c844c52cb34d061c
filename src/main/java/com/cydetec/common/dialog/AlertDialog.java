/*
 * Builds and shows a titled alert dialog with styled multi-part content and cancel and confirm
 * buttons. Builder gathers labels, sizes and colors, with color defaults read from DialogConfig,
 * and build copies them into a new dialog together with an AlertHandler. bindView then applies
 * those values to the views found by id in the alert layout and wires both buttons. Each button
 * first asks the handler whether to dismiss, then calls the OnClickListener if one is set.
 */
package com.cydetec.common.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.common.R;
import com.cydetec.common.controller.DialogConfig;
import com.cydetec.cadesk.widget.SpannableTextView;

public class AlertDialog extends BaseDialog {

    private String cancel;
    private String confirm;
    private int cancelColor;
    private int cancelSize;
    private int confirmColor;
    private int confirmSize;
    private String title;
    private int titleColor;
    private int titleSize;
    /**
     * Parallel arrays handed to SpannableTextView; build gives each a one-element fallback when it
     * was not set.
     */
    private int[] contentSizes;
    private int[] contentColors;
    private String[] contents;
    private OnClickListener listener;

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_alert_layout;
    }

    @Override
    protected void bindView(View view) {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setTextSize(titleSize);
        tvTitle.setTextColor(titleColor);
        tvTitle.setText(title);

        SpannableTextView tvContent = (SpannableTextView) findViewById(R.id.tv_content);
        tvContent.setColors(contentColors);
        tvContent.setSizes(contentSizes);
        tvContent.setContents(contents);

        TextView tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvCancel.setTextSize(cancelSize);
        tvCancel.setTextColor(cancelColor);
        tvCancel.setText(cancel);

        TextView tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvConfirm.setTextSize(confirmSize);
        tvConfirm.setTextColor(confirmColor);
        tvConfirm.setText(confirm);

        // Dismiss runs before the listener, and the listener is still called when the handler
        // keeps the dialog open.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getHandler().isCancelDismiss()) {
                    dismiss();
                }
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        // Same order as the cancel button, driven by isConfirmDismiss and onConfirm.
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getHandler().isConfirmDismiss()) {
                    dismiss();
                }
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    /**
     * The cast holds for dialogs made by build, which always stores an AlertHandler.
     */
    @Override
    protected AlertHandler getHandler() {
        return (AlertHandler) super.getHandler();
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Field initializers read DialogConfig when the Builder is constructed, so color changes made
     * later do not reach an existing Builder.
     */
    public static class Builder {
        private String cancel = "取消";
        private String confirm = "确认";
        private int cancelSize = 18;
        private int confirmSize = 18;
        private int cancelColor = DialogConfig.getNormalColor();
        private int confirmColor = DialogConfig.getSelectColor();
        private String title;
        private int titleSize = 20;
        private int titleColor = DialogConfig.getNormalColor();
        private String content;
        private int contentSize = 14;
        private int contentColor = DialogConfig.getNormalColor();
        private int[] contentSizes;
        private int[] contentColors;
        private String[] contents;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        /**
         * A single-argument call such as content("x") resolves to this overload rather than the
         * varargs one; build uses this text only when no contents array was given.
         */
        public Builder content(String content) {
            this.content = content;
            return this;
        }

        /**
         * When non-empty, this array wins over content(String) in build and is passed as the
         * content pieces to SpannableTextView.
         */
        public Builder content(String... contents) {
            this.contents = contents;
            return this;
        }

        public Builder cancel(String cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder confirm(String confirm) {
            this.confirm = confirm;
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

        public Builder contentSize(int contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        public Builder contentColor(int contentColor) {
            this.contentColor = contentColor;
            return this;
        }

        public Builder contentSizes(int[] contentSizes) {
            this.contentSizes = contentSizes;
            return this;
        }

        public Builder contentColors(int... contentColors) {
            this.contentColors = contentColors;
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

        public Builder confirmSize(int confirmSize) {
            this.confirmSize = confirmSize;
            return this;
        }

        public Builder confirmColor(int confirmColor) {
            this.confirmColor = confirmColor;
            return this;
        }

        public AlertDialog build() {
            return build(null);
        }

        /**
         * A null handler is replaced by a default AlertHandler, so getHandler never sees null for
         * dialogs built here.
         */
        public AlertDialog build(AlertHandler handler) {
            if (handler == null) {
                handler = new AlertHandler();
            }
            AlertDialog dialog = new AlertDialog();
            dialog.handler = handler;
            dialog.title = title;
            dialog.titleColor = titleColor;
            dialog.titleSize = titleSize;

            // The fallback arrays are written back into the Builder's own fields, so a later build
            // from the same Builder reuses them. Example: content("a"), build, content("b"), build
            // gives contents ["a"] both times.
            if (contents == null || contents.length <= 0) {
                contents = new String[1];
                contents[0] = content;
            }
            dialog.contents = contents;

            if (contentColors == null || contentColors.length <= 0) {
                contentColors = new int[1];
                contentColors[0] = contentColor;
            }
            dialog.contentColors = contentColors;

            if (contentSizes == null || contentSizes.length <= 0) {
                contentSizes = new int[1];
                contentSizes[0] = contentSize;
            }
            dialog.contentSizes = contentSizes;

            dialog.cancel = cancel;
            dialog.cancelColor = cancelColor;
            dialog.cancelSize = cancelSize;

            dialog.confirm = confirm;
            dialog.confirmColor = confirmColor;
            dialog.confirmSize = confirmSize;

            return dialog;
        }
    }

    /**
     * Both dismiss checks return true, so by default either button closes the dialog; subclass and
     * override them to keep it open. The dialog wraps its content width and is centered.
     */
    public static class AlertHandler extends SimpleHandler {
        protected boolean isCancelDismiss() {
            return true;
        }

        protected boolean isConfirmDismiss() {
            return true;
        }

        @Override
        protected int getWidth() {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        @Override
        protected int getGravity() {
            return Gravity.CENTER;
        }
    }
}
