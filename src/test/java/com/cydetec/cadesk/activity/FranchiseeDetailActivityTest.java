package com.cydetec.cadesk.activity;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;

import com.cydetec.cadesk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
