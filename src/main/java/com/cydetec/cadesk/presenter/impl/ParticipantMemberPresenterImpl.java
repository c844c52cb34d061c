/*
 * Manages the collaborators attached to one entity: loading them, switching into a select mode for
 * deletion, deleting the chosen ones, and opening a search screen to add more. init reads the
 * entity id and type, and loadApi fetches the list. Its callback fills the adapter, records the
 * count with setSelectedSize, and shows the collaborator button only when the response carries an
 * addPartner permission key. Selection toggling, deletion and adding share willDeleteModels, the
 * operated flag and that count from the base class. complete returns RESULT_OK to the caller only
 * after something was added or deleted.
 */
package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.cydetec.cadesk.activity.MemberListActivity;
import com.cydetec.cadesk.activity.MemberSearchActivity;
import com.cydetec.cadesk.entity.ParticipantList;
import com.cydetec.cadesk.model.ParticipantModel;
import com.cydetec.cadesk.view.IMemberView;
import com.cydetec.cadesk.view.IParticipantMemberView;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class ParticipantMemberPresenterImpl extends BaseMemberPresenterImpl {

    /**
     * Request code used to open the search screen; onActivityResult matches it to reload the list.
     */
    public static final int REQUEST_ADD_PARTICIPANT = 0;
    public static final String ENTITY_ID = "entityId";
    public static final String ENTITY_TYPE = "entityType";

    /**
     * Defaults to 0 when the Intent lacks the extra.
     */
    private long mEntityId;
    /**
     * Null when the extra is absent, in which case loadApi sends nothing.
     */
    private String mEntityTpe;

    public ParticipantMemberPresenterImpl(IMemberView view) {
        super(view);
        getView(IParticipantMemberView.class).initParticipantView();
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        mEntityId = intent.getLongExtra(ENTITY_ID, 0);
        mEntityTpe = intent.getStringExtra(ENTITY_TYPE);
        IParticipantMemberView view = getView(IParticipantMemberView.class);
        if (view == null) {
            return;
        }
        // Initial labels for non-select mode; onSwitchSelectStatus restores the same ones when
        // select mode ends.
        view.setTitle("选择用户");
        view.setDeleteRank("添加协作人");
        view.enableAddBtn();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void loadApi() {
        final IParticipantMemberView view = getView(IParticipantMemberView.class);
        MemberListActivity activity = getActivity();
        if (view == null || activity == null) {
            return;
        }
        // Without an entity type there is nothing to query, so no progress is shown and no request
        // is sent.
        if (TextUtils.isEmpty(mEntityTpe)) {
            return;
        }
        view.showProgress();
        HttpCall<Result<ParticipantList>> HttpCall = createApi().getParticipantList(mEntityTpe, mEntityId);
        HttpCall.enqueue(new LoadParticipantList_Callback(view, activity));
        addCall(HttpCall);
    }

    // 加载协作人列表 Callback
    private class LoadParticipantList_Callback extends LinkCallbackAdapter<Result<ParticipantList>> {

        private IParticipantMemberView view;

        public LoadParticipantList_Callback(IParticipantMemberView view, MemberListActivity activity) {
            super(activity);
            this.view = view;
        }

        @Override
        public void onResponse(Result<ParticipantList> response, Response<?> raw, Throwable error) {
            super.onResponse(response, raw, error);
            if (!dataCorrect || response == null || response.data == null) {
                view.onLoadFailed();
                return;
            }
            List<ParticipantList.Participant> participantList = response.data.participantList;
            // An empty list returns before the permission check, so the collaborator button
            // visibility is left as it was.
            if (participantList == null || participantList.isEmpty()) {
                view.showNone();
                return;
            }
            // Either addPartner key in the response's buttons shows the collaborator button;
            // otherwise it is hidden.
            if (operatePermission(response.data.getButtons())) {
                view.showParticipantButton(true);
            } else {
                view.showParticipantButton(false);
            }
            List<ParticipantModel> models = new ArrayList<>(participantList.size());
            if (!participantList.isEmpty()) {
                for (ParticipantList.Participant participant : participantList) {
                    models.add(new ParticipantModel(participant, false, false, true));
                }
            }
            // Stores the number of loaded collaborators; addMember passes it to the search screen
            // and a successful delete lowers it.
            setSelectedSize(models.size());
            mAdapter.replace(models);
            view.onLoadCompleted();
        }
    }

    @Override
    public void addMember() {
        IMemberView view = getView(IParticipantMemberView.class);
        MemberListActivity activity = getActivity();
        if (view == null || activity == null) {
            return;
        }
        //添加协作人时，携带当前人数
        MemberSearchActivity.startForResult(activity, REQUEST_ADD_PARTICIPANT, mEntityTpe, mEntityId, getSelectedSize());
    }

    @Override
    public void deleteMember() {
        final IParticipantMemberView view = getView(IParticipantMemberView.class);
        MemberListActivity activity = getActivity();
        if (view == null || activity == null || willDeleteModels.isEmpty()) {
            return;
        }
        // Only rows with a non-empty participantId are sent, so deleteIdList can be shorter than
        // willDeleteModels.
        final List<String> deleteIdList = new ArrayList<>();
        for (ParticipantModel model : willDeleteModels) {
            ParticipantList.Participant participant = model.getParticipant();
            if (participant != null && !TextUtils.isEmpty(participant.participantId)) {
                deleteIdList.add(participant.participantId);
            }
        }
        // The ids are joined into one string by StringUtil for the request.
        String entityStr = StringUtil.stringListToString(deleteIdList);
        // The delete button stays disabled until the callback re-enables it on either outcome,
        // which blocks a second submit while the request runs.
        view.setDeleteEnable(false);
        view.showLoading();
        HttpCall<Result> HttpCall = createApi().deleteParticipants(mEntityId, mEntityTpe, entityStr);
        HttpCall.enqueue(new LinkCallbackAdapter<Result>(activity) {
            @Override
            public void onResponse(Result response, Response<?> raw, Throwable error) {
                super.onResponse(response, raw, error);
                // On success the rows are removed, the pending list is cleared, and rows leave
                // select mode. The count then drops by the number of ids sent, for example 5
                // loaded minus 2 deleted leaves 3.
                if (dataCorrect) {
                    setOperated(true);
                    for (ParticipantModel deleteModel : willDeleteModels) {
                        mAdapter.remove(deleteModel);
                    }
                    willDeleteModels.clear();
                    updateSelectMode(false);
                    setSelectedSize(getSelectedSize() - deleteIdList.size());
                    view.toast("操作成功");
                } else {
                    view.toast("操作失败");
                }
                view.closeLoading();
                view.setDeleteEnable(true);
                // Refreshes the labels and row mode from isSelected() after either outcome.
                onSwitchSelectStatus();
            }
        });
        addCall(HttpCall);
    }

    @Override
    public void onSwitchSelectStatus() {
        super.onSwitchSelectStatus();
        IParticipantMemberView view = getView(IParticipantMemberView.class);
        if (view == null) {
            return;
        }
        if (!isSelected()) {
            // 取消删除
            view.setSwitchRank("选择");
            view.setDeleteRank("添加协作人");
            view.enableAddBtn();
            // Leaving select mode drops any pending choices.
            willDeleteModels.clear();
        } else {
            view.setSwitchRank("取消");
            view.setDeleteRank("删除协作人");
            // Delete is enabled only when at least one row is marked.
            view.setDeleteEnable(hasDeleteModels());
        }
        updateSelectMode(isSelected());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IParticipantMemberView view = getView(IParticipantMemberView.class);
        if (view == null) {
            return;
        }
        // resultCode is not checked, so any return from the search screen, including a cancel,
        // marks the list as operated and reloads it.
        if (requestCode == REQUEST_ADD_PARTICIPANT) {
            setOperated(true);
            view.showProgress();
            loadApi();
        }
    }

    @Override
    public void complete() {
        IParticipantMemberView view = getView(IParticipantMemberView.class);
        if (view == null) {
            return;
        }
        // The caller learns through the result code whether collaborators changed.
        view.result((isOperated() ? Activity.RESULT_OK : Activity.RESULT_CANCELED), null);
    }

    @SuppressWarnings("unchecked")
    private void updateSelectMode(boolean selectMode) {
        // The raw cast lets every adapter model be treated as ParticipantModel, which matches the
        // rows loaded by this presenter.
        for (OrdinaryAdapter.AbstractModel model : (List<OrdinaryAdapter.AbstractModel>) (List) mAdapter.getModels()) {
            ((ParticipantModel) model).setSelectedMode(selectMode);
        }
        mAdapter.notifyDataSetChanged();
    }

    private boolean operatePermission(List<String> buttons) {
        if (buttons == null) {
            return false;
        }
        // A null list means no permission; either the store or the franchiser key grants it.
        return buttons.contains("store:addPartner") || buttons.contains("franchiser:addPartner");
    }
}
