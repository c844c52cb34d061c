// Stand-in for the SenseTime OCR SDK's IdCardInfo (the OCR engine can't be had): what a scan of
// an ID card reads. The stand-in engine never starts, so it makes none.
package com.sensetime.senseid.sdk.ocr.id;

import android.graphics.Bitmap;

public class IdCardInfo {
    private Bitmap frontImage;
    private String name;
    private String number;

    public Bitmap getFrontImage() {
        return frontImage;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }
}
