/*
 * Hosts a two-tab pager of to-do and done fragments, with its tab layout placed in the centre of
 * the toolbar. It is started for a result, and when any activity it launched returns RESULT_OK it
 * sets its own result to RESULT_OK, which passes that success back to whoever started it.
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.drawable.LineStripDrawable;
import com.cydetec.cadesk.fragment.DoneFragment;
import com.cydetec.cadesk.fragment.TodoFragment;
import com.cydetec.cadesk.framework.activity.BaseTabActivity;
import com.cydetec.cadesk.framework.drawable.BaseStripDrawable;

import java.util.ArrayList;
import java.util.List;

public class TodoDetailActivity extends BaseTabActivity {

    /**
     * Started for a result so the caller is told through RESULT_OK when a child activity reported
     * success.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, TodoDetailActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected List<TabInfo> getTabs() {
        List<TabInfo> tabInfoList = new ArrayList<>();
        // Tab order follows list order: the to-do tab first, the done tab second.
        tabInfoList.add(new TabInfo(TodoFragment.class, "待办事项"));
        tabInfoList.add(new TabInfo(DoneFragment.class, "已办事项"));
        return tabInfoList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other result codes leave this activity's own result unchanged.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
        }
    }

    @Override
    protected void setContentViewAfter() {
        super.setContentViewAfter();
        View view = View.inflate(this, R.layout.tool_bar_tablayout, null);
        // Puts the inflated tab layout into the toolbar's centre slot.
        getToolbar().addCenterView(view);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.act_scroll_viewpager_layout;
    }

    @Override
    protected BaseStripDrawable stripDrawable() {
        return new LineStripDrawable(getTabStripView());
    }

    @Override
    protected boolean enableScroll() {
        return false;
    }

    @Override
    protected boolean enableSwipeBackActivity() {
        return true;
    }
}
