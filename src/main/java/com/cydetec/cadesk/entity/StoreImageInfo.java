/*
 * Holds one store picture and its upload progress: the image source in up to three forms (a server
 * URL, a local file path or an in-memory bitmap), a default flag and an integer status that
 * callers step through the constants below via setStatus. StoreImageModel reads these fields to
 * pick what to draw and which overlays to show.
 */
package com.cydetec.cadesk.entity;

import android.graphics.Bitmap;

import java.io.Serializable;

public class StoreImageInfo implements Serializable {

    /**
     * Initial value of status on both constructors; no overlay is shown for it.
     */
    public static final int STATUS_DEFAULT = 0;
    public static final int STATUS_PRE_UPLOADING = 1;   // 图片等待上传
    public static final int STATUS_UPLOADING = 2;  // 图片正在上传
    public static final int STATUS__SUCESS = 3;  // 图片上传成功
    public static final int STATUS__FAILED = 4;  // 图片上传失败

    private boolean isDefault;
    private Bitmap bitmap;
    private String localPath;
    private String serverUrl;
    /**
     * Holds whatever int setStatus receives, so values outside the five constants can be stored.
     */
    private int status = STATUS_DEFAULT;

    public StoreImageInfo(boolean isDefault, Bitmap bitmap, String localPath, String serverUrl) {
        this.isDefault = isDefault;
        this.bitmap = bitmap;
        this.localPath = localPath;
        this.serverUrl = serverUrl;
    }

    /**
     * Leaves bitmap null, so the picture can only be drawn from serverUrl or localPath.
     */
    public StoreImageInfo(boolean isDefault, String localPath, String serverUrl) {
        this.isDefault = isDefault;
        this.localPath = localPath;
        this.serverUrl = serverUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }



    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }
}
