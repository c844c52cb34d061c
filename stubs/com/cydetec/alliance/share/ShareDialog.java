// Stand-in for the host's share dialog (com.cydetec.alliance.share; sharing to other apps can't
// be had here). It lists the channels of its own table (0 微信, 1 朋友圈, 2 QQ, 3 QQ空间,
// 5 企业微信, 6 短信, 9 保存图片; 100 for the caller's ICustomShare items, asked by index).
// A chosen app channel is recorded in the log and reported done, 保存图片 saves the picture
// to the album, and a custom item goes to the caller's ICustomShare and, by its id, to the
// state listener.
package com.cydetec.alliance.share;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class ShareDialog extends Dialog {
    static final int CHANNEL_ALBUM = 9;
    static final int CHANNEL_CUSTOM = 100;

    private IShareStateListener stateListener;

    private ShareDialog(final Builder builder) {
        super(builder.context);
        stateListener = builder.stateListener;
        LinearLayout items = new LinearLayout(getContext());
        items.setOrientation(LinearLayout.VERTICAL);
        int[] channels = builder.channels == null ? new int[0] : builder.channels;
        for (int i = 0; i < channels.length; i++) {
            final int index = i;
            final int channel = channels[i];
            if (channel == CHANNEL_CUSTOM) {
                final CustomItemInfo info = builder.customShare == null ? null : builder.customShare.onCreateCustomItem(i);
                if (info != null) {
                    addItem(items, info.name, info.icon, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                            builder.customShare.onCustomItemClick(index, info);
                            if (stateListener != null) {
                                stateListener.onShareExecute(info.id, builder.thirdAppBean);
                            }
                        }
                    });
                }
            } else if (label(channel) != null) {
                addItem(items, label(channel), null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        SingleShareUtil.share(getContext(), builder.shareType, channel, builder.thirdAppBean,
                                builder.smsBean, stateListener);
                    }
                });
            }
        }
        setContentView(items);
    }

    static String label(int channel) {
        switch (channel) {
            case 0: return "微信";
            case 1: return "朋友圈";
            case 2: return "QQ";
            case 3: return "QQ空间";
            case 5: return "企业微信";
            case 6: return "短信";
            case CHANNEL_ALBUM: return "保存图片";
            default: return null;
        }
    }

    private static void addItem(LinearLayout items, String name, Drawable icon, View.OnClickListener onClick) {
        TextView item = new TextView(items.getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, items.getResources().getDisplayMetrics());
        item.setPadding(padding * 2, padding, padding * 2, padding);
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        item.setCompoundDrawablePadding(padding);
        item.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        item.setText(name);
        item.setOnClickListener(onClick);
        items.addView(item);
    }

    public void setTransientStateListener(IShareStateListener listener) {
        stateListener = listener;
    }

    public static class Builder {
        private final Context context;
        private int[] channels;
        private int shareType;
        private ShareToSmsBean smsBean;
        private ShareToThirdAppBean thirdAppBean;
        private IShareStateListener stateListener;
        private ICustomShare customShare;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setShareChannels(int[] channels) {
            this.channels = channels;
            return this;
        }

        /** 0 shares a link (title, content, url), 1 a picture (the bitmap). */
        public Builder setShareType(int shareType) {
            this.shareType = shareType;
            return this;
        }

        public Builder setShareToSmsBean(ShareToSmsBean smsBean) {
            this.smsBean = smsBean;
            return this;
        }

        public Builder setShareToThirdAppBean(ShareToThirdAppBean thirdAppBean) {
            this.thirdAppBean = thirdAppBean;
            return this;
        }

        public Builder setTransientStateListener(IShareStateListener listener) {
            stateListener = listener;
            return this;
        }

        public Builder setCustomShare(ICustomShare customShare) {
            this.customShare = customShare;
            return this;
        }

        public ShareDialog build() {
            return new ShareDialog(this);
        }
    }

    public static class ShareToSmsBean {
        final String content;

        public ShareToSmsBean(String content) {
            this.content = content;
        }
    }

    public static class ShareToThirdAppBean {
        final String title;
        final String content;
        final String url;
        final Bitmap bitmap;
        final String imageUrl;
        final String appPath;
        final String appId;

        public ShareToThirdAppBean(String title, String content, String url, Bitmap bitmap, String imageUrl) {
            this(title, content, url, bitmap, imageUrl, null, null);
        }

        public ShareToThirdAppBean(String title, String content, String url, Bitmap bitmap, String imageUrl,
                                   String appPath, String appId) {
            this.title = title;
            this.content = content;
            this.url = url;
            this.bitmap = bitmap;
            this.imageUrl = imageUrl;
            this.appPath = appPath;
            this.appId = appId;
        }
    }

    public static class CustomItemInfo {
        final int id;
        final String name;
        final Drawable icon;

        public CustomItemInfo(int id, String name, Drawable icon) {
            this.id = id;
            this.name = name;
            this.icon = icon;
        }
    }

    public interface IShareStateListener {
        void onShareExecute(int channel, ShareToThirdAppBean bean);

        /** paths: the saved pictures, if any. */
        void onShareSucc(int channel, List<String> paths);
    }
}
