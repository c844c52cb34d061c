/*
 * Tests the survey detail table screen: an indicator's table with its period tabs and download
 * request, a row longer than its header, and the paged funnel table. Rows are counted as children
 * of ll_container, where the first child is the header, so the record count is the row count minus
 * one. Period changes go through a popup window that is read from the application's shadow.
 */
package com.cydetec.cadesk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.cadesk.Host;
import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.SurveyDetailLabelList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The overview's detail tables: an indicator card's table and download; the funnel's pages. */
@RunWith(RobolectricTestRunner.class)
public class SurveyDetailActivityTest extends Host {

    /**
     * Counts the header plus the data rows in the table container.
     */
    private static int rows(SurveyDetailActivity screen) {
        return ((LinearLayout) screen.findViewById(R.id.ll_container)).getChildCount();
    }

    @Test
    public void anIndicatorCardOpensItsTableAndRequestsTheDownload() throws Exception {
        // as SurveyPresenterImpl opens it: indicator 2 (新增门店) of the week (date 3)
        SurveyDetailActivity screen = open(from -> SurveyDetailActivity.start(from, "新增门店", 0, 2, 3));
        List<String> texts = shown(screen);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("新增门店", "周", "名称", "创建日期", "维护人")));
        int records = rows(screen) - 1;
        assertTrue(records > 0);
        // The week's records fit on one page, so the pager stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_page_container).getVisibility());

        withText(screen.getWindow().getDecorView(), "下载").get(0).performClick();
        settle();
        // The count in the toast must equal the rows shown, so a download of any other number
        // fails here.
        assertEquals("「新增门店」明细共 " + records + " 条，已生成下载任务", ShadowToast.getTextOfLatestToast());

        // the month has two pages; from its second, the week again opens on its first
        View period = ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.tab_group)).getChildAt(0)).getChildAt(1);
        pickPeriod(period, "月");
        screen.findViewById(R.id.tv_next_page).performClick();
        settle();
        assertEquals("2/2", ((TextView) screen.findViewById(R.id.tv_page_number)).getText().toString());
        pickPeriod(period, "周");
        // Switching back to the week must reset paging to the first page, not keep page 2, so the
        // row count matches the first load.
        assertEquals(1 + records, rows(screen));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_page_container).getVisibility());
    }

    @Test
    public void aRowWithMoreCellsThanTheHeaderIsDrawnWhole() throws Exception {
        SurveyDetailActivity screen = open(from -> SurveyDetailActivity.start(from, "新增门店", 0, 2, 3));
        // Builds a table by hand, with a one-cell header and a two-cell row.
        SurveyDetailLabelList table = new SurveyDetailLabelList();
        table.labels = new java.util.ArrayList<>();
        for (String[] values : new String[][]{{"名称"}, {"望京店", "2026-03-01"}}) {
            List<SurveyDetailLabelList.SurveyDetailLabel> row = new java.util.ArrayList<>();
            for (String value : values) {
                SurveyDetailLabelList.SurveyDetailLabel cell = new SurveyDetailLabelList.SurveyDetailLabel();
                cell.value = value;
                row.add(cell);
            }
            table.labels.add(row);
        }
        // addDetail is called directly, without the server, and the extra cell must be drawn
        // rather than dropped.
        screen.addDetail(table);
        assertEquals(2, rows(screen));
        assertTrue(shown(screen).contains("2026-03-01"));
    }

    /**
     * Opens the tab's popup, clicks the item that holds the label in the latest popup window, and
     * settles after each click so the reload finishes.
     */
    private static void pickPeriod(View tab, String label) {
        tab.performClick();
        settle();
        item(findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), label)).performClick();
        settle();
    }

    @Test
    public void theFunnelTablePagesToTheEndAndBack() throws Exception {
        // as SurveyFunnelModel opens it: stage 1 (线索门店), every store
        SurveyDetailActivity screen = open(from -> SurveyDetailActivity.start(from, "线索门店", 1, 1));
        TextView number = screen.findViewById(R.id.tv_page_number);
        View next = screen.findViewById(R.id.tv_next_page);
        View previous = screen.findViewById(R.id.tv_pre_page);
        assertEquals("1/3", number.getText().toString());
        assertEquals(1 + 10, rows(screen));
        assertFalse(previous.isEnabled());

        next.performClick();
        settle();
        next.performClick();
        settle();
        assertEquals("3/3", number.getText().toString());
        assertEquals(1 + 1, rows(screen));
        // On the last page, next is disabled while previous still works, and going back restores a
        // full page of ten.
        assertFalse(next.isEnabled());
        assertTrue(previous.isEnabled());

        previous.performClick();
        settle();
        assertEquals("2/3", number.getText().toString());
        assertEquals(1 + 10, rows(screen));
    }
}
