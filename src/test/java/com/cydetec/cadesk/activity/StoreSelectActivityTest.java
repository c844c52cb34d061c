/*
 * Opens the store picker in its investigation mode with an empty selection, ticks one store,
 * finishes, and checks the picked set after the result Intent has passed through a Parcel. The
 * round trip shows that the SerializableLongSparseArray survives serialization in the form the
 * calling activity receives. A store id maps to TRUE when ticked and is absent otherwise.
 */
package com.cydetec.cadesk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;

import com.cydetec.cadesk.Host;
import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.sparse.SerializableLongSparseArray;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Picking the stores of a legal investigation: the ticked store goes back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class StoreSelectActivityTest extends Host {

    @Test
    @SuppressWarnings("unchecked")
    public void theTickedStoreIsHandedBack() throws Exception {
        // as InvestigationPresenterImpl's "查看更多" opens it
        StoreSelectActivity screen = open(from -> StoreSelectActivity.startForResult(from, 1, 501L, false,
                new SerializableLongSparseArray<Boolean>(), StoreSelectActivity.TYPE_INVES));
        assertTrue(shown(screen).toString(), shown(screen).containsAll(Arrays.asList("望京店 (未尽调)", "酒仙桥店 (未尽调)")));

        View row = withText(screen.getWindow().getDecorView(), "酒仙桥店 (未尽调)").get(0);
        // The text view sits inside the row, so the loop climbs to the view with the
        // model_sign_store id, whose click toggles the tick.
        while (row.getId() != R.id.model_sign_store) {
            row = (View) row.getParent();
        }
        row.performClick();
        withText(screen.getWindow().getDecorView(), "完成").get(0).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // as the caller gets it, parcelled
        Parcel parcel = Parcel.obtain();
        // The data position has to be reset to 0 after writing, or createFromParcel would start
        // reading at the end.
        shadowOf(screen).getResultIntent().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent result = Intent.CREATOR.createFromParcel(parcel);
        SerializableLongSparseArray<Boolean> picked =
                (SerializableLongSparseArray<Boolean>) result.getSerializableExtra(StoreSelectActivity.KEY_STORE_ID);
        assertEquals(Boolean.TRUE, picked.get(302L));
        // Store 301 was never ticked, so it has no entry at all rather than a FALSE one.
        assertEquals(null, picked.get(301L));
    }
}
