/*
 * Presents participant models in a RecyclerView and manages a selection mode for deleting them.
 * init builds the adapter and hooks clicks on the item view with id model_participant_item to
 * onItemClicked. It then gives a layout manager and the adapter to the view, which is held through
 * a WeakReference. While isSelected is true, item clicks toggle models in willDeleteModels and the
 * primary onClick routes to deleteMember; otherwise it routes to addMember. reset clears every
 * pending pick and leaves select mode.
 */
package com.cydetec.cadesk.presenter.impl;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.activity.MemberListActivity;
import com.cydetec.cadesk.model.ParticipantModel;
import com.cydetec.cadesk.presenter.IMemberPresenter;
import com.cydetec.cadesk.view.IMemberView;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseMemberPresenterImpl extends LifeRecyclePresenterImpl implements IMemberPresenter {

  /**
   * Models marked for deletion while in select mode; membership mirrors each model's selected
   * flag, changed only in onItemClicked and emptied by reset.
   */
  List<ParticipantModel> willDeleteModels = new ArrayList<>();
  private WeakReference<IMemberView> mView;
  private int selectedSize;
  private boolean isOperated;
  protected DefaultAdapter mAdapter;
  private boolean isSelected;

  public BaseMemberPresenterImpl(IMemberView view) {
    this.mView = new WeakReference<>(view);
  }


  @Override
  public void loadApi() {

  }

  @Override
  public void init(Intent intent) {
    // Created before the view check, so mAdapter exists even when the view has already been
    // collected.
    mAdapter = new DefaultAdapter();
    IMemberView iView = getView(IMemberView.class);
    if (iView == null) {
      return;
    }

    mAdapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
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
    // Only models in willDeleteModels are unmarked here; other models keep their selectedMode
    // flags.
    for (ParticipantModel model : willDeleteModels) {
      model.setSelected(false);
      model.setSelectedMode(false);
    }
    willDeleteModels.clear();
    // Forcing true first means the default onSwitchSelectStatus flips it to false, so the switch
    // runs as a leave-select-mode step; the assignment after it keeps the state false even if an
    // override does not flip it.
    isSelected = true;
    onSwitchSelectStatus();
    isSelected = false;
  }

  @Override
  public void onClick() {
    if (!isSelected()) {
      addMember();
    } else {
      deleteMember();
    }
  }

  @Override
  public void onResume() {
  }

  @Override
  public void onSwitchSelectStatus() {
    setSelected(!isSelected());
  }

  protected abstract void addMember();

  protected abstract void deleteMember();

  protected RecyclerView.LayoutManager getLayoutManager() {
    return new LinearLayoutManager(getActivity());
  }

  /**
   * Acts only on a ParticipantModel with a participant whose selectedMode is on. Example: clicking
   * an unselected model adds it to willDeleteModels and marks it selected; delete is enabled
   * because the list is now non-empty, and the row is rebound with the payload [true].
   */
  protected void onItemClicked(int position, OrdinaryAdapter.AbstractModel abstractModel) {
    final MemberListActivity activity = getActivity();
    final IMemberView iView = getView(IMemberView.class);
    if(iView == null || activity == null){
      return;
    }
    if (ParticipantModel.class.isInstance(abstractModel)) {
      final ParticipantModel model = (ParticipantModel) abstractModel;
      if (model.getParticipant() == null){
        return;
      }
      if (model.isSelectedMode()) {
        if(model.isSelected()){
          willDeleteModels.remove(model);
        }else{
          willDeleteModels.add(model);
        }
        model.setSelected(!model.isSelected());
        iView.setDeleteEnable(hasDeleteModels());
        // The payload carries just the new selected state so the adapter can rebind that position
        // partially.
        mAdapter.notifyItemChanged(position, Arrays.asList(model.isSelected()));
      }
    }
  }

  boolean isSelected() {
    return isSelected;
  }

  void setSelected(boolean selected) {
    isSelected = selected;
  }

  boolean hasDeleteModels() {
    return willDeleteModels != null && !willDeleteModels.isEmpty();
  }


  int getSelectedSize() {
    return selectedSize;
  }

  void setSelectedSize(int selectedSize) {
    this.selectedSize = selectedSize;
  }

  boolean isOperated() {
    return isOperated;
  }

  void setOperated(boolean operated) {
    isOperated = operated;
  }

  <V extends IMemberView> V getView(Class<V> cls){
    // Also returns null once the WeakReference is cleared, because get() then gives null and fails
    // the isInstance check.
    if(mView == null){
      return null;
    }
    if(!cls.isInstance(mView.get())){
      return null;
    }
    return (V) mView.get();
  }

  /**
   * Null when the view is gone; onItemClicked returns early on that null.
   */
  MemberListActivity getActivity(){
    IMemberView iView = getView(IMemberView.class);
    if(iView == null){
      return null;
    }
    return iView.getActivity();
  }
}
