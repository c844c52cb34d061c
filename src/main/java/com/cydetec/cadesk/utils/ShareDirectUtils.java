/*
 * Saves a bitmap to the album or shares it to WeChat, and reports the outcome to a
 * SaveStateListener tagged with ALBUM_TYPE or WEIXIN_TYPE. A single shared instance is used, and
 * the WeChat path keeps its listener in a field until the share callback fires.
 */
package com.cydetec.cadesk.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.cydetec.alliance.share.ShareDialog;
import com.cydetec.alliance.share.SingleShareUtil;
import com.cydetec.alliance.share.util.ImageUtil;

import java.util.List;

public class ShareDirectUtils {

    public static final int WEIXIN_TYPE =1;
    public static final int ALBUM_TYPE =2;

    /**
     * Only the WeChat path uses this field; each shareToWechat call overwrites it, so on the
     * shared instance only the most recent caller is notified.
     */
    private SaveStateListener mStateListener;

    /**
     * Holder class: the JVM creates the instance when getInstance first touches this class.
     */
    private static class ShareTools {
        private static ShareDirectUtils sShareDirectUtils = new ShareDirectUtils();
    }

    public static ShareDirectUtils getInstance() {
        return ShareTools.sShareDirectUtils;
    }

    /**
     * Does not use mStateListener; the listener is captured per call, and the saved path passed to
     * onSuccess is dropped.
     */
    public void saveImgToFileFromBitmap(Context context, Bitmap bitmap, final SaveStateListener stateListener) {
        ImageUtil.saveImgToFileFromBitmap(context, bitmap, new ImageUtil.OnSaveListener() {
            @Override
            public void onSuccess(String path) {
                if (stateListener != null) {
                    stateListener.onSuccess(ALBUM_TYPE);
                }
            }

            @Override
            public void onFail() {
                if (stateListener != null) {
                    stateListener.onFail(ALBUM_TYPE);
                }
            }
        });
    }

    /**
     * The bitmap is the only non-null field in the share bean. Only Resources.NotFoundException is
     * caught; on that path the listener is stored but no callback is made here.
     */
    public void shareToWechat(Context mContext, Bitmap bitmap, SaveStateListener mStateListener) {
        try {
            this.mStateListener =mStateListener;
            ShareDialog.ShareToThirdAppBean mThirdAppBean  = new ShareDialog.ShareToThirdAppBean(null, null, null,
                    bitmap, null);
            SingleShareUtil.Builder mBuilder = new SingleShareUtil.Builder();
            mBuilder.setmContext(mContext)
                    .setmShareType(WEIXIN_TYPE)
                    .setmShareChannel(0)
                    .setmThirdAppBean(mThirdAppBean)
                    .setmTransientListener(mTransientListener).build().doShare();

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Built once per instance and passed to every share; it reads mStateListener when the share
     * reports back, not when the share starts.
     */
    ShareDialog.IShareStateListener mTransientListener = new ShareDialog.IShareStateListener() {
        @Override
        public void onShareExecute(int shareType, ShareDialog.ShareToThirdAppBean shareToThirdAppBean) {

        }

        @Override
        public void onShareSucc(int shareType, List<String> images) {
            // Success is reported with WEIXIN_TYPE; the images list is not passed on.
            if (mStateListener != null) {
                mStateListener.onSuccess(WEIXIN_TYPE);
            }
        }
    };

    public interface SaveStateListener {
        void onSuccess(int type);

        void onFail(int type);
    }

}
