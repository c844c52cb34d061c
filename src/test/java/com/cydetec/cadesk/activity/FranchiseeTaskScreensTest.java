/*
 * Opens single screens directly with the arguments their callers would pass, then checks what each
 * shows and where it goes next: the data-board icon grid, the basic-info change chooser, the
 * transfer confirmation and the Deyou agreement back-entry. The screen in the next step is not
 * run; tests read the intent that was started, or the toast.
 */
package com.cydetec.cadesk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.cydetec.cadesk.Host;
import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.DataBoardIconList;
import com.ke.host.HostPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Screens that show what their caller hands them and go on from there. */
@RunWith(RobolectricTestRunner.class)
public class FranchiseeTaskScreensTest extends Host {

    @Test
    public void dataBoardIconsOpenTheirPages() throws Exception {
        // Gson parses the list from a JSON string; each icon carries a name, an image, an action
        // URL and a sort order, which getIcons hands to the screen.
        DataBoardIconList list = new com.google.gson.Gson().fromJson("{\"data\":[{\"iconName\":\"开店进度\",\"icon\":\"x\",\"actionUrl\":\"http://127.0.0.1/progress\",\"sort\":\"1\"},"
                + "{\"iconName\":\"收款查询\",\"icon\":\"y\",\"actionUrl\":\"http://127.0.0.1/fund\",\"sort\":\"2\"}]}", DataBoardIconList.class);
        DataBoardIconActivity icons = open(h -> DataBoardIconActivity.start(h, list.getIcons()));
        awaitText(icons, "开店进度");
        awaitText(icons, "收款查询");
        // the grid's row has no gap below, as its decoration asks
        android.support.v7.widget.RecyclerView grid = icons.findViewById(R.id.recycler_view);
        // The layout manager reports the bottom decoration height of the grid's first child.
        assertEquals(0, grid.getLayoutManager().getBottomDecorationHeight(grid.getChildAt(0)));

        // findViewById returns the first icon's container, so the click opens "开店进度", the first
        // icon.
        icons.findViewById(R.id.rl_icon_container).performClick();
        Intent page = shadowOf(icons).getNextStartedActivity();
        assertEquals(HostPageActivity.class.getName(), page.getComponent().getClassName());
        // The page URL is checked as text anywhere in the extras, since its extra key is not
        // relied on.
        assertTrue(String.valueOf(page.getExtras()), String.valueOf(page.getExtras()).contains("http://127.0.0.1/progress"));
    }

    @Test
    public void basicInfoChangeOpensTheFranchiseeChange() throws Exception {
        // Request code 1, franchisee 501 and a second id of 0.
        BasicInfoChangeActivity choose = open(h -> BasicInfoChangeActivity.startForResult(h, 1, 501L, 0L));
        choose.findViewById(R.id.form_franchisee).findViewById(R.id.tv_title).performClick();
        Intent next = shadowOf(choose).getNextStartedActivity();
        assertEquals(FranchiseeInfoChangeActivity.class.getName(), next.getComponent().getClassName());
        // The franchisee id 501 is passed on under FranchiseeInfoChangeActivity's key; 0 is the
        // default if it were missing.
        assertEquals(501L, next.getLongExtra(FranchiseeInfoChangeActivity.KEY_FRANCHISEE_ID, 0));
    }

    @Test
    public void theEntityChangeConfirmationWantsEveryField() throws Exception {
        // The ID number is empty, while the name, phone and address are filled.
        FranchiseeInfoConfirmActivity confirm = open(h -> FranchiseeInfoConfirmActivity.startForResult(h, 1, "501", "刘洋", "13800000501", "", "北京市朝阳区望京街 9 号", "北京洋帆房地产经纪有限公司"));
        List<String> shown = shown(confirm);
        assertTrue(shown.toString(), shown.contains("刘洋") && shown.contains("13800000501") && shown.contains("北京市朝阳区望京街 9 号"));
        confirm.findViewById(R.id.btn_next_step).performClick();
        // The toast appears right after the click, before anything settles, so the empty number is
        // caught on the screen itself.
        assertEquals("请先填写/核实以上信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDeyouAgreementRecordNamesTheCompanyAndWantsItsNumber() throws Exception {
        DeyouProtocolBuluActivity record = open(h -> DeyouProtocolBuluActivity.startForResult(h, "北京洋帆房地产经纪有限公司", "501", "刘洋", "13800000501", 200));
        assertTrue(shown(record).toString(), shown(record).toString().contains("北京洋帆房地产经纪有限公司"));
        record.findViewById(R.id.tv_commit).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirm button is found by its label "确认无误" in the dialog's view tree.
        findText(dialog.getWindow().getDecorView(), "确认无误").performClick();
        assertEquals("合同编号不能为空", ShadowToast.getTextOfLatestToast());
    }
}
