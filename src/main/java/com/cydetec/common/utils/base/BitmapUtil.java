/*
 * Compresses a Bitmap into a file at full quality. Every failure is reported as a false result
 * rather than an exception.
 */
package com.cydetec.common.utils.base;

import android.graphics.Bitmap;

import com.cydetec.common.utils.io.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * Writes bitmap to dir/name, creating dir when missing and replacing an older file. A null
     * format writes PNG. Returns false when the file could not be written.
     */
    public static boolean saveBitmapToFile(String dir, String name, Bitmap bitmap, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return false;
        }
        // The result is not checked: if the folder can't be made, opening the stream throws
        // FileNotFoundException, which is an IOException, and the method returns false.
        FileUtil.checkAndMkdirs(dir);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, name));
            // Quality 100 matters only for lossy formats; PNG ignores it.
            return bitmap.compress(format == null ? Bitmap.CompressFormat.PNG : format, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            // The stream is closed on every path, and an error while closing is dropped, so the
            // value already returned stands.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
