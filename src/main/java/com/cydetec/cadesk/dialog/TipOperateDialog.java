/*
 * Shows a full-width sheet anchored to the bottom with a title, an optional status icon, a status
 * line and a cancel button, all styled from Builder values. Builder.build copies the texts, sizes,
 * colours and icon id into a new dialog with a TipOperateHandler unless another handler is passed.
 * bindView applies them to the views and sends image and cancel clicks to an optional
 * OnClickListener, dismissing on cancel when the handler allows it.
 */
package com.cydetec.cadesk.dialog;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.common.dialog.BaseDialog;

public class TipOperateDialog extends BaseDialog {

    private String title;
    private int titleColor;
    /**
     * Sizes go to TextView.setTextSize and are read as scaled pixels.
     */
    private int titleSize;
    private String cancel;
    private int cancelSize;
    private int cancelColor;
    private String status;
    private int statusSize;
    private int statusColor;
    /**
     * Drawable id for the status image, or -1 for none; -1 is the Builder default.
     */
    private int iconRes;

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_tip_operate_layout;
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
                // Dismissal comes first and only when isCancelDismiss allows it, but onCancel is
                // called either way.
                if (getHandler().isCancelDismiss())
                    dismiss();
                if (onClickListener != null) {
                    onClickListener.onCancel();
                }
            }
        });

        final ImageView imgStatus = (ImageView) findViewById(R.id.img_status);

        // -1 hides the image with GONE so it takes no space; any other value goes to
        // setImageResource, so it must be a valid drawable id.
        if (iconRes != -1) {
            imgStatus.setImageResource(iconRes);
            imgStatus.setVisibility(View.VISIBLE);
        } else {
            imgStatus.setVisibility(View.GONE);
        }

        // Image clicks never dismiss the dialog; they only reach the listener's onImageClick.
        imgStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onImageClick();
                }
            }
        });

        // Status text defaults to null in the Builder, which leaves this view empty unless status
        // is called.
        final TextView tvStatus = (TextView) findViewById(R.id.tv_status);
        tvStatus.setTextColor(statusColor);
        tvStatus.setTextSize(statusSize);
        tvStatus.setText(status);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Optional; both click handlers check it for null before calling it.
     */
    private OnClickListener onClickListener;

    /**
     * onImageClick is for the status image and onCancel for the cancel button.
     */
    public interface OnClickListener {
        void onImageClick();

        void onCancel();
    }

    @Override
    protected TipOperateHandler getHandler() {
        return (TipOperateHandler) super.getHandler();
    }

    /**
     * Full width and bottom gravity; overriding isCancelDismiss to return false keeps the dialog
     * open on cancel while onCancel still runs.
     */
    public static class TipOperateHandler extends SimpleHandler {
        @Override
        protected int getWidth() {
            return WindowManager.LayoutParams.MATCH_PARENT;
        }

        @Override
        protected int getGravity() {
            return Gravity.BOTTOM;
        }

        protected boolean isCancelDismiss() {
            return true;
        }
    }

    /**
     * Defaults: title size 16, cancel size 18, status size 14, hex colours parsed once per
     * Builder, no status text and iconRes -1 so the image starts hidden.
     */
    public static class Builder {

        private String title = "信息发送方式";
        private int titleSize = 16;
        private int titleColor = Color.parseColor("#4A4E59");

        private String cancel = "取消";
        private int cancelSize = 18;
        private int cancelColor = Color.parseColor("#0984F9");

        private String status;
        private int iconRes = -1;
        private int statusSize = 14;
        private int statusColor = Color.parseColor("#9297A6");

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

        public Builder status(String status) {
            this.status = status;
            return this;
        }

        public Builder statusSize(int statusSize) {
            this.statusSize = statusSize;
            return this;
        }

        public Builder statusColor(int statusColor) {
            this.statusColor = statusColor;
            return this;
        }

        public Builder iconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public TipOperateDialog build() {
            return build(null);
        }

        public TipOperateDialog build(TipOperateHandler handler) {
            // A null handler is replaced by a new TipOperateHandler, so getHandler always returns
            // one.
            TipOperateHandler tmp = handler == null ? new TipOperateHandler() : handler;

            TipOperateDialog tipOperateDialog = new TipOperateDialog();
            tipOperateDialog.handler = tmp;
            tipOperateDialog.title = title;
            tipOperateDialog.titleColor = titleColor;
            tipOperateDialog.titleSize = titleSize;
            tipOperateDialog.cancel = cancel;
            tipOperateDialog.cancelColor = cancelColor;
            tipOperateDialog.cancelSize = cancelSize;
            tipOperateDialog.status = status;
            tipOperateDialog.statusColor = statusColor;
            tipOperateDialog.statusSize = statusSize;
            tipOperateDialog.iconRes = iconRes;
            return tipOperateDialog;
        }
    }
}
