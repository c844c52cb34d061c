/*
 * Shows the done list of to-do items by plugging a DonePresenterImpl into the shared to-do
 * fragment base. The first load happens in onLazyLoad, which records an exposure event, builds and
 * initializes a presenter, shows progress and requests data. It then clears isFirstLoad, so later
 * resumes and OK activity results reload the list without repeating that setup.
 */
package com.cydetec.cadesk.fragment;

import android.app.Activity;
import android.content.Intent;

import com.cydetec.cadesk.points.Digs;
import com.cydetec.cadesk.presenter.IBaseTodoPresenter;
import com.cydetec.cadesk.presenter.impl.DonePresenterImpl;
import com.cydetec.cadesk.view.IDoneView;

public class DoneFragment extends BaseTodoFragment implements IDoneView{

    /**
     * Stays true until onLazyLoad has built and initialized the presenter, so onResume and
     * onActivityResult skip reloading before then.
     */
    private boolean isFirstLoad = true;

    @Override
    protected IBaseTodoPresenter createPresenter() {
        return new DonePresenterImpl(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!isFirstLoad){
            showProgress();
            presenter.loadApi(false);
        }
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        Digs.trackExposure("20487", "dbss","待办事项","dbss_done_list","待办事项_已办事项列表");
        // A new presenter is created and init is run on it before the first loadApi call.
        presenter = new DonePresenterImpl(this);
        presenter.init();
        showProgress();
        presenter.loadApi(false);
        isFirstLoad = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result triggers a reload; a cancelled return keeps the current list.
        if (resultCode == Activity.RESULT_OK && !isFirstLoad) {
            showProgress();
            presenter.loadApi(false);
        }
    }
}
