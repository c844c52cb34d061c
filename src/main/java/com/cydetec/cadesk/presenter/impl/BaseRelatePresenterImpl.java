/*
 * Base presenter for a searchable relate list with a create action. init reads the target id from
 * the intent and builds an adapter whose click hook binds both the row and its create button. It
 * also turns load-more on from the start. loadApi remembers the search key so onLoadMore can
 * repeat the same search without clearing. offset tracks paging until reset empties the adapter
 * and returns it to zero.
 */
package com.cydetec.cadesk.presenter.impl;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.activity.RelateActivity;
import com.cydetec.cadesk.model.LoadMoreItemModel;
import com.cydetec.cadesk.presenter.IRelatePresenter;
import com.cydetec.cadesk.view.IRelateView;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

public abstract class BaseRelatePresenterImpl extends LifeRecyclePresenterImpl implements IRelatePresenter {

  static final int LIMIT = 20;
  protected DefaultAdapter adapter;
  private WeakReference<IRelateView> mView;
  protected LoadMoreItemModel loadMoreItemModel;
  protected String key;
  private int offset;
  static final int CODE_CREATE = 0;
  protected long relateId;

  public BaseRelatePresenterImpl(IRelateView mView) {
    this.mView = new WeakReference<>(mView);
  }

  @Override
  public void init(Intent intent) {
    super.init(intent);
    IRelateView iView = getView();
    RelateActivity activity = getActivity();

    if(iView == null || activity == null){
      return;
    }
    // The "id_" extra defaults to 0 when absent.
    relateId = (intent.getLongExtra("id_", 0));
    adapter = new DefaultAdapter();

    iView.setLayoutManager(new LinearLayoutManager(activity));

    adapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
      @Override
      public void onClick(View view, OrdinaryAdapter.ViewHolderWrapper holder, int position,
          OrdinaryAdapter.AbstractModel model) {
        // The row and the tv_search_create button share this hook; the button id picks create, and
        // any other bound view relates the clicked model.
        if (view.getId() == R.id.tv_search_create) {
          create();
        } else {
          relate(model);
        }
      }

      @Override
      public List<? extends View> onBindArrays(OrdinaryAdapter.ViewHolderWrapper holder) {
        return Arrays.asList(holder.itemView, holder.findViewById(R.id.tv_search_create));
      }
    });

    iView.setAdapter(adapter);

    // Load-more is on before the first load, so the footer is in place for the first page.
    loadMoreItemModel = new LoadMoreItemModel();
    adapter.setHasMore(true);
    adapter.setLoadMoreModel(loadMoreItemModel);
  }

  @Override
  public void loadApi(String key, boolean clear, boolean loadMore) {
    // Only stores the key here; onLoadMore passes this stored key back with clear false and
    // loadMore true.
    this.key = key;
  }

  @Override
  public void onLoadMore() {
    loadApi(key, false, true);
  }


  /**
   * Removes all rows and returns offset to 0 before a fresh search.
   */
  void reset() {
    adapter.removeAll();
    offset = 0;
  }

  /**
   * Grows by one per call; callers decide what unit it counts.
   */
  void increaseOffset() {
    ++offset;
  }

  int getOffset() {
    return offset;
  }

  IRelateView getView() {
    if (mView == null) {
      return null;
    }
    return mView.get();
  }

  RelateActivity getActivity() {
    final IRelateView iView = getView();
    if (iView == null) {
      return null;
    }
    return iView.getActivity();
  }

  void create() {

  }

  void relate(OrdinaryAdapter.AbstractModel model){

  }
}
