/*
 * Covers choosing people with the member search: a legal assignee for a franchisee's member list,
 * an assisting user for a store's performance, and resuming a paused store after it is claimed.
 * Results travel back with the inherited handBack helper, from the search to the screen that
 * opened it, and the tests check rows, toasts and result extras. The rule under test throughout is
 * that at most one legal assignee may be chosen, and people already chosen are not offered again.
 */
package com.cydetec.cadesk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.cydetec.cadesk.Host;
import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.ParticipantList;
import com.cydetec.common.dialog.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Choosing a legal assignee and performance users, and resuming a store's follow-up. */
@RunWith(RobolectricTestRunner.class)
public class MembersScreensTest extends Host {

    /**
     * The offer dialog here is a fragment rather than a plain Dialog, so it is found among the
     * activity's fragments; fails the test if none is there.
     */
    private static AlertDialog dialog(FragmentActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof AlertDialog) return (AlertDialog) f;
        }
        throw new AssertionError("no dialog shown");
    }

    @Test
    public void aLegalAssigneeFoundByNameJoinsTheListOnceOnly() throws Exception {
        // Request code 1, franchisee 501, and no legal assignee chosen yet.
        MemberListActivity list = open(from -> MemberListActivity.startForResult(from, 1, 501L, new ArrayList<ParticipantList.Participant>()));
        list.findViewById(R.id.btn_member_edit).performClick();
        MemberSearchActivity search = next(list);
        search(search, "赵");
        // A legal staff member's row shows the department and the role.
        assertTrue(shown(search).contains("北京法务部 | 法务"));
        tap(search, "赵强", R.id.model_participant_item);
        search.findViewById(R.id.tv_complete).performClick();
        assertTrue(search.isFinishing());
        // The search's result goes to the list screen, as if the list had been returned to.
        handBack(list, search);
        settle();

        assertTrue(shown(list).contains("赵强"));
        list.findViewById(R.id.btn_member_edit).performClick();
        // With one assignee already chosen, the edit button is refused before the search opens.
        assertEquals("法务指派个数不能超过1个", lastToast());
        list.finish();
        // Finishing the list hands the chosen people back under the search's extra key, here the
        // one with usercode 1003.
        List<?> laws = (List<?>) shadowOf(list).getResultIntent().getSerializableExtra(MemberSearchActivity.KEY_ACCOMPANY_EXTRA);
        assertEquals("1003", ((ParticipantList.Participant) laws.get(0)).usercode);
    }

    @Test
    public void withNoLegalStaffOfThatNameOthersAreOfferedOnConfirmingUpToOne() throws Exception {
        // Starts the search with 赵强 (1003) already chosen, so he must not be offered.
        ParticipantList.Participant law = new ParticipantList.Participant();
        law.usercode = "1003";
        law.name = "赵强";
        ArrayList<ParticipantList.Participant> laws = new ArrayList<>();
        laws.add(law);
        MemberSearchActivity search = open(from -> MemberSearchActivity.startForResult(from, 3, 501L, laws));
        search(search, "赵");
        assertFalse(shown(search).contains("赵强"));

        search(search, "李");
        // No legal staff named 李 is found, so the search offers other roles in a dialog.
        AlertDialog offer = dialog(search);
        assertTrue(findText(offer.getDialog().getWindow().getDecorView(), "暂未找到该法务人员,建议选择添加其他岗位人员进行指派") != null);
        offer.findViewById(R.id.tv_confirm).performClick();
        settle();
        // the search's loading cover is lifted off the offered rows
        assertTrue(shown(search).contains("李娜") && !(((ViewGroup) search.findViewById(R.id.fl_container)).getChildAt(1).isShown()));
        tap(search, "李娜", R.id.model_participant_item);
        // Picking 李娜 would make two assignees when at most one is allowed, so the tap is refused.
        assertEquals("法务指派个数不能超过1个", lastToast());
    }

    @Test
    public void assistUsersFoundByNameJoinTheStoresPerformance() throws Exception {
        // The performance screen of store 301.
        StorePerformanceActivity performance = open(from -> StorePerformanceActivity.startForResult(from, 1, "301"));
        // the holder's share, edited before the search, is kept
        ((EditText) performance.findViewById(R.id.form_ratio).findViewById(R.id.et_content)).setText("60");
        performance.findViewById(R.id.tv_add_uer).performClick();
        MemberSearchActivity search = next(performance);
        // the holder is already on it
        search(search, "王");
        // 王磊, the holder, is left out of the results because he is already on the store.
        assertFalse(shown(search).contains("王磊"));
        search(search, "李");
        // Assisting users are picked through a different row type from legal assignees.
        tap(search, "李娜", R.id.model_assist_user_item);
        search.findViewById(R.id.tv_complete).performClick();
        handBack(performance, search);
        settle();

        List<String> texts = shown(performance);
        // The added user appears with the assisting role, next to the holder and the 60 share
        // typed earlier.
        assertTrue(texts.toString(), texts.contains("李娜") && texts.contains("辅跟进人") && texts.contains("王磊") && texts.contains("60"));
    }

    @Test
    public void aClaimedStoreOfAPausedFranchiseeResumesItsFollowUp() throws Exception {
        SearchActivity search = open(from -> SearchActivity.start(from, SearchActivity.TYPE_STORE));
        EditText box = search.findViewById(R.id.et_content);
        box.setText("国贸");
        // Sending from the keyboard is what starts the store search.
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        settle();
        // Claiming the store comes first; the row is then opened to reach its detail.
        tap(search, "认领", R.id.tv_operate);
        tap(search, "北京市朝阳区建国门外大街 1 号", R.id.ll_container);
        StoreDetailActivity detail = next(search);
        assertTrue(shown(detail).contains("加盟状态: 暂停跟进"));

        more(detail, "恢复跟进");
        List<String> texts = shown(detail);
        assertTrue(texts.toString(), texts.contains("加盟状态: 跟进中"));
        // After resuming, the more menu is opened again, and it no longer offers resume.
        withText(detail.getWindow().getDecorView(), "更多").get(0).performClick();
        settle();
        assertTrue(withText(lastDialog(detail), "恢复跟进").isEmpty());
    }
}
