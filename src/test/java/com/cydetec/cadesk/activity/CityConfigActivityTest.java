package com.cydetec.cadesk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.cadesk.Host;
import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.CityConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The city-configured form: the fields the city sets for a function, filled from the entity, saved back. */
@RunWith(RobolectricTestRunner.class)
public class CityConfigActivityTest extends Host {

    private CityConfigActivity openEdit() throws Exception {
        return open(h -> CityConfigActivity.startForResult(h, 1, "110000", CityConfig.FUN_FRANCHISER_EDIT, 501L));
    }

    /** Types text into a form row through its edit dialog, as a user does. */
    private static void edit(TextView row, String text) throws Exception {
        row.performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText(text);
        dialog.findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void editsTheFranchiseeThroughTheCitysFieldsAndSavesIt() throws Exception {
        CityConfigActivity form = openEdit();
        awaitText(form, "加盟商信息");
        awaitText(form, "刘洋");
        edit(awaitText(form, "北京洋帆房地产经纪有限公司"), "北京洋帆置业有限公司");
        form.findViewById(R.id.tv_commit).performClick();
        await(() -> form.isFinishing());
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        awaitText(openEdit(), "北京洋帆置业有限公司");
    }

    @Test
    public void aRequiredFieldLeftEmptyIsNotSaved() throws Exception {
        CityConfigActivity form = openEdit();
        edit(awaitText(form, "刘洋"), "");
        form.findViewById(R.id.tv_commit).performClick();
        assertEquals("加盟商姓名不能为空!", ShadowToast.getTextOfLatestToast());
        assertTrue(!form.isFinishing());
    }
}
