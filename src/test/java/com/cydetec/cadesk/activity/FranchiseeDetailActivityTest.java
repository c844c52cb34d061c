package com.cydetec.cadesk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.cydetec.cadesk.Host;
import com.cydetec.cadesk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FranchiseeDetailActivityTest extends ScreenTestSupport {

    @Test
    public void showsTheFranchiseeAndItsButtonsAndResumesFollowUp() throws Exception {
        FranchiseeDetailActivity detail = ScreenOpener.open(FranchiseeDetailActivity.class, h -> FranchiseeDetailActivity.start(h, 505L));
        awaitText(detail, "吴刚");
        awaitText(detail, "恢复跟进");
        LinearLayout bar = detail.findViewById(R.id.operate_container);
        // The first three buttons stand in the bar (the first leftmost after "更多"), the rest behind "更多".
        assertEquals(Arrays.asList("更多", "恢复跟进", "修改信息", "写跟进"), texts(bar));

        awaitText(detail, "恢复跟进").performClick();
        awaitText(detail, "暂停跟进");
        assertEquals(Arrays.asList("更多", "暂停跟进", "修改信息", "写跟进"), texts(bar));
    }

    @Test
    public void deletesTheFranchiseeFromTheMoreButtonsAndClosesWithTheResult() throws Exception {
        FranchiseeDetailActivity detail = ScreenOpener.open(FranchiseeDetailActivity.class, h -> FranchiseeDetailActivity.start(h, 502L));
        awaitText(detail, "更多").performClick();
        ScreenOpener.settle();
        Dialog more = ShadowDialog.getLatestDialog();
        View delete = findText(more.getWindow().getDecorView(), "删除加盟商");
        while (!(delete.getParent() instanceof RecyclerView)) delete = (View) delete.getParent();
        delete.performClick();
        long end = System.currentTimeMillis() + 5000;
        while (!detail.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(10);
        }
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    /** Whether a pre-draw listener would cancel the window's next draw (and schedule another, again and again). */
    private static boolean drawCancelled(Activity screen) {
        return ReflectionHelpers.<Boolean>callInstanceMethod(screen.getWindow().getDecorView().getViewTreeObserver(), "dispatchOnPreDraw");
    }

    @Test
    public void eachDetailReloadsOnAResultBackAndDrawsAgain() throws Exception {
        String[][] details = {{"lianjiaalliance://franchisee/franchiseDetail?franchiseID=501", "修改信息"}, {"lianjiaalliance://franchisee/storeDetails?storeId=309", "关联加盟商"}};
        for (String[] detail : details) {
            Activity screen = Host.open(detail[0]);
            for (int frames = 0; frames < 3; frames++) {
                withText(screen.getWindow().getDecorView(), detail[1]).get(0).performClick();
                shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, null);
                for (int i = 0; i < frames; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                }
                Host.settle();
                assertFalse(detail[0], drawCancelled(screen));
            }
        }
    }
}
