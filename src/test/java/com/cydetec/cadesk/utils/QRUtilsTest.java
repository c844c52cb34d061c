package com.cydetec.cadesk.utils;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class QRUtilsTest {

    @Test
    public void encodesThePayUrlAsADecodableCodeOfTheAskedSize() throws Exception {
        String payUrl = "https://pay.example.com/qr?orderId=20261214&amount=1000.00";
        Bitmap bitmap = QRUtils.syncEncodeQRCode(payUrl, 200);

        assertEquals(200, bitmap.getWidth());
        assertEquals(200, bitmap.getHeight());
        int[] pixels = new int[200 * 200];
        bitmap.getPixels(pixels, 0, 200, 0, 0, 200, 200);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(200, 200, pixels)));
        assertEquals(payUrl, new QRCodeReader().decode(image).getText());
    }

    @Test
    public void givesNoCodeWithoutContent() {
        assertNull(QRUtils.syncEncodeQRCode("", 200));
        assertNull(QRUtils.syncEncodeQRCode(null, 200));
    }
}
