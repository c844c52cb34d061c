/*
 * Starts the store-ranking poster with only a poster url extra, as a poster type forward would. It
 * then checks the ranking the screen draws from that url, and checks that the save button reports
 * success with a toast.
 */
package com.cydetec.cadesk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cydetec.cadesk.Host;
import com.cydetec.cadesk.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The store-ranking poster: its ranking loads from the poster's url, and it saves to the album. */
@RunWith(RobolectricTestRunner.class)
public class ShopRankShareActivityTest extends Host {

    @Test
    public void thePosterShowsItsRankingAndSavesToTheAlbum() throws Exception {
        // as PosterShareHelperActivity forwards posterType 1 (the route .../dataBoard/poster/shop)
        ShopRankShareActivity screen = open(from -> from.startActivity(new Intent(from, ShopRankShareActivity.class)
                .putExtra("posterUrl", "/api/nh/poster/shop")));
        List<String> texts = shown(screen);
        assertTrue(texts.toString(), texts.contains("门店面积榜"));
        // Both index checks are needed because indexOf gives -1 for a missing name, which would
        // pass the order comparison on its own.
        assertTrue(texts.toString(), texts.indexOf("望京店") >= 0 && texts.indexOf("望京店") < texts.indexOf("酒仙桥店"));

        screen.findViewById(R.id.btn_save_picture).performClick();
        // The toast is read only after settle, so that work queued by the click can run first and
        // post it.
        settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }
}
