/*
 * Opens a store detail screen for store 301 against a local backend server and checks its
 * related-info tab. The test first waits for the screen to learn the store's franchisee id,
 * switches to the second page and finds the tab fragment in the support fragment manager. It then
 * waits for nine rows and compares the row model classes in order. Finally it taps the first row
 * and expects a franchisee detail screen for that id; the server is stopped in finally so a failed
 * assertion does not leave it running.
 */
package com.cydetec.cadesk.fragment;

import static com.cydetec.cadesk.Host.await;
import static com.cydetec.cadesk.Host.list;
import static com.cydetec.cadesk.Host.rowView;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.cydetec.backend.BackendServer;
import com.cydetec.cadesk.R;
import com.cydetec.cadesk.activity.FranchiseeDetailActivity;
import com.cydetec.cadesk.activity.StoreDetailActivity;
import com.cydetec.cadesk.model.CancelContractApplyModel;
import com.cydetec.cadesk.model.ChangeInfoModel;
import com.cydetec.cadesk.model.CheckListModel;
import com.cydetec.cadesk.model.EmptyDataModel;
import com.cydetec.cadesk.model.FollowHistoryNormalModel;
import com.cydetec.cadesk.model.InterFranchiseeModel;
import com.cydetec.cadesk.model.InterRelateStoreModel;
import com.cydetec.cadesk.model.OpenListModel;
import com.cydetec.cadesk.model.ParticipantListModel;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A store detail's related-info tab: the sections the backend lays out (its franchisee's where it has records), its franchisee card opening the franchisee. */
@RunWith(RobolectricTestRunner.class)
public class InterMessageTabsTest {

    @Test
    public void storeRelatedInfoListsItsSectionsAndOpensItsFranchisee() throws Exception {
        BackendServer backend = BackendServer.start();
        try {
            Intent start = new Intent().putExtra(StoreDetailActivity.KEY_STORE_ID, 301L);
            StoreDetailActivity screen = Robolectric.buildActivity(StoreDetailActivity.class,
                    start.setClassName("com.cydetec.cadesk", StoreDetailActivity.class.getName())).setup().get();
            // Polls until the franchisee id from the backend is 501, the id the last assertion
            // expects in the opened intent.
            await(() -> screen.getFranchiseeId() == 501);
            screen.setCurrentItem(1);
            StoreInterMessageFragment related = null;
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof StoreInterMessageFragment) related = (StoreInterMessageFragment) f;
            }
            // Copied into an effectively final local so that the lambdas below can capture it.
            StoreInterMessageFragment tab = related;
            // Nine is the full section count asserted next, so waiting on it keeps the comparison
            // off a partly filled adapter.
            await(() -> list(tab).getAdapter() != null && list(tab).getAdapter().getItemCount() == 9);
            List<Class<?>> sections = new ArrayList<>();
            // Only each model's class is kept, so the check pins the kind and order of the
            // sections but not their contents.
            for (Object model : ((OrdinaryAdapter) list(tab).getAdapter()).getModels()) sections.add(model.getClass());
            // no sign-in yet: its section says so; its franchisee's stores, signing and changes, but no pause yet
            assertEquals(Arrays.<Class<?>>asList(InterFranchiseeModel.class, FollowHistoryNormalModel.class, EmptyDataModel.class, ParticipantListModel.class,
                    InterRelateStoreModel.class, CancelContractApplyModel.class, ChangeInfoModel.class, OpenListModel.class, CheckListModel.class), sections);

            // Row 0 is the InterFranchiseeModel section, and its rl_container view takes the tap.
            rowView(list(tab), 0, R.id.rl_container).performClick();
            Intent franchisee = shadowOf(screen).getNextStartedActivity();
            assertEquals(FranchiseeDetailActivity.class.getName(), franchisee.getComponent().getClassName());
            assertEquals(501L, franchisee.getLongExtra(FranchiseeDetailActivity.KEY_FRANCHISEE_ID, 0));
        } finally {
            backend.stop();
        }
    }
}
