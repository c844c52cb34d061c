/*
 * Base presenter for searching participants and picking some to add, up to a limit set by
 * subclasses. init builds a DefaultAdapter whose click hook on model_participant_item forwards to
 * onItemClicked. That method toggles models into addModels, enforces maxAddCount against addedSize
 * plus the current picks, and recolours the view's complete text. Subclasses get requests from
 * createApi, which caches one Api service, and register each HttpCall with add so onDestroy can
 * cancel the calls still running. The view is held through a WeakReference, and the view accessors
 * return null once it is collected.
 */
package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.entity.ParticipantList;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.model.ParticipantModel;
import com.cydetec.cadesk.presenter.IMemberSearchPresenter;
import com.cydetec.cadesk.view.IMemberSearchView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.recyclerview.LoadMoreRecyclerView;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseMemberSearchPresenterImpl implements IMemberSearchPresenter {

  /**
   * Models picked in this session; combined with addedSize to decide whether another pick fits.
   */
  List<ParticipantModel> addModels = new ArrayList<>();
  protected DefaultAdapter mAdapter;
  private WeakReference<IMemberSearchView> mView;
  private Api mApi;
  private List<HttpCall> calls = new ArrayList<>();
  /**
   * Not set in this class; counts toward maxAddCount together with the size of addModels.
   */
  int addedSize;

  public BaseMemberSearchPresenterImpl(IMemberSearchView view) {
    this.mView = new WeakReference<>(view);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {

  }

  @Override
  public void init(Intent intent) {
    mAdapter = new DefaultAdapter();

    IMemberSearchView iView = getView();
    if (iView == null) {
      return;
    }

    mAdapter.addHook(
        new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
          @Override
          public void onClick(View view, OrdinaryAdapter.ViewHolderWrapper holder, int position,
              OrdinaryAdapter.AbstractModel model) {
            onItemClicked(position, model);
          }

          @Override
          public View onBind(OrdinaryAdapter.ViewHolderWrapper holder) {
            return holder.findViewById(R.id.model_participant_item);
          }
        });

    iView.setLayoutManager(getLayoutManager());
    iView.setAdapter(mAdapter);
  }

  @Override
  public void reset() {
    // Empties the adapter only; addModels and addedSize keep their values.
    mAdapter.removeAll();
  }

  @Override
  public void onDestroy() {
    // Skips calls already cancelled, then clears the list so a second onDestroy does nothing.
    for (HttpCall call : calls) {
      if (!call.isCanceled()) {
        call.cancel();
      }
    }
    calls.clear();
  }

  @Override
  public LoadMoreRecyclerView.OnLoadMoreListener createLoadMoreListener() {
    // No load-more listener by default; paging is off unless a subclass overrides this.
    return null;
  }

  protected void onItemClicked(int position, OrdinaryAdapter.AbstractModel abstractModel) {
    final Activity activity = getActivity();
    final IMemberSearchView iView = getView();

    if (ParticipantModel.class.isInstance(abstractModel) && activity != null && iView != null) {
      final ParticipantModel model = (ParticipantModel) abstractModel;
      // Clicks outside select mode, without a participant, or whose participant has an empty
      // participantId change nothing.
      if (!model.isSelectedMode()) {
        return;
      }
      final ParticipantList.Participant participant = model.getParticipant();
      if (participant == null) {
        return;
      }
      if (TextUtils.isEmpty(participant.participantId)) {
        return;
      }
      if (model.isSelected()) {
        addModels.remove(model);
        model.setSelected(false);
      } else {
        // The capacity check applies only to new picks. Example: addedSize 8, two models picked
        // and maxAddCount 10 give addCount 10, so the click is refused with the
        // passMaxAddCountRank toast and the model stays unselected.
        int addCount = addedSize + addModels.size();
        if (addCount >= maxAddCount()) {
          iView.toast(passMaxAddCountRank());
          return;
        }
        addModels.add(model);
        model.setSelected(true);
      }
      // The complete text takes one colour while nothing is picked and the other as soon as
      // addModels has an entry.
      iView.setCompleteText(
          addModels.isEmpty() ? UIUtils.getColor(R.color.color_FFD2D2D2)
              : UIUtils.getColor(R.color.color_0984F9));
      mAdapter.notifyModelChanged(model);
    }
  }

  abstract int maxAddCount();

  abstract String passMaxAddCountRank();

  protected RecyclerView.LayoutManager getLayoutManager() {
    return new LinearLayoutManager(getActivity());
  }

  void add(HttpCall call) {
    calls.add(call);
  }

  IMemberSearchView getView() {
    if (mView == null) {
      return null;
    }
    return mView.get();
  }

  Activity getActivity() {
    final IMemberSearchView iView = getView();
    if (iView == null) {
      return null;
    }
    return iView.getActivity();
  }

  /**
   * Creates the Api service on first use and reuses it on later calls.
   */
  Api createApi() {
    if (mApi == null) {
      mApi = ServiceGenerator.createService(Api.class);
    }
    return mApi;
  }
}
