package com.cydetec.cadesk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cydetec.cadesk.Host;
import com.cydetec.cadesk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Online signing, first step: the agreement's elements, filled from the franchisee, and the ones still to fill. */
@RunWith(RobolectricTestRunner.class)
public class AgreementInfoActivityTest extends Host {

    @Test
    public void showsTheElementsAndWantsTheEmptyOnesBeforeThePreview() throws Exception {
        AgreementInfoActivity info = open(h -> AgreementInfoActivity.start(h, "1", "501", 1, 1));
        awaitText(info, "北京洋帆房地产经纪有限公司");
        awaitText(info, "刘洋");
        assertTrue(shown(info).toString(), shown(info).toString().contains("签署日期"));

        info.findViewById(R.id.btn_next_step).performClick();
        assertEquals("签署日期不能为空", ShadowToast.getTextOfLatestToast());
    }
}
