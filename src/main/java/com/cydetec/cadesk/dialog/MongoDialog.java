/*
 * Shows an image dialog that loads one picture from a URL with a placeholder, plus an optional
 * close icon. Builder sets the URL and the icon's visibility and pairs the dialog with a
 * MongoHandler that makes the window 60% of screen width in a 4:3 shape. Taps on the image, taps
 * on the close icon and the dialog's dismissal are each reported to OnCloseMongoListener. Neither
 * tap dismisses the dialog itself; that is left to the listener.
 */
package com.cydetec.cadesk.dialog;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.utils.ImageUtil;
import com.cydetec.common.dialog.BaseDialog;

/**
 * 图片弹窗，可选显示关闭按钮
 */
public class MongoDialog extends BaseDialog {

    private boolean needClose;
    private String openerImageUrl;
    private OnCloseMongoListener listener;

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_mongo_layout;
    }

    @Override
    protected void bindView(View view) {

        ImageView imgContent = (ImageView) findViewById(R.id.img_content);
        imgContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEnter();
                }
            }
        });
        // The same drawable is passed for both drawable arguments, and the URL goes to ImageUtil
        // unchanged.
        ImageUtil.loadCenterCrop(imgContent.getContext(), openerImageUrl, R.drawable.icon_store_pic_default, R.drawable.icon_store_pic_default, imgContent);

        // When needClose is false the icon is GONE and takes no layout space, though its click
        // handler is still attached.
        ImageView imgClose = (ImageView) view.findViewById(R.id.img_close);
        imgClose.setVisibility(needClose ? View.VISIBLE : View.GONE);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tap does not dismiss; onDismiss follows only when the dialog actually
                // closes.
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // super runs first, then the listener hears of every dismissal, whatever caused it.
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss();
        }
    }

    public void setOnCloseMongoListener(OnCloseMongoListener listener) {
        this.listener = listener;
    }

    @Override
    protected MongoHandler getHandler() {
        return (MongoHandler) super.getHandler();
    }

    public interface OnCloseMongoListener {
        void onEnter();
        void onClose();
        void onDismiss();
    }


    /**
     * 内部构造器
     */
    public static class Builder {

        private boolean needClose = false;
        private String openerImageUrl;

        public Builder needClose(boolean needClose) {
            this.needClose = needClose;
            return this;
        }

        public Builder openerImageUrl(String openerImageUrl) {
            this.openerImageUrl = openerImageUrl;
            return this;
        }

        public MongoDialog build() {
            return build(null);
        }

        public MongoDialog build(MongoHandler handler) {

            if (handler == null) {
                handler = new MongoHandler();
            }

            MongoDialog dialog = new MongoDialog();

            dialog.handler = handler;

            dialog.needClose = needClose;

            dialog.openerImageUrl = openerImageUrl;

            return dialog;
        }

    }


    /**
     * 内部控制器.
     */
    public static class MongoHandler extends SimpleHandler {

        @Override
        protected int getWidth() {
            return (int) (UIUtils.getScreenWidth() * 0.6f);
        }

        @Override
        protected int getHeight() {
            // Height is 0.75 of the width: on a 1080-pixel-wide screen, 1080 * 0.6 = 648 wide and
            // 648 * 0.75 = 486 high.
            return (int) (UIUtils.getScreenWidth() * 0.6f * 0.75f);
        }

        @Override
        protected int getStyle() {
            return Gravity.CENTER;
        }

        @Override
        protected boolean isOutCancelable() {
            return false;
        }
    }
}
