/*
 * Base presenter for a paged record list. init attaches a DefaultAdapter and a vertical
 * LinearLayoutManager to the view. loadMore either asks loadApi for the next page or tells the
 * adapter that no more pages exist. hasMore and pageIndex are never changed in this class, and
 * limit gives a page size of 20.
 */
package com.cydetec.cadesk.presenter.impl;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;

import com.cydetec.cadesk.activity.RecordListActivity;
import com.cydetec.cadesk.model.LoadMoreItemModel;
import com.cydetec.cadesk.presenter.IRecordPresenter;
import com.cydetec.cadesk.view.IRecordView;
import com.cydetec.recyclerview.adapter.DefaultAdapter;

import java.lang.ref.WeakReference;

public abstract class BaseRecordPresenterImpl extends LifeRecyclePresenterImpl implements IRecordPresenter {

  /**
   * Pages count from 1.
   */
  int pageIndex = 1;

  private WeakReference<IRecordView> mView;

  boolean hasMore;
  protected DefaultAdapter mAdapter;
  LoadMoreItemModel mLoadMoreItemModel;

  public BaseRecordPresenterImpl(IRecordView view) {
    mView = new WeakReference<>(view);
  }


  @Override
  public void init(Intent intent) {
    RecordListActivity activity = getActivity();
    IRecordView iView = getView(IRecordView.class);
    // Without both activity and view, the adapter is never created.
    if (activity == null || iView == null) {
      return;
    }
    mAdapter = new DefaultAdapter();
    iView.setAdapter(mAdapter);
    iView.setLayoutManager(new LinearLayoutManager(activity));
  }


  <V extends IRecordView> V getView(Class cls) {
    if (mView == null) {
      return null;
    }
    if (!cls.isInstance(mView.get())) {
      return null;
    }
    return (V) mView.get();
  }

  @Override
  public void loadMore() {
    if (hasMore) {
      // The load-more footer model is created and registered only on the first request that has
      // more data; later calls reuse it and go straight to loadApi.
      if (mLoadMoreItemModel == null) {
        mLoadMoreItemModel = new LoadMoreItemModel();
        mAdapter.setLoadMoreModel(mLoadMoreItemModel);
        mAdapter.setHasMore(true);
      }
      loadApi(true);
    } else {
      mAdapter.setHasMore(false);
    }
  }

  RecordListActivity getActivity() {
    IRecordView iView = getView(IRecordView.class);
    if (iView == null) {
      return null;
    }
    return iView.getActivity();
  }


  int limit() {
    return 20;
  }

  @Override
  public void loadApi(boolean loadMore) {

  }

  @Override
  public void menuItemClick() {

  }
}
