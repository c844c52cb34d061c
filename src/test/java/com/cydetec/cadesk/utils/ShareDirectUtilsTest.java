/*
 * Checks that ShareDirectUtils.saveImgToFileFromBitmap writes a bitmap into the public Pictures
 * directory and reports through SaveStateListener. A real bitmap gives onSuccess and a null one
 * gives onFail, both with ALBUM_TYPE. The listener records each call as text in order, so the
 * assertions can read the calls back by position.
 */
package com.cydetec.cadesk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareDirectUtilsTest {
    /**
     * Listener calls in order, as "success <type>" or "fail <type>"; index 0 is the first save.
     */
    private final List<String> heard = new ArrayList<>();
    private final ShareDirectUtils.SaveStateListener listener = new ShareDirectUtils.SaveStateListener() {
        @Override
        public void onSuccess(int type) {
            heard.add("success " + type);
        }

        @Override
        public void onFail(int type) {
            heard.add("fail " + type);
        }
    };

    @Test
    public void savingToTheAlbumWritesThePictureOrReportsTheFailure() {
        Application app = RuntimeEnvironment.getApplication();
        // A 40 by 30 bitmap filled red, so the written file cannot be empty.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);

        ShareDirectUtils.getInstance().saveImgToFileFromBitmap(app, bitmap, listener);
        ShareDirectUtils.getInstance().saveImgToFileFromBitmap(app, null, listener);

        assertEquals("success " + ShareDirectUtils.ALBUM_TYPE, heard.get(0));
        assertEquals("fail " + ShareDirectUtils.ALBUM_TYPE, heard.get(1));
        // Exactly one file is expected, because the null save must write nothing.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }
}
