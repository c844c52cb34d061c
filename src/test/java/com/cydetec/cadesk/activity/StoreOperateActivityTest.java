/*
 * Checks the operating-stores screens: the list tab and its claim button, the overview tab opening
 * the assignment table, the search by address, and the separate list of my stores. Each screen is
 * started with a plain Intent or its static entry and judged by the texts it shows. The claim test
 * also advances the main looper by two seconds, because the list's reload is posted with that
 * delay.
 */
package com.cydetec.cadesk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.cadesk.Host;
import com.cydetec.cadesk.R;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The operating stores: the list tab and assigning to me, the overview's detail, and their search. */
@RunWith(RobolectricTestRunner.class)
public class StoreOperateActivityTest extends Host {

    @Test
    public void theListTabShowsTheOperatingStoresAndAssignsOneToMe() throws Exception {
        // the route lianjiaalliance://franchisee/myStoreList names the activity, with no extras
        StoreOperateActivity screen = open(from -> from.startActivity(new Intent(from, StoreOperateActivity.class)));
        List<String> texts = shown(screen);
        // Each row title carries its staff count in brackets, and exactly one store is unassigned,
        // which is the one that offers the claim button.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("望京店  (0人)", "国贸店  (0人)", "认领")));
        assertEquals(1, Collections.frequency(texts, "业务运营状态:  未指派"));
        // a row's buttons fill with another colour than their word's
        TextView staff = withText(screen.getWindow().getDecorView(), "人员管理").get(0);
        // The text colour is compared with the default colour of the GradientDrawable's fill, so a
        // button drawn in one colour fails.
        assertNotEquals(staff.getCurrentTextColor(), ((GradientDrawable) staff.getBackground()).getColor().getDefaultColor());

        // This claims the unassigned row, and after settle the reply has arrived but the list has
        // not reloaded yet.
        withText(screen.getWindow().getDecorView(), "认领").get(0).performClick();
        settle();
        // the list reloads two seconds after the assignment
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        texts = shown(screen);
        // After the reload, all three rows are assigned and no claim button remains.
        assertEquals(texts.toString(), 3, Collections.frequency(texts, "业务运营状态:  已指派"));
        assertFalse(texts.contains("认领"));
    }

    @Test
    public void theOverviewOpensTheAssignmentDetail() throws Exception {
        StoreOperateActivity screen = open(from -> from.startActivity(new Intent(from, StoreOperateActivity.class)));
        // Switches to the overview tab before its texts are read.
        screen.setCurrentItem(0);
        settle();
        assertTrue(shown(screen).toString(), shown(screen).contains("运营门店指派状态"));
        assertTrue(shown(screen).toString(), shown(screen).contains("家 占比 75%"));
        // The chart's click starts the detail, and the Intent is taken from the shadow without
        // launching it, then launched by hand below.
        screen.findViewById(R.id.column_view).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(SurveyDetailActivity.class.getName(), detail.getComponent().getClassName());

        // Starting the captured Intent checks that its extras build a table with an operator
        // column and both stores.
        SurveyDetailActivity table = open(from -> from.startActivity(detail));
        List<String> texts = shown(table);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("运营人", "望京店", "国贸店")));
    }

    @Test
    public void searchFindsAnOperatingStoreByItsAddress() throws Exception {
        SearchActivity screen = open(from -> SearchActivity.start(from, SearchActivity.TYPE_STORE_OPERATE));
        EditText box = screen.findViewById(R.id.et_content);
        // The query matches an address rather than a store name, so only the store whose address
        // contains it is listed.
        box.setText("建国门");
        // The editor's send action is what submits the query.
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        settle();
        List<String> texts = shown(screen);
        assertTrue(texts.toString(), texts.contains("国贸店"));
        assertFalse(texts.contains("望京店"));
    }

    @Test
    public void myOperatingStoresListsThem() throws Exception {
        // nothing in the tree opens it; its Intent names the activity
        StoreOperationListActivity screen = open(from -> from.startActivity(new Intent(from, StoreOperationListActivity.class)));
        // The list shows its title and both stores with their staff counts.
        List<String> texts = shown(screen);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("我的运营门店", "望京店  (0人)", "国贸店  (0人)")));
    }
}
