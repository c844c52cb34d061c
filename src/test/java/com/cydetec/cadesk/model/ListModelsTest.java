package com.cydetec.cadesk.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.ParticipantList;
import com.cydetec.cadesk.helper.WeightModelHelper;
import com.cydetec.recyclerview.LoadMoreRecyclerView;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The list library as the screens use it: models shown by a RecyclerView, hooks, load-more. */
@RunWith(RobolectricTestRunner.class)
public class ListModelsTest {

    private LoadMoreRecyclerView recyclerView;
    private DefaultAdapter adapter;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        recyclerView = new LoadMoreRecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(null); // rows leave at once, not after a fade
        adapter = new DefaultAdapter();
        recyclerView.setAdapter(adapter);
        activity.setContentView(recyclerView);
    }

    private void layout() {
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);
    }

    private List<String> shown(int id) {
        layout();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            TextView tv = (TextView) recyclerView.getChildAt(i).findViewById(id);
            texts.add(tv == null ? null : tv.getText().toString());
        }
        return texts;
    }

    private static List<OrdinaryAdapter.AbstractModel> rows(String... descs) {
        List<OrdinaryAdapter.AbstractModel> models = new ArrayList<>();
        for (String desc : descs) {
            models.add(new RelateCreateModel(desc));
        }
        return models;
    }

    @Test
    public void modelOperationsShowInTheList() {
        adapter.addModels(rows("a", "b", "c"));
        assertEquals(Arrays.asList("a", "b", "c"), shown(R.id.tv_search_create));

        List<OrdinaryAdapter.AbstractModel> fresh = rows("b", "x");
        adapter.replace(fresh);
        assertEquals(Arrays.asList("b", "x"), shown(R.id.tv_search_create));
        assertSame(fresh.get(1), adapter.getModels().get(1));

        OrdinaryAdapter.AbstractModel anchor = adapter.getModels().get(1);
        adapter.insertBefore(new RelateCreateModel("one"), anchor);
        adapter.insertBefore(rows("two", "three"), anchor);
        assertEquals(Arrays.asList("b", "one", "two", "three", "x"), shown(R.id.tv_search_create));

        adapter.remove(adapter.getModels().get(2));
        assertEquals(Arrays.asList("b", "one", "three", "x"), shown(R.id.tv_search_create));

        BaiduPoiMoreModel more = new BaiduPoiMoreModel("查看全部");
        adapter.addModel(more);
        layout();
        more.setTip("全部20条");
        assertEquals("查看全部", shown(R.id.tv_check_more).get(4));
        adapter.notifyModelChanged(more);
        assertEquals("全部20条", shown(R.id.tv_check_more).get(4));

        adapter.removeAll();
        assertEquals(0, shown(R.id.tv_search_create).size());
    }

    @Test
    public void payloadBindRefreshesOnlyTheSelectIcon() {
        ParticipantList.Participant zhang = new ParticipantList.Participant();
        zhang.name = "张三";
        ParticipantModel model = new ParticipantModel(zhang, false, false, false);
        adapter.addModel(model);
        layout();
        View row = recyclerView.getChildAt(0);
        assertEquals(View.GONE, row.findViewById(R.id.iv_participant_status).getVisibility());

        ParticipantList.Participant li = new ParticipantList.Participant();
        li.name = "李四";
        model.setParticipant(li);
        model.setSelectedMode(true);
        adapter.notifyItemChanged(0, Arrays.asList(true));
        layout();
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_participant_status).getVisibility());
        assertEquals("a payload bind leaves the texts", "张三", shown(R.id.tv_participant_name).get(0));

        adapter.notifyModelChanged(model);
        assertEquals("李四", shown(R.id.tv_participant_name).get(0));
    }

    @Test
    public void clickHookGetsThePositionAndModelOfTheClickedRow() {
        final List<Object[]> clicks = new ArrayList<>();
        adapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
            @Override
            public void onClick(View v, OrdinaryAdapter.ViewHolderWrapper holder, int position, OrdinaryAdapter.AbstractModel model) {
                clicks.add(new Object[]{v.getId(), position, model});
            }

            @Override
            public List<? extends View> onBindArrays(OrdinaryAdapter.ViewHolderWrapper holder) {
                return Arrays.asList(holder.findViewById(R.id.tv_search_create), holder.findViewById(R.id.tv_check_more));
            }
        });
        adapter.addModels(rows("a", "b", "c"));
        layout();
        adapter.remove(adapter.getModels().get(0));
        // before the next layout the row of "c" is still the third child, but now at position 1
        recyclerView.getChildAt(2).findViewById(R.id.tv_search_create).performClick();
        layout();
        recyclerView.getChildAt(0).performClick();

        assertEquals(1, clicks.size());
        assertEquals(R.id.tv_search_create, clicks.get(0)[0]);
        assertEquals(1, clicks.get(0)[1]);
        assertSame(adapter.getModels().get(1), clicks.get(0)[2]);
    }

    @Test
    public void loadMoreAsksOnlyWhileMoreIsSaidToCome() {
        final int[] asked = {0};
        recyclerView.setNeedLoadMore(true);
        recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                asked[0]++;
            }
        });
        List<OrdinaryAdapter.AbstractModel> page = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            page.add(new RelateCreateModel("row " + i));
        }
        adapter.replace(page);
        layout();
        recyclerView.scrollBy(0, 100000);
        assertEquals("no more said to come", 0, asked[0]);

        LoadMoreItemModel footer = new LoadMoreItemModel();
        adapter.setLoadMoreModel(footer);
        adapter.setHasMore(true);
        assertSame(footer, adapter.getModels().get(30));
        recyclerView.scrollBy(0, -100000);
        layout();
        assertEquals("end not shown yet", 0, asked[0]);
        recyclerView.loadMoreFailed(); // the footer is off screen: it shows the state when bound
        recyclerView.scrollBy(0, 100000);
        recyclerView.scrollBy(0, 10);
        assertEquals(1, asked[0]);
        assertEquals("加载更多失败", footerText());

        recyclerView.loadMoreStart();
        assertEquals("正在加载...", footerText());
        recyclerView.scrollBy(0, -10);
        recyclerView.scrollBy(0, 10);
        assertEquals("asked once while loading", 1, asked[0]);

        recyclerView.loadMoreFailed();
        assertEquals("加载更多失败", footerText());
        recyclerView.scrollBy(0, -10);
        recyclerView.scrollBy(0, 10);
        assertEquals("asked again after a failure", 2, asked[0]);

        recyclerView.loadMoreStart();
        adapter.insertBefore(new RelateCreateModel("row 30"), footer);
        recyclerView.loadMoreComplete();
        recyclerView.scrollBy(0, 100000);
        assertEquals(3, asked[0]);

        recyclerView.loadMoreFinish();
        assertEquals("没有更多了~", footerText());
        recyclerView.scrollBy(0, -10);
        recyclerView.scrollBy(0, 10);
        assertEquals("finished: asks no more", 3, asked[0]);

        adapter.setHasMore(false);
        assertFalse(adapter.contains(footer));
        adapter.addModel(new RelateCreateModel("创建门店"));
        recyclerView.scrollBy(0, 100000);
        assertEquals(3, asked[0]);
    }

    private String footerText() {
        layout();
        View last = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
        TextView tv = (TextView) last.findViewById(R.id.tv_load_more);
        assertNotNull(tv);
        return tv.getText().toString();
    }

    @Test
    public void weightModelHelperKeepsWeightOrder() {
        WeightModelHelper helper = new WeightModelHelper(adapter);
        helper.addModel(new EmptyDataModel(3, "c", ""));
        helper.addModel(new EmptyDataModel(1, "a1", ""));
        adapter.addModel(new RelateCreateModel("other"));
        helper.addModel(new EmptyDataModel(Integer.MAX_VALUE, "last", ""));
        helper.addModel(new EmptyDataModel(2, "b", ""));
        helper.addModel(new EmptyDataModel(1, "a2", ""));
        assertEquals(Arrays.asList("a1", "a2", "b", "c", null, "last"), shown(R.id.tv_title));
    }
}
