/*
 * Writes a follow-up for franchisee 501. The form opens with the server's default way and theme
 * and today's date, and it refuses to commit while the content is empty. The theme dialog can add
 * a store row whose click starts the store list; that list's result comes back with an empty
 * intent, and the commit still succeeds, closing the form with RESULT_OK.
 */
package com.cydetec.cadesk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cydetec.cadesk.Host;
import com.cydetec.cadesk.R;
import com.cydetec.cadesk.widget.LimitEditTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class FollowActivityTest extends Host {

    @Test
    public void writesAFollowUpWithTheServerDefaultsOnceItHasContent() throws Exception {
        FollowActivity follow = open(h -> FollowActivity.startForResult(h, 1, 501L));
        awaitText(follow, "电话");
        awaitText(follow, "日常沟通");
        // The date row defaults to today in the yyyy-MM-dd form that LocalDate.toString prints.
        awaitText(follow, LocalDate.now().toString());
        View commit = follow.findViewById(R.id.tv_commit);

        commit.performClick();
        // The empty-content check runs before anything is posted, so the toast is already there
        // without settling.
        assertEquals("跟进内容不能为空！", ShadowToast.getTextOfLatestToast());

        // the theme row opens its options, and 获取门店信息 adds the store row, which opens the store list
        follow.findViewById(R.id.form_follow_theme).findViewById(R.id.et_content).performClick();
        settle();
        withText(lastDialog(follow), "获取门店信息").get(0).performClick();
        lastDialog(follow).findViewById(com.cydetec.common.R.id.tv_confirm).performClick();
        follow.findViewById(R.id.form_edit_store_message).findViewById(R.id.et_content).performClick();
        // The store row's click starts the store list; the test answers it itself with an empty OK
        // result.
        Intent stores = shadowOf(follow).getNextStartedActivity();
        assertEquals(StoreAssociateListActivity.class.getName(), stores.getComponent().getClassName());
        shadowOf(follow).receiveResult(stores, Activity.RESULT_OK, new Intent());

        ((LimitEditTextView) follow.findViewById(R.id.lim_et_content)).setContent("确认了第三家门店的选址。");
        commit.performClick();
        // The commit's request finishes after the click returns, so await polls until the form is
        // finishing.
        await(() -> follow.isFinishing());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(follow.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(follow).getResultCode());
    }
}
