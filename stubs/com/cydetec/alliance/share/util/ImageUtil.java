// Stand-in for the host's share library (com.cydetec.alliance.share, which can't be had): saving
// a picture to the album writes it as a JPEG into the shared Pictures directory and has the media
// scanner index it.
package com.cydetec.alliance.share.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reports onFail for a null bitmap, an uncreatable directory, a failed compress or an IOException;
 * otherwise starts the scan without waiting and gives onSuccess the absolute path.
 */
public class ImageUtil {
    public static void saveImgToFileFromBitmap(Context context, Bitmap bitmap, OnSaveListener listener) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, "share_" + System.currentTimeMillis() + ".jpg");
        boolean saved = false;
        if (bitmap != null && (dir.isDirectory() || dir.mkdirs())) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                saved = false;
            }
        }
        if (!saved) {
            // only a half-written picture is removed: with no bitmap nothing was written, and a
            // picture saved in the same millisecond keeps its name
            if (bitmap != null) {
                file.delete();
            }
            if (listener != null) {
                listener.onFail();
            }
            return;
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
        if (listener != null) {
            listener.onSuccess(file.getAbsolutePath());
        }
    }

    public interface OnSaveListener {
        void onSuccess(String path);

        void onFail();
    }
}
