// Stand-in for the host's direct share (com.cydetec.alliance.share; sharing to other apps can't be
// had here): one channel of ShareDialog's table without the dialog. An app channel is recorded in
// the log and reported done; 保存图片 (9) saves the picture to the album.
package com.cydetec.alliance.share;

import android.content.Context;
import android.util.Log;

import com.cydetec.alliance.share.util.ImageUtil;

import java.util.Collections;

public class SingleShareUtil {
    private static final String TAG = "ShareStandIn";

    private final Builder builder;

    private SingleShareUtil(Builder builder) {
        this.builder = builder;
    }

    public void doShare() {
        share(builder.mContext, builder.mShareType, builder.mShareChannel, builder.mThirdAppBean, null,
                builder.mTransientListener);
    }

    static void share(Context context, int shareType, final int channel, ShareDialog.ShareToThirdAppBean bean,
                      ShareDialog.ShareToSmsBean smsBean, final ShareDialog.IShareStateListener listener) {
        if (listener != null) {
            listener.onShareExecute(channel, bean);
        }
        if (channel == ShareDialog.CHANNEL_ALBUM) {
            ImageUtil.saveImgToFileFromBitmap(context, bean == null ? null : bean.bitmap, new ImageUtil.OnSaveListener() {
                @Override
                public void onSuccess(String path) {
                    if (listener != null) {
                        listener.onShareSucc(channel, Collections.singletonList(path));
                    }
                }

                @Override
                public void onFail() {
                    Log.w(TAG, "picture not saved");
                }
            });
            return;
        }
        String what;
        if (smsBean != null && channel == 6) {
            what = smsBean.content;
        } else if (bean == null) {
            what = "nothing";
        } else if (shareType == 1 && bean.bitmap != null) {
            what = "picture " + bean.bitmap.getWidth() + "x" + bean.bitmap.getHeight();
        } else {
            what = bean.title + " | " + bean.content + " | " + bean.url;
        }
        Log.i(TAG, "shared to " + ShareDialog.label(channel) + " (channel " + channel + "): " + what);
        if (listener != null) {
            listener.onShareSucc(channel, Collections.<String>emptyList());
        }
    }

    public static class Builder {
        private Context mContext;
        private int mShareType;
        private int mShareChannel;
        private ShareDialog.ShareToThirdAppBean mThirdAppBean;
        private ShareDialog.IShareStateListener mTransientListener;

        public Builder setmContext(Context context) {
            mContext = context;
            return this;
        }

        public Builder setmShareType(int shareType) {
            mShareType = shareType;
            return this;
        }

        public Builder setmShareChannel(int shareChannel) {
            mShareChannel = shareChannel;
            return this;
        }

        public Builder setmThirdAppBean(ShareDialog.ShareToThirdAppBean thirdAppBean) {
            mThirdAppBean = thirdAppBean;
            return this;
        }

        public Builder setmTransientListener(ShareDialog.IShareStateListener listener) {
            mTransientListener = listener;
            return this;
        }

        public SingleShareUtil build() {
            return new SingleShareUtil(this);
        }
    }
}
