/*
 * Walks franchisee 502's online signing from its detail screen through the agreement form, preview
 * and sending, then checks that agreement 7001's progress screen links to a page served with its
 * record. Each step's next screen is taken with Host.next, and the UI is settled after clicks that
 * open dialogs or send requests.
 */
package com.cydetec.cadesk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.cydetec.cadesk.Host;
import com.cydetec.cadesk.R;

import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Online signing from the franchisee detail: the agreement's elements, their preview, and sending it for signing. */
@RunWith(RobolectricTestRunner.class)
public class AgreementInfoActivityTest extends Host {

    @Test
    public void aPersonsOnlineAgreementIsFilledPreviewedAndSent() throws Exception {
        FranchiseeDetailActivity detail = (FranchiseeDetailActivity) Host.open("lianjiaalliance://franchisee/franchiseDetail?franchiseID=502");
        more(detail, "协议");
        lastDialog(detail).findViewById(R.id.tv_confirm).performClick(); // 加盟合作协议
        settle();
        lastDialog(detail).findViewById(R.id.tv_confirm).performClick(); // 线上签约
        AgreementInfoActivity info = (AgreementInfoActivity) Host.next(detail);
        // The agreement's date row is expected to show today's date in the yyyy-MM-dd form that
        // LocalDate.toString gives.
        String today = LocalDate.now().toString();
        List<String> rows = Host.texts(info.getWindow().getDecorView());
        // a person signs in its own name, below the steps
        assertTrue(rows.toString(), rows.contains("签约人") && rows.contains("陈静") && rows.contains(today));
        assertFalse(rows.toString(), rows.contains("公司名称"));

        // Tapping the date row opens a picker, and it is confirmed as it opens before next step is
        // pressed.
        Host.find(info.getWindow().getDecorView(), today).performClick();
        settle();
        lastDialog(info).findViewById(R.id.tv_confirm).performClick();
        info.findViewById(R.id.btn_next_step).performClick();
        PreviewContractActivity preview = (PreviewContractActivity) Host.next(info);
        preview.findViewById(R.id.btn_confirm).performClick();
        Host.settle();
        SignAndLegalReviewActivity progress = (SignAndLegalReviewActivity) Host.next(preview);
        rows = Host.texts(progress.getWindow().getDecorView());
        assertTrue(rows.toString(), rows.contains("加盟商：陈静") && rows.contains("待签署"));
        // After sending, the progress screen's button offers voiding the agreement rather than
        // sending it.
        assertEquals("作废协议", ((android.widget.Button) progress.findViewById(R.id.btn_send)).getText().toString());
    }

    @Test
    public void theProgressScreensAgreementPageIsServedFromItsRecord() throws Exception {
        SignAndLegalReviewActivity progress = (SignAndLegalReviewActivity) Host.open("lianjiaalliance://ca/proto/finish?protoid=7001");
        withText(progress.getWindow().getDecorView(), "查看协议").get(0).performClick();
        CaWebviewActivity page = (CaWebviewActivity) Host.next(progress);
        String url = org.robolectric.Shadows.shadowOf((android.webkit.WebView) page.findViewById(R.id.webview_safe)).getLastLoadedUrl();
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // page as one token.
            String html = in.useDelimiter("\\A").next();
            assertTrue(html, html.contains("加盟商：刘洋") && html.contains("待签署"));
        }
    }
}
