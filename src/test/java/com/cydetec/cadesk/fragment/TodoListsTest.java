/*
 * Opens the to-do screen against a local backend server and checks both tabs through their list
 * rows. fragment picks the first fragment of a class from the support fragment manager, and titles
 * reads the tv_todo_title text of every adapter row. The test polls these row counts before
 * comparing text, then taps the first row's first button and checks the store detail intent it
 * starts.
 */
package com.cydetec.cadesk.fragment;

import static com.cydetec.cadesk.Host.await;
import static com.cydetec.cadesk.Host.list;
import static com.cydetec.cadesk.Host.rowView;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cydetec.backend.BackendServer;
import com.cydetec.cadesk.R;
import com.cydetec.cadesk.activity.StoreDetailActivity;
import com.cydetec.cadesk.activity.TodoDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The to-do screen's two tabs on the backend stand-in's records. */
@RunWith(RobolectricTestRunner.class)
public class TodoListsTest {

    @Test
    public void pendingStoresAndDoneFollowUpsAreListed() throws Exception {
        BackendServer backend = BackendServer.start();
        try {
            TodoDetailActivity screen = Robolectric.buildActivity(TodoDetailActivity.class).setup().get();
            TodoFragment todo = (TodoFragment) fragment(screen, TodoFragment.class);
            await(() -> titles(todo).size() == 2);
            // the user's stores before signing, newest first, each with its button
            assertEquals(Arrays.asList("门店「三里屯店」处于线索阶段，待推进签约", "门店「五道口店」处于意向阶段，待推进签约"), titles(todo));
            // The first child of the row's button container is the action, expected to read as the
            // view label.
            TextView open = (TextView) ((android.view.ViewGroup) rowView(list(todo), 0, R.id.ll_btn_container)).getChildAt(0);
            assertEquals("查看", open.getText().toString());
            open.performClick();
            android.content.Intent store = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
            assertEquals(StoreDetailActivity.class.getName(), store.getComponent().getClassName());
            // The store id travels as a query parameter of the intent's data URI rather than as an
            // extra.
            assertEquals("309", store.getData().getQueryParameter(StoreDetailActivity.KEY_STORE_ID));

            screen.setCurrentItem(1);
            DoneFragment done = (DoneFragment) fragment(screen, DoneFragment.class);
            await(() -> titles(done).size() == 3);
            assertEquals("已跟进加盟商「陈静」：首次沟通加盟意向，资金约 50 万。", titles(done).get(0));
        } finally {
            backend.stop();
        }
    }

    private static Fragment fragment(TodoDetailActivity screen, Class<?> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        // Throws instead of returning null, so a missing tab fails with its class name rather than
        // a NullPointerException inside a lambda.
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static List<String> titles(Fragment f) {
        RecyclerView list = list(f);
        List<String> titles = new ArrayList<>();
        // A list with no adapter yet counts as zero rows, which lets the awaits poll before data
        // arrives.
        int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            // Each row is bound through rowView before its title is read, so every index up to the
            // adapter count is expected to yield a view.
            titles.add(((TextView) rowView(list, i, R.id.tv_todo_title)).getText().toString());
        }
        return titles;
    }
}
