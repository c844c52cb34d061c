/*
 * Builds an ImageUploadHelper on a bare RecyclerView in an empty activity and feeds it picked file
 * paths through onActivityResult. The first test sets a limit of two and checks that the add tile
 * leaves when the limit is reached and returns after clear. It also checks that uploadFinish is
 * false with a toast while uploads run, and that every returned URL points under the server's
 * files path. The second test stops the server before picking, so the upload fails and check
 * reports it.
 */
package com.cydetec.cadesk.helper;

import static com.cydetec.cadesk.Host.await;
import static com.cydetec.cadesk.Host.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.cydetec.backend.BackendServer;
import com.cydetec.cadesk.model.StoreMultyFileModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Picked pictures upload to the backend stand-in; the add tile goes at the limit. */
@RunWith(RobolectricTestRunner.class)
public class ImageUploadHelperTest {

    @Test
    public void pickedPicturesUploadAndTheAddTileGoesAtTheLimit() throws Exception {
        BackendServer backend = BackendServer.start();
        try {
            FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            RecyclerView pictures = new RecyclerView(screen);
            screen.setContentView(pictures);
            ImageUploadHelper helper = new ImageUploadHelper(pictures);
            // The same code, 7, is passed to onActivityResult below, which ties the result to this
            // helper.
            helper.setCodeAlbum(7);
            helper.setMaxCount(2);
            // With no pictures, the adapter holds just the add tile.
            assertEquals("only the add tile", 1, pictures.getAdapter().getItemCount());

            ArrayList<String> picked = new ArrayList<>();
            for (String name : new String[]{"门头.png", "室内.png"}) {
                File file = new File(screen.getCacheDir(), name);
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
                }
                picked.add(file.getPath());
            }
            // Paths arrive as a string list under the data extra. Two paths against a limit of two
            // fill the grid, so the count is 2 with no add tile.
            helper.onActivityResult(7, Activity.RESULT_OK, new Intent().putExtra("data", picked));
            assertEquals("two pictures, no add tile", 2, pictures.getAdapter().getItemCount());
            // Checked straight after the pick, while uploads are still pending, so uploadFinish is
            // false and shows the wait toast.
            assertFalse(helper.uploadFinish());
            assertEquals("请等待所有图片上传完成！", lastToast());

            // A null entry in getUrls marks a picture with no URL yet, so polling until none
            // remain waits for both uploads.
            await(() -> !helper.getUrls().contains(null));
            assertTrue(helper.uploadFinish());
            List<String> urls = helper.getUrls();
            assertEquals(2, urls.size());
            for (String url : urls) {
                // Each URL is built on the running server's base URL, with the file's path placed
                // under files/.
                assertTrue(url, url.startsWith(backend.baseUrl() + "files/"));
            }
            // emptying the full grid, as a new area-proof type does, brings the add tile back
            helper.clear();
            assertEquals("only the add tile again", 1, pictures.getAdapter().getItemCount());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void aFailedUploadHoldsTheFormBack() throws Exception {
        // the backend is gone, so the upload fails
        BackendServer.start().stop();
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView pictures = new RecyclerView(screen);
        screen.setContentView(pictures);
        ImageUploadHelper helper = new ImageUploadHelper(pictures);
        helper.setCodeAlbum(7);
        File file = new File(screen.getCacheDir(), "门头.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(file.getPath());
        helper.onActivityResult(7, Activity.RESULT_OK, new Intent().putExtra("data", picked));

        // Waits until the only picture's status reaches 4, the status the failed upload leaves
        // before check is called.
        await(() -> ((StoreMultyFileModel) helper.adapter.getModels().get(0)).getStoreImageInfo().getStatus() == 4);
        // check returns false and shows the retry-or-delete toast while a picture is in this
        // state.
        assertFalse(helper.check());
        assertEquals("有图片上传失败，请重试或删除！", lastToast());
    }
}
