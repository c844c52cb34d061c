/*
 * Builds and shows a centred alert with an optional icon, a message made of one or more separately
 * sized and coloured segments, and a single confirm button. Builder collects the settings, and
 * build() copies them into a new dialog. When no segment arrays were given, build() turns the
 * plain content string, size and colour into one-element arrays. BaseDialog then uses getLayoutRes
 * and bindView, which hands the arrays to a SpannableTextView and wires the confirm button. A
 * click dismisses the dialog when the handler allows it, then notifies the listener set through
 * setOnClickListener.
 */
package com.cydetec.common.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.common.R;
import com.cydetec.common.controller.DialogConfig;
import com.cydetec.cadesk.widget.SpannableTextView;

/**
 * 支持图标、不同颜色文字的单选提示框
 */
public class SingleIconAlertDialog extends BaseDialog {
    private int icon;
    /**
     * Parallel segment arrays filled by build() and passed together to the content view; each is
     * non-null with at least one element.
     */
    private String[] contents;
    private int[] contentSizes;
    private int[] contentColors;
    private String confirm;
    private int confirmSize;
    private int confirmColor;
    private String title;
    private int titleSize;
    private int titleColor;
    private OnClickListener listener;

    /**
     * 构建Builder
     */
    public static class Builder {
        private int icon;
        /**
         * Plain message used only when no segment array was set or the array is empty; a non-empty
         * content(String[]) takes precedence over it.
         */
        private String content;
        private String confirm = "确认";
        private int contentSize = 14;
        private int contentColor = DialogConfig.getNormalColor();
        private String[] contents;
        private int[] contentSizes;
        private int[] contentColors;
        /**
         * Passed to TextView.setTextSize(float) in bindView, which reads the number as sp.
         */
        private int confirmSize = 18;
        private int confirmColor = DialogConfig.getSelectColor();

        /**
         * 设置图标
         *
         * @param icon 图标资源
         * @return {@link SingleIconAlertDialog.Builder}
         */
        public SingleIconAlertDialog.Builder icon(int icon) {
            this.icon = icon;
            return this;
        }

        /**
         * 设置内容
         *
         * @param content 内容
         * @return {@link SingleIconAlertDialog.Builder}
         */
        public SingleIconAlertDialog.Builder content(String content) {
            this.content = content;
            return this;
        }

        /**
         * 设置内容，支持不同的文字大小、颜色
         *
         * @param contents 分段的内容
         * @return {@link SingleIconAlertDialog.Builder}
         */
        public SingleIconAlertDialog.Builder content(String[] contents) {
            this.contents = contents;
            return this;
        }

        /**
         * 设置确认按钮的文字
         *
         * @param confirm 确认按钮的文字
         * @return {@link SingleIconAlertDialog.Builder}
         */
        public SingleIconAlertDialog.Builder confirm(String confirm) {
            this.confirm = confirm;
            return this;
        }

        /**
         * 设置内容文字大小
         *
         * @param contentSize 内容文字大小
         * @return {@link SingleIconAlertDialog.Builder}
         */
        public SingleIconAlertDialog.Builder contentSize(int contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        /**
         * 设置内容文字颜色
         *
         * @param contentColor 内容文字颜色
         * @return {@link SingleIconAlertDialog.Builder}
         */
        public SingleIconAlertDialog.Builder contentColor(int contentColor) {
            this.contentColor = contentColor;
            return this;
        }

        /**
         * 设置分段内容文字大小
         *
         * @param contentSizes 分段内容大小
         * @return {@link SingleIconAlertDialog.Builder}
         */
        public SingleIconAlertDialog.Builder contentSizes(int[] contentSizes) {
            this.contentSizes = contentSizes;
            return this;
        }

        /**
         * 设置分段内容颜色
         *
         * @param contentColors 分段内容颜色
         * @return {@link SingleIconAlertDialog.Builder}
         */
        public SingleIconAlertDialog.Builder contentColors(int[] contentColors) {
            this.contentColors = contentColors;
            return this;
        }

        /**
         * 设置确认按钮文字大小
         *
         * @param confirmSize 确认按钮文字大小
         * @return {@link SingleIconAlertDialog.Builder}
         */
        public SingleIconAlertDialog.Builder confirmSize(int confirmSize) {
            this.confirmSize = confirmSize;
            return this;
        }

        /**
         * 设置确认按钮文字颜色
         *
         * @param confirmColor 确认按钮文字颜色
         * @return {@link SingleIconAlertDialog.Builder}
         */
        public SingleIconAlertDialog.Builder confirmColor(int confirmColor) {
            this.confirmColor = confirmColor;
            return this;
        }

        /**
         * 构建{@link SingleIconAlertDialog}
         *
         * @return {@link SingleIconAlertDialog}
         */
        public SingleIconAlertDialog build() {
            return build(null);
        }

        /**
         * 构建{@link SingleIconAlertDialog}
         *
         * @param handler 事件处理器
         * @return {@link SingleIconAlertDialog}
         */
        public SingleIconAlertDialog build(SingleIconAlertHandler handler) {
            // Without a handler the dialog gets the default one: centred, wrap-content width,
            // dismiss on confirm.
            if (handler == null) {
                handler = new SingleIconAlertHandler();
            }
            SingleIconAlertDialog dialog = new SingleIconAlertDialog();
            dialog.handler = handler;
            dialog.icon = icon;
            // Each array falls back on its own, for example contents {"A","B"} with no colours set
            // gives colours {contentColor}, one element beside a two-element contents array.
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
            dialog.confirm = confirm;
            dialog.confirmColor = confirmColor;
            dialog.confirmSize = confirmSize;
            return dialog;
        }
    }

    /**
     * Layout and dismiss rules read by BaseDialog and the confirm click; subclass it and return
     * false from isConfirmDismiss to keep the dialog open after confirm.
     */
    public static class SingleIconAlertHandler extends BaseDialog.SimpleHandler {
        @Override
        public int getGravity() {
            return Gravity.CENTER;
        }

        @Override
        protected int getWidth() {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        protected boolean isConfirmDismiss() {
            return true;
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_single_icon_alert_layout;
    }

    @Override
    protected void bindView(View view) {
        // 绑定图标
        ImageView imgIcon = (ImageView) findViewById(R.id.img_icon);
        // Only non-negative values are applied; for a negative value the image view keeps whatever
        // the layout gives it.
        if (icon >= 0) {
            imgIcon.setImageResource(icon);
        }

        // 绑定内容
        SpannableTextView tvContent = (SpannableTextView) findViewById(R.id.tv_content);
        // build() guarantees each of these arrays is non-null with at least one entry.
        tvContent.setColors(contentColors);
        tvContent.setSizes(contentSizes);
        tvContent.setContents(contents);

        // 绑定确认按钮
        TextView tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvConfirm.setTextSize(confirmSize);
        tvConfirm.setTextColor(confirmColor);
        tvConfirm.setText(confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the callback, so onConfirm runs with the dialog already
                // closing.
                if (getHandler().isConfirmDismiss()) {
                    dismiss();
                }
                // The listener field is read at click time, so a listener set after the dialog is
                // shown still receives the click.
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    // 获取事件处理器，重写以返回正确的对象
    @Override
    protected SingleIconAlertHandler getHandler() {
        // Narrows the stored handler; build() always stores a SingleIconAlertHandler, so the cast
        // holds for dialogs made by the builder.
        return (SingleIconAlertHandler) super.getHandler();
    }

    /**
     * 设置按钮点击事件
     *
     * @param listener 点击事件
     */
    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }


    /**
     * 点击事件回调
     */
    public interface OnClickListener {

        /**
         * 确认按钮点击事件
         */
        void onConfirm();
    }
}
