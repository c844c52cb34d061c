package com.cydetec.cadesk.model;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.helper.WeightModelHelper;
import com.cydetec.recyclerview.LoadMoreRecyclerView;
import com.cydetec.recyclerview.adapter.DefaultAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** WeightModelHelper as the screens use it: models shown by a RecyclerView in weight order. */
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

    @Test
    public void weightModelHelperKeepsWeightOrderAndOneRowPerWeight() {
        WeightModelHelper helper = new WeightModelHelper(adapter);
        helper.addModel(new EmptyDataModel(3, "c", ""));
        helper.addModel(new EmptyDataModel(1, "a1", ""));
        adapter.addModel(new RelateCreateModel("other"));
        helper.addModel(new EmptyDataModel(Integer.MAX_VALUE, "last", ""));
        helper.addModel(new EmptyDataModel(2, "b", ""));
        helper.addModel(new EmptyDataModel(1, "a2", ""));
        assertEquals(Arrays.asList("a2", "b", "c", null, "last"), shown(R.id.tv_title));
    }
}
