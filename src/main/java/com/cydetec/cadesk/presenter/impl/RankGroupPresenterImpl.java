/*
 * Presenter for a rank group screen that holds its view weakly and passes init through to the base
 * presenter; getActivity returns the view's BaseActivity, or null when the view is gone.
 */
package com.cydetec.cadesk.presenter.impl;

import android.content.Intent;

import com.cydetec.cadesk.framework.activity.BaseActivity;
import com.cydetec.cadesk.presenter.IRankGroupPresenter;
import com.cydetec.cadesk.view.IRankGroupView;

import java.lang.ref.WeakReference;

public class RankGroupPresenterImpl extends LifeRecyclePresenterImpl implements IRankGroupPresenter {

    private WeakReference<IRankGroupView> mView;

    public RankGroupPresenterImpl(IRankGroupView view) {
        this.mView = new WeakReference<>(view);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
    }

    private IRankGroupView getView() {
        return mView == null ? null : mView.get();
    }

    private BaseActivity getActivity() {
        IRankGroupView iView = getView();
        return (iView == null) ? null : iView.getBaseActivity();
    }
}
