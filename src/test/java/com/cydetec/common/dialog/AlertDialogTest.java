/*
 * Checks AlertDialog as a fragment dialog. The Builder's title, content pieces and confirm text
 * reach their views, the cancel button keeps its default label, confirm closes the dialog, and an
 * AlertHandler can keep the dialog open on cancel. The show helper attaches a listener that logs
 * into the shared events list, shows the dialog, and drains the main looper so the fragment is
 * added. Config.init runs before any dialog is built.
 */
package com.cydetec.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.cydetec.cadesk.framework.config.Config;
import com.cydetec.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlertDialogTest {

    /**
     * Listener calls from both dialogs in the test, in order, so the last assertion sees the
     * events of both.
     */
    private final List<String> events = new ArrayList<>();

    private AlertDialog show(FragmentActivity activity, AlertDialog dialog) {
        dialog.setOnClickListener(new AlertDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                events.add("confirm");
            }

            @Override
            public void onCancel() {
                events.add("cancel");
            }
        });
        dialog.show(activity.getSupportFragmentManager());
        // Showing commits a fragment transaction; idling the main looper lets it run, so the views
        // exist before the test looks them up.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void showsTitleAndContentAndReportsConfirmAndCancel() {
        final Context app = RuntimeEnvironment.getApplication();
        // The plug-in's start gives the framework its context (SpannableTextView reads sizes there).
        Config.init(new Config.Callback() {
            public boolean isLogEnv() { return false; }
            public Context getPluginApplicationContext() { return app; }
            public String getGitVersion() { return ""; }
            public int getEnvType() { return -1; }
            public String getBuildFlavor() { return ""; }
            public String getPackageChannel() { return ""; }
        });
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AlertDialog dialog = show(activity, new AlertDialog.Builder().title("提示")
                .content(new String[]{"确定删除", "门店A", "？"}).confirm("删除").build());
        assertTrue(dialog.getDialog().isShowing());
        assertEquals("提示", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("确定删除门店A？", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // No cancel text was given, so this is the Builder's default label.
        assertEquals("取消", ((TextView) dialog.findViewById(R.id.tv_cancel)).getText().toString());
        TextView confirm = dialog.findViewById(R.id.tv_confirm);
        assertEquals("删除", confirm.getText().toString());
        confirm.performClick();
        // Idling lets the dismissal run, after which the fragment is no longer added.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());

        // A handler can keep the dialog open on cancel; the listener still hears it.
        AlertDialog kept = show(activity, new AlertDialog.Builder().content("内容").build(new AlertDialog.AlertHandler() {
            @Override
            protected boolean isCancelDismiss() {
                return false;
            }
        }));
        kept.findViewById(R.id.tv_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Still showing after cancel, because isCancelDismiss returns false.
        assertTrue(kept.getDialog().isShowing());
        // One confirm from the first dialog and one cancel from the second, which shows the
        // listener still heard the cancel.
        assertEquals("[confirm, cancel]", events.toString());
    }
}
