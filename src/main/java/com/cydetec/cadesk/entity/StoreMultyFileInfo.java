/*
 * Holds one attachment for a multi-file picker: its type (image or PDF), an optional in-memory
 * Bitmap, a local path, a server URL, an isDefault flag and an upload status. Both constructors
 * leave status at STATUS_DEFAULT, and only setStatus moves it among the five status constants. The
 * Bitmap constructor keeps the image type, while the type constructor sets the type and leaves
 * bitmap null.
 */
package com.cydetec.cadesk.entity;

import android.graphics.Bitmap;

import java.io.Serializable;

public class StoreMultyFileInfo implements Serializable {
    /**
     * Upload states 0 to 4. Nothing checks the order of changes, so setStatus accepts any int,
     * including values outside this set.
     */
    public static final int STATUS_DEFAULT      = 0;
    public static final int STATUS_PRE_UPLOADING = 1;
    public static final int STATUS_UPLOADING    = 2;
    public static final int STATUS__SUCESS      = 3;
    public static final int STATUS__FAILED      = 4;
    private int status = STATUS_DEFAULT;
    private boolean isDefault;
    private Bitmap bitmap;
    private String localPath;
    private String serverUrl;
    /**
     * Defaults to image. The forward reference compiles because FILE_TYPE_IMAGE is a compile-time
     * constant.
     */
    private int multyFileType = FILE_TYPE_IMAGE;
    public static final int FILE_TYPE_IMAGE = 0;
    public static final int FILE_TYPE_PDF = 1;

    /**
     * The type stays FILE_TYPE_IMAGE, so a Bitmap-backed item is an image until setMultyFileType
     * changes it.
     */
    public StoreMultyFileInfo(boolean isDefault, Bitmap bitmap, String localPath, String serverUrl) {
        this.isDefault = isDefault;
        this.bitmap = bitmap;
        this.localPath = localPath;
        this.serverUrl = serverUrl;
    }

    /**
     * The bitmap stays null here, so getBitmap returns null unless setBitmap is called later.
     */
    public StoreMultyFileInfo(boolean isDefault, int multyFileType, String localPath, String serverUrl) {
        this.isDefault = isDefault;
        this.localPath = localPath;
        this.serverUrl = serverUrl;
        this.multyFileType  = multyFileType;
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

    public int getMultyFileType() {
        return multyFileType;
    }

    public void setMultyFileType(int multyFileType) {
        this.multyFileType = multyFileType;
    }

}
