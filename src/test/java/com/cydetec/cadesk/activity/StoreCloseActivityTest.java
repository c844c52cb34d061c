/*
 * Runs the store closing flow end to end. Store 301's detail is opened through
 * StoreDetailActivityTest.route, and saving is tried with no evidence. Storage is then granted,
 * the album is chosen from the add tile's dialog, and an 8×8 PNG path is fed back as the album's
 * result. After a successful save and two seconds of main-looper time the screen is finishing, and
 * a fresh detail for the same store shows it closed with 关店 gone from its more menu.
 */
package com.cydetec.cadesk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydetec.cadesk.Host;
import com.cydetec.cadesk.R;
import com.cydetec.cadesk.helper.PermissionHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Closing a store: the evidence photos are required; with one uploaded the store closes. */
@RunWith(RobolectricTestRunner.class)
public class StoreCloseActivityTest extends Host {

    @Test
    public void aClosingNeedsEvidenceAndThenClosesTheStore() throws Exception {
        // the store detail's 关店
        StoreDetailActivity detail = StoreDetailActivityTest.route(301L);
        more(detail, "关店");
        StoreCloseActivity screen = next(detail);
        View save = screen.findViewById(R.id.tv_save);
        save.performClick();
        assertEquals("关店证据不能为空", ShadowToast.getTextOfLatestToast());

        // the add tile offers the album (the storage permissions granted); the album hands back one picture
        shadowOf(screen.getApplication()).grantPermissions(PermissionHelper.STORAGE);
        RecyclerView photos = screen.findViewById(R.id.recycler_view);
        shown(screen);
        // With no photo yet, the list's first child is the add tile.
        photos.getChildAt(0).performClick();
        settle();
        withText(lastDialog(screen), "从手机相册选择").get(0).performClick();
        settle();
        // The album is started for a result, and the request is kept so its own intent can be
        // answered below.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(AlbumSelectActivity.class.getName(), request.intent.getComponent().getClassName());

        // A real PNG is written to the cache directory so the returned path points at a decodable
        // file.
        File picture = new File(screen.getCacheDir(), "evidence.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The album's answer is a list of one path under the data extra.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", new ArrayList<>(Collections.singletonList(picture.getPath()))));
        settle();

        save.performClick();
        settle();
        assertEquals("关店成功", ShadowToast.getTextOfLatestToast());
        // Finishing is checked only after two seconds of main-looper time have passed since the
        // success toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(screen.isFinishing());

        // the store's detail now says it is closed, and offers no closing
        StoreDetailActivity closed = StoreDetailActivityTest.route(301L);
        assertTrue(shown(closed).contains("门店已关店"));
        withText(closed.getWindow().getDecorView(), "更多").get(0).performClick();
        settle();
        assertTrue(withText(lastDialog(closed), "关店").isEmpty());
    }
}
