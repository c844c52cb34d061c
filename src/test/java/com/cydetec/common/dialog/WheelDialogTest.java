/*
 * Checks WheelDialog. The row at selectedIndex starts selected and drawn in DialogConfig's select
 * color, a scroll snaps to the nearest row and moves the selection, and confirm reports the
 * selected model with its index and closes the dialog. The main looper is idled for 100 ms after
 * show, which gives posted layout work time to run before rows and their heights are read.
 */
package com.cydetec.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.common.R;
import com.cydetec.common.controller.DialogConfig;
import com.cydetec.common.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelDialogTest {

    @Test
    public void startsAtSelectedIndexSnapsScrollToNearestRowAndConfirmsIt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<WheelView.Model> models = new ArrayList<>();
        for (String city : new String[]{"北京", "上海", "广州", "深圳", "成都"}) {
            models.add(new WheelView.ModelWrapper<>(new Value<>(city, city)));
        }
        final List<String> confirmed = new ArrayList<>();
        WheelDialog dialog = new WheelDialog.Builder().title("城市").models(models).selectedIndex(1).build();
        dialog.setOnClickListener(new WheelDialog.OnClickListener() {
            @Override
            public void onConfirm(WheelView.Model selectedModel, int selectedIndex) {
                confirmed.add(selectedModel.getContent().getTitle() + "@" + selectedIndex);
            }

            @Override
            public void onCancel() {
                confirmed.add("cancel");
            }
        });
        dialog.show(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals("城市", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        WheelView wheel = dialog.findViewById(R.id.wheel_view);
        // The wheel's first child holds one TextView per row, in model order.
        ViewGroup rows = (ViewGroup) wheel.getChildAt(0);
        assertTrue(models.get(1).isSelected());
        // Row 1 has the select color and the other rows have the normal one.
        assertEquals(DialogConfig.getSelectColor(), ((TextView) rows.getChildAt(1)).getCurrentTextColor());
        assertEquals(DialogConfig.getNormalColor(), ((TextView) rows.getChildAt(0)).getCurrentTextColor());

        // A scroll that ends past half a row goes on to the next row: 2.6 rows selects row 3.
        int rowHeight = rows.getChildAt(0).getHeight();
        assertTrue(rowHeight > 0);
        // The multiplication comes before the division, so the integer offset keeps the 2.6-row
        // fraction instead of losing it to truncation.
        wheel.scrollTo(0, rowHeight * 26 / 10);
        // The scroll alone updates the models' selected flags, with no confirm needed, and the old
        // row is cleared.
        assertTrue(models.get(3).isSelected());
        assertFalse(models.get(1).isSelected());

        dialog.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirm reports row 3, 深圳, not the starting row 1.
        assertEquals("[深圳@3]", confirmed.toString());
        assertFalse(dialog.isAdded());
    }
}
