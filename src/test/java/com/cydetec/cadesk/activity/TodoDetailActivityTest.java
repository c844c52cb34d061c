package com.cydetec.cadesk.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** To-do and done items, each tab its own list. */
@RunWith(RobolectricTestRunner.class)
public class TodoDetailActivityTest extends ScreenTestSupport {

    @Test
    public void theTabsListTheToDoAndTheDoneItems() throws Exception {
        // the route lianjiaalliance://franchisee/todolist names the activity
        TodoDetailActivity screen = open(from -> from.startActivity(new Intent(from, TodoDetailActivity.class)));
        List<String> texts = shown(screen);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("待办事项", "已办事项", "中关村店待创建门店资料", "去创建", "国贸店待指派运营人")));
        assertFalse(texts.contains("望京店已完成开业验收"));

        screen.setCurrentItem(1);
        settle();
        texts = shown(screen);
        assertTrue(texts.toString(), texts.contains("望京店已完成开业验收"));
    }
}
