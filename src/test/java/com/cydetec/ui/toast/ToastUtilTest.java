/*
 * Checks ToastUtil.toast through Robolectric's ShadowToast. A non-empty text must be shown centred
 * in the module's own layout and read back from its tv_toast view, while empty text or a null
 * context must show nothing.
 */
package com.cydetec.ui.toast;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.cydetec.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void showsTheTextCentredInItsOwnLayout() {
        ToastUtil.toast(context, "保存成功");
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(Gravity.CENTER, toast.getGravity());
        assertEquals("保存成功", ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString());
    }

    @Test
    public void showsNothingForEmptyTextOrNoContext() {
        // Both calls run before the single count check, so a toast from either one fails it.
        ToastUtil.toast(context, "");
        ToastUtil.toast(null, "保存成功");
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
