/*
 * Checks FlowLayoutGroup. In single mode it moves one selection between adapter models and their
 * views and names the picked model; in multi mode it toggles and reports the picked indexes.
 * Adding a model to a bound adapter appends one view without rebuilding the others. Children that
 * do not fit the width wrap onto a new row with the configured margins. The adapter helper fills a
 * FlowGroupAdapter with plain ModelWrapper entries.
 */
package com.cydetec.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.common.adapter.FlowGroupAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FlowLayoutGroupTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private FlowGroupAdapter adapter(int count) {
        FlowGroupAdapter adapter = new FlowGroupAdapter();
        for (int i = 0; i < count; i++) {
            adapter.addModel(new FlowGroupAdapter.ModelWrapper());
        }
        return adapter;
    }

    @Test
    public void singleModeMovesTheSelectionAndShowsIt() {
        FlowLayoutGroup group = new FlowLayoutGroup(context);
        FlowGroupAdapter adapter = adapter(3);
        // Selected before binding, so setAdapter must already show it on the first child.
        adapter.getModel(0).setSelected(true);
        final List<FlowGroupAdapter.Model> picked = new ArrayList<>();
        group.setSingleSelectListener(new FlowLayoutGroup.OnSingleSelectListener() {
            @Override
            public void onSelect(FlowGroupAdapter.Model model) {
                picked.add(model);
            }
        });
        group.setAdapter(adapter);
        assertTrue(group.getChildAt(0).isSelected());

        // Clicking another child clears the old selection and sets the new one, both in the models
        // and on the views.
        group.getChildAt(2).performClick();
        assertFalse(adapter.getModel(0).isSelected());
        assertFalse(group.getChildAt(0).isSelected());
        assertTrue(adapter.getModel(2).isSelected());
        assertTrue(group.getChildAt(2).isSelected());
        assertSame(adapter.getModel(2), picked.get(0));
    }

    @Test
    public void multiModeTogglesAndReportsSelectedIndexes() {
        FlowLayoutGroup group = new FlowLayoutGroup(context);
        // Mode 1 is multi choice, which the multi-select listener relies on.
        group.setCheckMode(1);
        final List<List<Integer>> reported = new ArrayList<>();
        group.setMultiSelectListener(new FlowLayoutGroup.OnMultiSelectListener() {
            @Override
            public void onSelect(List<Integer> indexes) {
                reported.add(indexes);
            }
        });
        FlowGroupAdapter adapter = adapter(3);
        group.setAdapter(adapter);
        group.getChildAt(0).performClick();
        group.getChildAt(2).performClick();
        group.getChildAt(0).performClick();
        // Each click reports the whole set of picked indexes, so after 0, 2 and then 0 again only
        // 2 is left.
        assertEquals("[[0], [0, 2], [2]]", reported.toString());
        assertFalse(group.getChildAt(0).isSelected());
        assertTrue(group.getChildAt(2).isSelected());
    }

    @Test
    public void addingAModelKeepsTheShownViewsAndAddsOne() {
        FlowLayoutGroup group = new FlowLayoutGroup(context);
        FlowGroupAdapter adapter = adapter(2);
        group.setAdapter(adapter);
        View first = group.getChildAt(0);
        adapter.addModel(new FlowGroupAdapter.ModelWrapper());
        assertEquals(3, group.getChildCount());
        // The first view is the same object, so it was kept rather than created again.
        assertSame(first, group.getChildAt(0));
    }

    @Test
    public void itemsWrapToANewRowWhenTheWidthRunsOut() {
        FlowLayoutGroup group = new FlowLayoutGroup(context);
        // A gap of 10 between children in a row and 5 between rows.
        group.setChildLeftRightMargin(10);
        group.setChildTopBottomMargin(5);
        for (int i = 0; i < 3; i++) {
            group.addView(new View(context), new ViewGroup.LayoutParams(60, 30));
        }
        group.measure(View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        group.layout(0, 0, 150, group.getMeasuredHeight());

        // A width of 150 fits two 60-wide children with a gap of 10 (60 + 10 + 60 = 130) but not a
        // third (130 + 10 + 60 = 200), so the third wraps; the height is 30 + 5 + 30 = 65.
        assertEquals(65, group.getMeasuredHeight());
        // The second child starts after the first plus the gap: 60 + 10 = 70.
        assertEquals(70, group.getChildAt(1).getLeft());
        assertEquals(0, group.getChildAt(1).getTop());
        assertEquals(0, group.getChildAt(2).getLeft());
        // The wrapped child starts at the left edge one row down: 30 + 5 = 35.
        assertEquals(35, group.getChildAt(2).getTop());
    }
}
