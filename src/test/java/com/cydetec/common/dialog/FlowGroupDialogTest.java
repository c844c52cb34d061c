/*
 * Checks FlowGroupDialog in multi-choice mode, wired as its callers wire it. It shows three reason
 * chips and a text field that is enabled only while the third chip, "其他", is picked. Confirm
 * reports the picked models and then the text. The multi-select listener turns the edit focus on
 * or off from the reported indexes. The FlowGroupHandler keeps the dialog open after confirm, so
 * two confirms can run on the same dialog.
 */
package com.cydetec.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.common.R;
import com.cydetec.common.adapter.FlowGroupAdapter;
import com.cydetec.common.widget.FlowLayoutGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FlowGroupDialogTest {

    /**
     * As the callers use it: several reasons may be picked, and the free text counts only while
     * "其他" is among them.
     */
    @Test
    public void multiChoiceReportsPickedModelsAndTextOnlyWhileOtherIsPicked() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FlowGroupAdapter adapter = new FlowGroupAdapter();
        for (String reason : new String[]{"价格", "位置", "其他"}) {
            // Each chip wraps a Value whose title is read back in onConfirm.
            adapter.addModel(new FlowGroupDialog.Model<>(new Value<>(reason, reason)));
        }
        // checkMode 1 allows several chips, and isEditFocus(false) leaves the field disabled at
        // first even though the text "旧备注" is set.
        final FlowGroupDialog dialog = new FlowGroupDialog.Builder().checkMode(1).title("原因")
                .isNeedEdit(true).isEditFocus(false).edit("旧备注").adapter(adapter)
                .build(new FlowGroupDialog.FlowGroupHandler() {
                    @Override
                    protected boolean isConfirmDismiss() {
                        return false;
                    }
                });
        dialog.setMultiSelectListener(new FlowLayoutGroup.OnMultiSelectListener() {
            @Override
            public void onSelect(List<Integer> indexes) {
                // Index 2 is "其他", so after each click the field follows whether that chip is
                // among the picked indexes.
                dialog.setEditFocus(indexes.contains(2));
            }
        });
        final List<String> confirmed = new ArrayList<>();
        dialog.setOnClickListener(new FlowGroupDialog.OnClickListener() {
            @Override
            public void onConfirm(List<FlowGroupAdapter.Model> models, String editText) {
                for (FlowGroupAdapter.Model model : models) {
                    confirmed.add(((FlowGroupDialog.Model<?>) model).getValue().getTitle());
                }
                // String.valueOf would show a null text as "null"; the text always comes last,
                // after the titles.
                confirmed.add(String.valueOf(editText));
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("原因", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        ViewGroup chips = dialog.findViewById(R.id.flow_layout);
        assertEquals("位置", ((TextView) chips.getChildAt(1)).getText().toString());
        EditText et = dialog.findViewById(R.id.et_content);
        assertFalse(et.isEnabled());

        chips.getChildAt(0).performClick();
        chips.getChildAt(2).performClick();
        // Picking "其他" enabled the field through the multi-select listener.
        assertTrue(et.isEnabled());
        assertTrue(chips.getChildAt(2).isSelected());
        et.setText("装修");
        dialog.findViewById(R.id.tv_confirm).performClick();
        // Models arrive in chip order, followed by the text.
        assertEquals("[价格, 其他, 装修]", confirmed.toString());

        confirmed.clear();
        chips.getChildAt(2).performClick();
        // Unpicking "其他" disables the field again.
        assertFalse(et.isEnabled());
        chips.getChildAt(1).performClick();
        dialog.findViewById(R.id.tv_confirm).performClick();
        // With "其他" unpicked, the typed "装修" is not reported and the text comes through empty.
        assertEquals("[价格, 位置, ]", confirmed.toString());
    }
}
