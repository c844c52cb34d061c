/*
 * Shows a dialog where the user types a custom keyword label, with a title, a length-limited text
 * field, and cancel and confirm buttons. Builder holds defaults and overrides, then build copies
 * every value and a LabelHandler into a new dialog. bindView later applies those fields to the
 * views of dialog_label_edit_layout. LabelHandler sets the window style, width, dim and gravity,
 * and decides whether each button closes the dialog. A button click first dismisses when the
 * handler allows it, then reports to OnConfirmListener; confirm also passes the field's current
 * text.
 */
package com.cydetec.cadesk.dialog;

import android.graphics.Color;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.common.dialog.BaseDialog;

/**
 * 关键词自定义标签弹窗
 */

public class LabelDialog extends BaseDialog {

    /**
     * Display values copied in by Builder.build and read only in bindView, so setting them after
     * the views are bound changes nothing on screen.
     */
    private String title;
    private int titleColor;
    private int titleSize;

    private String content;
    private int contentSize;
    private int contentColor;
    private String hint;
    private int hintColor;
    /**
     * Despite the name, this is the most characters the field accepts, applied through an
     * InputFilter.LengthFilter; the Builder default is 10.
     */
    private int maxEms;

    private String cancel;
    private int cancelSize;
    private int cancelColor;

    private String confirm;
    private int confirmSize;
    private int confirmColor;

    /**
     * May be null, in which case the buttons only dismiss according to the handler.
     */
    private OnConfirmListener onConfirmListener;

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_label_edit_layout;
    }

    /**
     * The length filter is installed before setText, so preset content longer than maxEms is cut
     * when placed: a 12-character content with maxEms 10 shows its first 10 characters.
     */
    @Override
    protected void bindView(View view) {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(title);
        tvTitle.setTextColor(titleColor);
        // The int sizes are passed to TextView.setTextSize(float), whose default unit is sp.
        tvTitle.setTextSize(titleSize);

        EditText etContent = (EditText) findViewById(R.id.et_content);
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxEms)});
        etContent.setTextSize(contentSize);
        etContent.setTextColor(contentColor);
        etContent.setHintTextColor(hintColor);
        etContent.setHint(hint);
        etContent.setText(content);

        TextView tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvCancel.setText(cancel);
        tvCancel.setTextColor(cancelColor);
        tvCancel.setTextSize(cancelSize);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes before the listener call; the stock LabelHandler always returns
                // true, and a subclass returning false keeps the dialog open while onCancel still
                // runs.
                if (getHandler().isCancelDismiss()) {
                    dismiss();
                }
                if (onConfirmListener != null) {
                    onConfirmListener.onCancel();
                }
            }
        });

        TextView tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvConfirm.setText(confirm);
        tvConfirm.setTextSize(confirmSize);
        tvConfirm.setTextColor(confirmColor);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field text is read only after dismiss() is called, straight from the
                // EditText this click handler captured.
                if (getHandler().isConfirmDismiss()) {
                    dismiss();
                }
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm(etContent.getText().toString());
                }
            }
        });
    }

    /**
     * The click handlers read this field at click time, so it can be set before or after the
     * dialog is shown.
     */
    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    /**
     * Narrows the base handler so isCancelDismiss and isConfirmDismiss can be called; the cast
     * holds for dialogs from Builder.build, which always stores a LabelHandler or subclass.
     */
    @Override
    protected LabelHandler getHandler() {
        return (LabelHandler) super.getHandler();
    }

    /**
     * onConfirm receives the field text exactly as entered, possibly empty; nothing here trims or
     * checks it.
     */
    public interface OnConfirmListener {
        void onCancel();

        void onConfirm(String content);
    }

    /**
     * 内部构造器
     */
    public static class Builder {

        /**
         * Defaults used when a setter is not called; content stays null, so the field starts empty
         * and shows the hint.
         */
        private String title = "自定义标签";
        private String hint = "请输入6个字以内哦~";
        private String content;

        private String cancel = "取消";
        private String confirm = "确认";

        private int titleSize = 18;
        private int titleColor = Color.parseColor("#253238");

        private int contentSize = 14;
        private int contentColor = Color.parseColor("#9297A6");
        private int contentHintColor = Color.parseColor("#D9D9D9");

        private int cancelSize = 14;
        private int cancelColor = Color.parseColor("#303030");

        private int confirmSize = 14;
        private int confirmColor = Color.parseColor("#0984F9");

        /**
         * Becomes the dialog's character limit through LengthFilter.
         */
        private int maxEms = 10;

        public Builder maxEms(int maxEms) {
            this.maxEms = maxEms;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder hint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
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

        public Builder contentHintColor(int contentHintColor) {
            this.contentHintColor = contentHintColor;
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

        public Builder confitmSize(int confirmSize) {
            this.confirmSize = confirmSize;
            return this;
        }

        public Builder confirmColor(int confirmColor) {
            this.confirmColor = confirmColor;
            return this;
        }

        public LabelDialog build() {
            return build(null);
        }

        /**
         * A null handler falls back to a plain LabelHandler, while a subclass lets the caller
         * change size, style or the close-on-click rules. Each call makes a new dialog, so one
         * Builder can produce several with the same settings.
         */
        public LabelDialog build(LabelHandler handler) {

            if (handler == null) {
                handler = new LabelHandler();
            }

            LabelDialog dialog = new LabelDialog();

            dialog.handler = handler;

            dialog.title = title;
            dialog.titleColor = titleColor;
            dialog.titleSize = titleSize;

            dialog.content = content;
            dialog.contentSize = contentSize;
            dialog.contentColor = contentColor;
            // The Builder calls it contentHintColor; on the dialog the same value is hintColor.
            dialog.hintColor = contentHintColor;
            dialog.hint = hint;

            dialog.cancel = cancel;
            dialog.cancelColor = cancelColor;
            dialog.cancelSize = cancelSize;

            dialog.confirm = confirm;
            dialog.confirmColor = confirmColor;
            dialog.confirmSize = confirmSize;

            dialog.maxEms = maxEms;

            return dialog;
        }
    }


    /**
     * 内部控制器.
     */
    public static class LabelHandler extends SimpleHandler {

        @Override
        protected int getStyle() {
            return R.style.DialogKeyWord;
        }

        @Override
        protected int getWidth() {
            // Width is 70% of screen width, truncated to int: on a 1080-pixel-wide screen, 1080 *
            // 0.7 = 756.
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

        @Override
        protected boolean isOutCancelable() {
            // Returns false, so this setting is off for the dialog and the two buttons are the
            // shown ways to close it.
            return false;
        }

        /**
         * 取消是否关闭弹窗
         */
        protected boolean isCancelDismiss() {
            // A subclass can return false to keep the dialog open on cancel; onCancel is still
            // called either way.
            return true;
        }

        /**
         * 确认是否关闭弹窗
         */
        protected boolean isConfirmDismiss() {
            // With true, the confirm tap dismisses before onConfirm receives the text.
            return true;
        }
    }
}
