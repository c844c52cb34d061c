/*
 * Drives the web page screen under Robolectric. It opens the screen with a title, a subtitle, a
 * URL and a share flag of true, then checks that the title is shown and that the web view was told
 * to load that URL. It then checks that tapping the share icon shows a dialog.
 */
package com.cydetec.cadesk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import com.cydetec.cadesk.Host;
import com.cydetec.cadesk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebAndAlbumScreensTest {

    @Test
    public void anOnlineAgreementOpensItsPageAndOffersToShareIt() {
        CaWebviewActivity page = Host.open(h -> CaWebviewActivity.startActivity(h, "加盟协议", "请查阅", "http://127.0.0.1:9/agreement/501", true));
        assertNotNull(Host.findText(page.getWindow().getDecorView(), "加盟协议"));
        WebView web = page.findViewById(R.id.webview_safe);
        assertEquals("http://127.0.0.1:9/agreement/501", shadowOf(web).getLastLoadedUrl());

        page.findViewById(R.id.iv_share).performClick();
        // getLatestDialog returns the most recently created dialog, so this check passes only if
        // the share tap built one.
        Dialog share = ShadowDialog.getLatestDialog();
        assertNotNull(share);
        assertTrue(share.isShowing());
    }
}
