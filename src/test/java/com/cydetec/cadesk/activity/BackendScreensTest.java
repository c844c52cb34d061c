package com.cydetec.cadesk.activity;

import static com.cydetec.cadesk.activity.ScreenOpener.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.backend.BackendServer;
import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.ParticipantList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The G–R screens that load from the backend stand-in, opened as their callers open them. */
@RunWith(RobolectricTestRunner.class)
public class BackendScreensTest {

    private BackendServer server;

    @Before
    public void start() throws IOException {
        server = BackendServer.start();
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("cadesk.baseUrl");
    }

    static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    static void assertShows(Activity activity, String text) {
        List<String> shown = texts(activity);
        for (String s : shown) {
            if (s.contains(text)) {
                return;
            }
        }
        throw new AssertionError("\"" + text + "\" not shown in " + shown);
    }

    @Test
    public void expansionHomeOpensOnTheStoreList() {
        MainTabActivity screen = open(MainTabActivity.class, from -> from.startActivity(new android.content.Intent(from, MainTabActivity.class)));
        assertShows(screen, "北京市朝阳区望京街 9 号");
        assertShows(screen, "北京市朝阳区酒仙桥路 4 号");
    }

    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> shown = new ArrayList<>();
            collect(list.getChildAt(i), shown);
            if (shown.toString().contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows \"" + text + "\"");
    }

    @Test
    public void relatingAStoreLinksOnlyAFreeStoreAndEndsTheScreen() {
        RelateActivity screen = open(RelateActivity.class,
                from -> RelateActivity.startForResult(from, 5, 501, RelateActivity.TYPE_STORE));
        assertShows(screen, "三里屯店");
        assertFalse(texts(screen).toString().contains("望京店"));
        row((RecyclerView) screen.findViewById(R.id.recycler_view), "三里屯店").performClick();
        ScreenOpener.settle();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());

        RelateActivity again = open(RelateActivity.class,
                from -> RelateActivity.startForResult(from, 5, 502, RelateActivity.TYPE_STORE));
        assertShows(again, "中关村店");
        assertFalse(texts(again).toString().contains("三里屯店"));
    }

    @Test
    public void pauseContractShowsTheStoresFranchiseeAndItsStores() {
        PauseContractActivity screen = open(PauseContractActivity.class,
                from -> PauseContractActivity.startForResult(from, 1, 302, 2));
        assertShows(screen, "加盟商ID：501");
        assertShows(screen, "北京市朝阳区望京街 9 号");
        assertShows(screen, "北京市朝阳区酒仙桥路 4 号");
    }

    @Test
    public void accompanySearchFindsColleaguesNotYetChosenAndReturnsThePicked() {
        ParticipantList.Participant chosen = new ParticipantList.Participant();
        chosen.participantId = "1003";
        chosen.usercode = "1003";
        chosen.name = "赵强";
        final ArrayList<ParticipantList.Participant> already = new ArrayList<>(Collections.singletonList(chosen));
        MemberSearchActivity screen = open(MemberSearchActivity.class, from -> MemberSearchActivity.startForResult(from, 4, already));
        EditText search = screen.findViewById(R.id.et_search);

        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ScreenOpener.settle();
        assertEquals("检索词不能为空", ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.cydetec.ui.R.id.tv_toast)).getText().toString());

        search.setText("强");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ScreenOpener.settle();
        assertFalse(texts(screen).toString().contains("赵强"));

        search.setText("李");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ScreenOpener.settle();
        row((RecyclerView) screen.findViewById(R.id.recycler_view), "李娜").findViewById(R.id.model_participant_item).performClick();
        screen.findViewById(R.id.tv_complete).performClick();
        assertTrue(screen.isFinishing());
        List<ParticipantList.Participant> picked = (List<ParticipantList.Participant>)
                Shadows.shadowOf(screen).getResultIntent().getSerializableExtra(MemberSearchActivity.KEY_ACCOMPANY_EXTRA);
        assertEquals(1, picked.size());
        assertEquals("1002", picked.get(0).usercode);
    }

    @Test
    public void followRecordsListTheFranchiseesFollowUps() {
        RecordListActivity screen = open(RecordListActivity.class,
                from -> RecordListActivity.startForResult(from, 1, 501, RecordListActivity.TYPE_FOLLOW));
        assertShows(screen, "确认第二家门店选址在酒仙桥。");
        assertShows(screen, "门店开业准备顺利，约定下周验收。");
    }
}
