/*
 * Checks EditDialog. The Builder's title and starting text reach their views, a length filter cuts
 * typed input and drives the count label, confirm passes the text to the listener and closes,
 * cancel closes, and an empty confirm passes null. It also checks that recreating the screen
 * leaves no dialog, and that maxValue limits a decimal amount. The show helper sets a listener
 * that logs into events, shows the dialog in the activity field's current value, and idles the
 * main looper so the views are in place. The recreation test replaces activity before calling
 * show, so the dialog lands in the screen that is recreated.
 */
package com.cydetec.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.common.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditDialogTest {

    private FragmentActivity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // A fresh, fully set-up activity for each test; show uses whatever this field holds when
        // it is called.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private EditDialog show(EditDialog dialog) {
        dialog.setOnClickListener(new EditDialog.OnClickListener() {
            @Override
            public void onConfirm(String newEdit) {
                events.add("confirm:" + newEdit);
            }

            @Override
            public void onCancel() {
                events.add("cancel");
            }
        });
        dialog.show(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void showsItsLayoutCountsInputAndReportsConfirm() {
        EditDialog dialog = show(new EditDialog.Builder().title("备注").edit("abc")
                .enableLimit(true).lengthFilter(5).build());
        assertTrue(dialog.getDialog().isShowing());
        assertEquals("备注", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        EditText et = dialog.findViewById(R.id.et_content);
        TextView limit = dialog.findViewById(R.id.tv_limit);
        assertEquals("abc", et.getText().toString());
        // The label reads typed length over the limit: 3 of 5 characters.
        assertEquals("3/5", limit.getText().toString());

        // Appending four characters to three would make seven; the filter keeps the first five,
        // "abcde", and the label reaches 5/5.
        et.append("defg");
        assertEquals("abcde", et.getText().toString());
        assertEquals("5/5", limit.getText().toString());

        dialog.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[confirm:abcde]", events.toString());
        assertFalse(dialog.isAdded());
    }

    @Test
    public void cancelReportsAndEmptyConfirmGivesNull() {
        // A Builder with no settings: no title, text, limit or cap.
        EditDialog dialog = show(new EditDialog.Builder().build());
        dialog.findViewById(R.id.tv_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());

        EditDialog second = show(new EditDialog.Builder().build());
        // Without enableLimit the count label is hidden.
        assertEquals(View.GONE, second.findViewById(R.id.tv_limit).getVisibility());
        // There is no idle after this click, so only the listener call is checked, not the close;
        // the empty text arrives as null.
        second.findViewById(R.id.tv_confirm).performClick();
        assertEquals("[cancel, confirm:null]", events.toString());
    }

    @Test
    public void aDialogShownWhileItsScreenIsRecreatedClosesInsteadOfCrashing() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = screen.get();
        show(new EditDialog.Builder().title("备注").build());
        // As on rotation, the system restores the dialog without what its Builder gave.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // No fragments survive recreation: the restored dialog closed itself instead of staying on
        // screen without its Builder's settings.
        assertTrue(screen.get().getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void maxValueKeepsAmountsBelowItWithTwoDecimals() {
        EditDialog dialog = show(new EditDialog.Builder().maxValue(100f)
                .keyType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL).build());
        EditText et = dialog.findViewById(R.id.et_content);
        // Typing 9, 9, ., 9, 9, 9: the third decimal digit is refused, leaving two decimals,
        // 99.99.
        for (String typed : new String[]{"9", "9", ".", "9", "9", "9"}) {
            et.append(typed);
        }
        assertEquals("99.99", et.getText().toString());
        // Deleting the point would leave 9999, above the cap, so the point stays.
        et.getText().delete(2, 3);
        assertEquals("99.99", et.getText().toString());

        et.setText("");
        // Typing 1, 0, 0 would give 100, which is not below the cap of 100, so the last 0 is
        // refused and 10 remains.
        for (String typed : new String[]{"1", "0", "0"}) {
            et.append(typed);
        }
        assertEquals("10", et.getText().toString());

        et.setText("");
        // Of the keys . 0 0 . 5 ., only one 0, one point and the 5 survive, because a repeated
        // leading zero and a second point are refused, which gives 0.5.
        for (String typed : new String[]{".", "0", "0", ".", "5", "."}) {
            et.append(typed);
        }
        assertEquals("0.5", et.getText().toString());
    }
}
