package com.cydetec.cadesk.fragment;

import android.app.Activity;
import android.content.Intent;

import com.cydetec.cadesk.points.Digs;
import com.cydetec.cadesk.presenter.IBaseTodoPresenter;
import com.cydetec.cadesk.presenter.impl.TodoPresenterImpl;
import com.cydetec.cadesk.view.ITodoView;

/**
 * 待办事项
 */

public class TodoFragment extends BaseTodoFragment implements ITodoView {
    @Override
    protected IBaseTodoPresenter createPresenter() {
        return new TodoPresenterImpl(this);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        Digs.trackExposure("20487", "dbss", "待办事项", "dbss_todo_list", "待办事项_待办事项列表");

        presenter = new TodoPresenterImpl(this);
        presenter.init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume refreshes the list after returning from another screen.
        showProgress();
        presenter.loadApi(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }
}
