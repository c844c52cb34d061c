/*
 * Decodes image files into downsampled bitmaps turned upright from their EXIF orientation,
 * snapshots a view into a bitmap, and stacks three bitmaps vertically. getBitmapFromFile runs a
 * bounds-only decode, then calculateOptions, then a full decode, then readPictureDegree and
 * rotate. The other methods stand alone and keep no state.
 */
package com.cydetec.cadesk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.view.View;

import java.io.IOException;

public class BitmapUtils {
    /**
     * Returns null when the file cannot be decoded.
     */
    public static Bitmap getBitmapFromFile(String path, int reqwidth) {
        Bitmap bitmap = null;
        BitmapFactory.Options mOptions = new BitmapFactory.Options();
        // This pass only fills outWidth and outHeight, so the bitmap it returns is null and is
        // overwritten.
        mOptions.inJustDecodeBounds = true;
        bitmap = BitmapFactory.decodeFile(path, mOptions);
        // Must run between the two decodes, because it sets inSampleSize and clears
        // inJustDecodeBounds.
        calculateOptions(mOptions, reqwidth);
        bitmap = BitmapFactory.decodeFile(path, mOptions);
        if (bitmap == null) {
            return null;
        }
        int digree = readPictureDegree(path);
        return rotate(bitmap, digree);
    }

    /**
     * 根据传入的参数，根据比例换算出采样率，赋给BitmapFactory.Options
     */
    public static BitmapFactory.Options calculateOptions(BitmapFactory.Options mOptions, int reqwidth) {
        int srcHeight = mOptions.outHeight;
        int srcWidth = mOptions.outWidth;
        int sampleSize = 1;

        // For example, 4000x3000 with reqwidth 1000 gives ratios round(3.0)=3 and round(4.0)=4, so
        // the sample size is 4; reqwidth bounds both sides.
        if (srcHeight > reqwidth || srcWidth > reqwidth) {
            int heightRatio = Math.round((float) srcHeight / (float) reqwidth);
            int widthRatio = Math.round((float) srcWidth / (float) reqwidth);
            sampleSize = heightRatio >= widthRatio ? heightRatio : widthRatio;
        }
        mOptions.inSampleSize = sampleSize;
        mOptions.inJustDecodeBounds = false;
        return mOptions;
    }

    /**
     * 将传入的bitmap根据角度旋转一下
     */
    public static Bitmap rotate(Bitmap bitmap, int digree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(digree);
        // With 90 or 270 degrees the result has its width and height swapped.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 通过文件，获取bitmap的角度
     */
    public static int readPictureDegree(String path) {
        int deg = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(path);
            int degree = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Mirrored or transposed orientations and read failures report 0.
            switch (degree) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    deg = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    deg = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    deg = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return deg;
    }

    public static Bitmap loadBitmapFromView(View v) {
        if (v == null) {
            return null;
        }
        // The view must already be laid out, since createBitmap rejects a zero width or height.
        Bitmap screenshot  = Bitmap.createBitmap(v.getWidth(),v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(screenshot);
        v.draw(c);
        return screenshot;
    }

    public static Bitmap mergeBitmap(Bitmap firstBitmap, Bitmap secondBitmap, Bitmap thirdBitmap) {
        if (firstBitmap == null || firstBitmap.isRecycled()
                || secondBitmap == null || secondBitmap.isRecycled()
                || thirdBitmap == null || thirdBitmap.isRecycled()) {
            return null;
        }
        // Width comes only from the first bitmap, so wider ones are cut off. Heights 100, 50 and
        // 80 give 230, with the others drawn at y=100 and y=150.
        Bitmap bitmap = Bitmap.createBitmap(firstBitmap.getWidth(), firstBitmap.getHeight() + secondBitmap.getHeight() + thirdBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        canvas.drawBitmap(firstBitmap, 0, 0, null);
        canvas.drawBitmap(secondBitmap, 0, firstBitmap.getHeight(), null);
        canvas.drawBitmap(thirdBitmap, 0, firstBitmap.getHeight() + secondBitmap.getHeight(), null);

        return bitmap;
    }


}
