/*
 * Abstract base for search-result presenters that show a single list with a load-more footer. init
 * builds the adapter, the divider and the layout manager, and lets subclasses hook in through
 * addHook before the adapter is attached. loadApi here only stores the keyword, for subclasses
 * that override it. The offset counter serves paging in subclasses through increaseOffset,
 * decreaseOffset and getOffset, and reset clears it along with the adapter. The view is held
 * weakly, so getView and getActivity return null once it is gone.
 */
package com.cydetec.cadesk.presenter.impl;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;

import com.cydetec.cadesk.activity.SearchActivity;
import com.cydetec.cadesk.decoration.ItemDecorationProxy;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.model.LoadMoreItemModel;
import com.cydetec.cadesk.presenter.IMainSearchPresenter;
import com.cydetec.cadesk.view.IMainSearchView;
import com.cydetec.recyclerview.adapter.DefaultAdapter;

import java.lang.ref.WeakReference;

public abstract class MainSearchPresenterImpl extends LifeRecyclePresenterImpl
        implements IMainSearchPresenter {

    DefaultAdapter adapter;

    /**
     * 检索关键词
     */
    String key;

    static final int LIMIT = 20;

    long searchId;

    LoadMoreItemModel loadMoreItemModel;

    private WeakReference<IMainSearchView> mView;

    private int offset = 0;

    public MainSearchPresenterImpl(IMainSearchView iView) {
        mView = new WeakReference<>(iView);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        IMainSearchView iView = getView();
        SearchActivity act = getActivity();
        // When the view or activity is gone nothing is built, and adapter stays null.
        if (iView == null || act == null) {
            return;
        }
        loadMoreItemModel = new LoadMoreItemModel();
        iView.addItemDecoration(new ItemDecorationProxy(Color.parseColor("#E5E5E5"), 0,
                UIUtils.getPixel(1.0f)));
        iView.setLayoutManager(new LinearLayoutManager(act));
        adapter = new DefaultAdapter();
        adapter.setLoadMoreModel(loadMoreItemModel);
        // addHook runs after the load-more model is set but before setAdapter, so an override sees
        // a ready adapter that the view has not yet received.
        addHook();
        iView.setAdapter(adapter);
    }

    @Override
    public void loadApi(String key, boolean resetList) {
        this.key = key;
    }

    @Override
    public void loadMore() {
        loadApi(key, true);
    }

    @Override
    public String getKeyWord() {
        return key;
    }

    @Override
    public void reset() {
        // Paging restarts at 0, and all rows leave the adapter.
        offset = 0;
        adapter.removeAll();
    }

    int increaseOffset() {
        // Increments and returns the new value, so the first call after reset returns 1.
        offset = ++offset;
        return offset;
    }

    void decreaseOffset() {
        offset--;
    }

    int getOffset() {
        return offset;
    }

    void addHook() {
    }

    IMainSearchView getView() {
        if (mView == null) {
            return null;
        }
        return mView.get();
    }

    SearchActivity getActivity() {
        IMainSearchView iView = getView();
        if (iView == null) {
            return null;
        }
        return iView.getActivity();
    }
}
