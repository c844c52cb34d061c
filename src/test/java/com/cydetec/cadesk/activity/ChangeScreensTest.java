package com.cydetec.cadesk.activity;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** A franchisee's basic-info change: the application form and a recorded change. */
@RunWith(RobolectricTestRunner.class)
public class ChangeScreensTest extends ScreenTestSupport {

    private static void assertShows(android.app.Activity screen, String... texts) {
        for (int i = 0; i < 100 && !shown(screen).toString().contains(texts[0]); i++) ScreenOpener.settle();
        String all = shown(screen).toString();
        for (String text : texts) {
            assertTrue(text + " not in " + all, all.contains(text));
        }
    }

    @Test
    public void theChangeFormShowsTheFranchiseeAsItStands() throws Exception {
        FranchiseeInfoChangeActivity form = ScreenOpener.open(FranchiseeInfoChangeActivity.class, h -> FranchiseeInfoChangeActivity.startForResult(h, 1, 501L));
        assertShows(form, "加盟商ID：501", "刘洋", "联系方式：13800000501", "加盟商状态：已签约", "变更内容");
    }

    @Test
    public void aRecordedChangeShowsOldAndNewNames() throws Exception {
        ChangeDetailActivity detail = ScreenOpener.open(ChangeDetailActivity.class, h -> ChangeDetailActivity.start(h, 1L));
        assertShows(detail, "BG-501-01", "北京洋帆房产中介有限公司", "北京洋帆房地产经纪有限公司", "工商变更已完成", "提交申请");
    }
}
