// Stand-in for the SenseTime ID-card OCR SDK's IdCardApi (the OCR engine can't be had). Its
// licence check stays in force: no licence ships and none can be accepted without the engine, so
// init always refuses, returning the failure and telling the listener's onError on the main
// thread; the scan calls then do nothing.
package com.sensetime.senseid.sdk.ocr.id;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;

import com.sensetime.senseid.sdk.ocr.common.type.ResultCode;

import java.io.File;

public final class IdCardApi {
    private IdCardApi() {
    }

    public static ResultCode init(String licensePath, String modelPath, String apiKey, String apiSecret,
                                  final OnIdCardScanListener listener) {
        final ResultCode code = licensePath != null && new File(licensePath).isFile()
                ? ResultCode.LICENSE_INVALID : ResultCode.LICENSE_FILE_NOT_FOUND;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onError("OCR licence refused: " + code, code);
                }
            });
        }
        return code;
    }

    public static void setScanOptions(int scanMode, int scanSide, int keyRequires) {
    }

    public static void inputScanImage(Context context, byte[] data, Size previewSize, Rect cardRect, int rotation) {
    }

    public static void stop() {
    }

    public static void release() {
    }
}
