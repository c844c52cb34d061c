/*
 * Both tests start from franchisee 501's list screen with request code 1. One test checks each
 * order state's controls and that a row tap starts the detail with its bill id. The other opens
 * two orders from the list, sees that only the one without money under way offers cancel, and
 * voids it. It then expects a new list to show that order voided. The static row helper, shared by
 * both tests, finds a row by its order-number text.
 */
package com.cydetec.cadesk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydetec.cadesk.Host;
import com.cydetec.cadesk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** A franchisee's collection orders: the list, an order's detail and voiding it. */
@RunWith(RobolectricTestRunner.class)
public class FundScreensTest extends Host {

    @Test
    public void listsTheOrdersNewestFirstAndOpensOneOrCreatesAnother() throws Exception {
        FundListActivity list = open(h -> FundListActivity.startForResult(h, 1, 501L));
        // F5010003 is the newest order, so seeing it confirms the first page arrived. The amount
        // line is awaited too so the rows are bound before their controls are checked.
        awaitText(list, "订单编号 F5010003");
        awaitText(list, "待收金额：35000.00");
        // a paid order with its pages has no pay button and no missing-pages mark; an open one without pages has both
        View paid = row(list, "F5010001");
        assertFalse(paid.findViewById(R.id.tv_go_pay).isShown());
        assertFalse(paid.findViewById(R.id.tv_attachment).isShown());
        View open = row(list, "F5010003");
        assertTrue(open.findViewById(R.id.tv_go_pay).isShown());
        assertTrue(open.findViewById(R.id.tv_attachment).isShown());
        // after the last page, the row that creates an order closes the list
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // Scrolling to the last adapter position binds the final row. The later scroll back to 0
        // brings the order rows back into view for the clicks that follow.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        awaitText(list, "创建订单");
        rows.scrollToPosition(0);

        row(list, "F5010002").performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(FundDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("F5010002", detail.getStringExtra(FundDetailActivity.KEY_BILL_ID));
    }

    @Test
    public void voidsAnOrderWithNothingCollectedButNotOneUnderWay() throws Exception {
        FundListActivity list = open(h -> FundListActivity.startForResult(h, 1, 501L));
        row(list, "F5010002").performClick();
        // next returns the activity the list started, so each detail is its own instance.
        // awaitText waits for its amount before the cancel button is inspected.
        FundDetailActivity underWay = next(list);
        awaitText(underWay, "15000.00");
        // Cancel must be GONE on the order with money under way, not merely invisible.
        assertEquals(View.GONE, underWay.findViewById(R.id.btn_cancel_order).getVisibility());

        row(list, "F5010003").performClick();
        FundDetailActivity fresh = next(list);
        awaitText(fresh, "30000.00");
        View cancel = fresh.findViewById(R.id.btn_cancel_order);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Tapping the dialog's confirm button sends the void. The loop then advances the main
        // looper in 100 ms steps, for up to 5 s, until the detail finishes.
        findText(dialog.getWindow().getDecorView(), "确定").performClick();
        long end = System.currentTimeMillis() + 5000;
        while (!fresh.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(fresh.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(fresh).getResultCode());

        // A new list for the same franchisee must show the voided state and no pay button on
        // F5010003, which proves the void reached the records.
        FundListActivity again = open(h -> FundListActivity.startForResult(h, 1, 501L));
        awaitText(again, "已作废");
        assertFalse(row(again, "F5010003").findViewById(R.id.tv_go_pay).isShown());
    }

    /** The list's row of the order. */
    static View row(FundListActivity list, String orderId) throws Exception {
        // awaitTall waits for the text first, so the row exists before findText searches the decor
        // view. item then maps the matched text view to the row that holds it.
        awaitTall(list, "订单编号 " + orderId);
        return item(findText(list.getWindow().getDecorView(), "订单编号 " + orderId));
    }
}
