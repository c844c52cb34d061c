/*
 * Drives the data board under Robolectric. Each test opens the board through its route with
 * board(), which settles until the agreement-amount title shows, and then reads every text in
 * screen order with all(). tile() picks a tile's value and change by the position of its title.
 * The edit-mode tests tap the toolbar's commit action to enter and leave edit mode, which binds
 * the cards again. They then check either that a hidden label is gone from a freshly opened board,
 * or that the funnel still holds one arrow per rank row. The rank and funnel tests follow a card's
 * click into the next screen or into the started intent.
 */
package com.cydetec.cadesk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.cadesk.Host;
import com.cydetec.cadesk.R;
import com.cydetec.cadesk.widget.RightAngleArrowView;
import com.cydetec.router2.Router;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The data board, opened by its route: its cards' figures come from the records; a label hidden in edit mode stays hidden. */
@RunWith(RobolectricTestRunner.class)
public class DataBoardScreensTest extends Host {

    /**
     * Opens the board by its route and settles the main looper up to 300 times, stopping once the
     * agreement-amount title is among the shown texts, so the records have loaded before any
     * assertion. If that title never appears, the board is still returned and the caller's
     * assertions fail with the full text list.
     */
    private MainDataBoardActivity board() throws Exception {
        MainDataBoardActivity board = open(from -> Router.create("lianjiaalliance://franchisee/dataBoard").navigate(from));
        for (int i = 0; i < 300 && !all(board).contains("协议金额(元)"); i++) {
            settle();
        }
        return board;
    }

    /** All the board's texts, in screen order, on a window tall enough for every card. */
    private static List<String> all(Activity screen) {
        // 9000 is the window height handed to shown; a shorter window would leave the lower cards
        // out of the list.
        return shown(screen, 9000);
    }

    /** The texts following a tile's title: its value and its change against the period before. */
    private static List<String> tile(List<String> texts, String title) {
        // indexOf takes the first occurrence, so a title repeated on the board yields the first
        // tile; for example, a title at index 5 gives the texts at 6 and 7.
        int at = texts.indexOf(title);
        // Turns a missing title (index -1) into a failure that prints all texts, instead of an
        // exception from subList.
        assertTrue(title + " not in " + texts, at >= 0);
        return texts.subList(at + 1, at + 3);
    }

    @Test
    public void theBoardShowsFiguresComputedFromTheRecords() throws Exception {
        List<String> texts = all(board());
        // the user's stores at each stage and the conversion against all stores (3 of 4 against 15 of 21)
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("商机转化漏斗", "75%", "意向门店转化率均值", "71%", "已领先")));
        // today two stores came in against one yesterday
        assertEquals(Arrays.asList("2", "+100%"), tile(texts, "新增门店"));
        // eleven stores in 30 days
        assertEquals("0.4", tile(texts, "日均新增门店").get(0));
        // Only the first text after the title, the amount itself, is compared; its change figure
        // is not checked here.
        assertEquals("28000", tile(texts, "协议金额(元)").get(0));
        assertTrue(texts.toString(), texts.contains("李娜 经望京店成交 望京新城"));
        // icons by their sort number, 10 after 2
        assertTrue(texts.toString(), texts.indexOf("排行榜") < texts.indexOf("数据概览") && texts.indexOf("数据概览") < texts.indexOf("门店列表"));
    }

    @Test
    public void aLabelHiddenInEditModeStaysHiddenOnTheNextVisit() throws Exception {
        MainDataBoardActivity board = board();
        // The commit action's text view toggles edit mode: this first click enters it and the
        // click at the end of the test leaves it, which is what stores the choice.
        View edit = board.getToolbar().getMenu().findItem(R.id.menu_commit).getActionView().findViewById(R.id.tv_commit);
        edit.performClick();
        // Laying out, settling and laying out again lets the re-bound cards add their edit icons
        // before the tile is searched.
        all(board);
        settle();
        all(board);
        // The title's parent is taken as the tile, and its img_edit icon is what hides that label.
        View tile = (View) findText(board.getWindow().getDecorView(), "协议数").getParent();
        tile.findViewById(R.id.img_edit).performClick();
        edit.performClick();

        // A new board is opened instead of rereading this one, so the hidden state must come from
        // what was saved. A neighbouring title that still shows proves that only one label was
        // removed.
        List<String> texts = all(board());
        assertFalse(texts.toString(), texts.contains("协议数"));
        assertTrue(texts.toString(), texts.contains("首期应付(元)"));
    }

    @Test
    public void theRankListShowsItsNamesAndTrendsOpaque() throws Exception {
        MainDataBoardActivity board = board();
        View card = findText(board.getWindow().getDecorView(), "排名：1");
        // The rank text sits inside its card, so the loop climbs parents until it reaches a
        // clickable view, which is the card's click target.
        while (!card.isClickable()) {
            card = (View) card.getParent();
        }
        card.performClick();
        RankDetailActivity ranks = next(board);
        // the user's rise in the day's list, in green
        TextView rise = awaitText(ranks, "+1");
        // 0xFF01BB8A is an ARGB value with full alpha, so the rise must be both this green and
        // opaque.
        assertEquals(0xFF01BB8A, rise.getCurrentTextColor());
        // For the name, only the alpha byte is checked: 0xFF means the text is not drawn faded.
        assertEquals(0xFF, Color.alpha(awaitText(ranks, "王磊").getCurrentTextColor()));
    }

    @Test
    public void theFunnelCardOpensItsPage() throws Exception {
        MainDataBoardActivity board = board();
        board.findViewById(R.id.rl_container).performClick();
        // The funnel page's URL is the test server's base URL plus the funnel path, read from the
        // started intent's url extra.
        assertEquals(server.baseUrl() + "pages/sjzh_funnel", shadowOf(board).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void theFunnelKeepsOneArrowPerRateWhenBoundAgain() throws Exception {
        MainDataBoardActivity board = board();
        // edit mode binds the cards again
        board.getToolbar().getMenu().findItem(R.id.menu_commit).getActionView().findViewById(R.id.tv_commit).performClick();
        all(board);
        settle();
        all(board);
        ViewGroup funnel = board.findViewById(R.id.rl_container);
        // Only direct children of the funnel container that are RightAngleArrowView are counted.
        // Their number must equal the rows in ll_ranks, so arrows added on a second bind without
        // the old ones being removed would show, for example, 6 arrows against 3 rows.
        int arrows = 0;
        for (int i = 0; i < funnel.getChildCount(); i++) {
            arrows += funnel.getChildAt(i) instanceof RightAngleArrowView ? 1 : 0;
        }
        assertEquals(((ViewGroup) board.findViewById(R.id.ll_ranks)).getChildCount(), arrows);
    }
}
