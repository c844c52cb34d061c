/*
 * Searches collaborators that can be assigned to one entity and adds the chosen ones. loadApi
 * checks the keyword, optionally resets, and fills the adapter with selectable ParticipantModel
 * rows. complete first asks the server for the current and maximum collaborator counts. Only when
 * the selection fits does addParticipant send the ids, and on success it clears the selection and
 * sets RESULT_OK for the calling screen. Selections live in addModels from the base class, and
 * maxAddCount fixes the limit at 50 for the limit message.
 */
package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.entity.ParticipantCount;
import com.cydetec.cadesk.entity.ParticipantList;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.model.ParticipantModel;
import com.cydetec.cadesk.view.IMemberSearchView;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

/**
 * 添加协作人
 */

public class ParticipantSearchPresenterImpl extends BaseMemberSearchPresenterImpl {

    private String entityType;   // 关联实体类型
    private long entityId;      // 关联实体id


    public ParticipantSearchPresenterImpl(IMemberSearchView view) {
        super(view);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        entityType = intent.getStringExtra("entityType");
        entityId = intent.getLongExtra("entityId", 0);

        // Number of collaborators already attached, passed in by the member list as added_size;
        // defaults to 0.
        addedSize = intent.getIntExtra("added_size", 0);
    }

    @Override
    protected String passMaxAddCountRank() {
        // The message is built from maxAddCount, so it reports 50.
        return new StringBuilder()
                .append("协作人个数不能超过")
                .append(maxAddCount())
                .append("个").toString();
    }

    @Override
    public void loadApi(String searchKey, boolean cascade) {
        Activity activity = getActivity();
        IMemberSearchView view = getView();
        if (view == null || activity == null) {
            return;
        }
        // An empty keyword only shows a toast and sends no request.
        if (TextUtils.isEmpty(searchKey)) {
            view.toast("检索词不能为空");
            return;
        }
        // Calls the base reset before a new search when cascade is true.
        if (cascade) {
            reset();
        }
        HttpCall<Result<ParticipantList>> HttpCall = createApi().queryCanAssignParticipants(entityType, entityId, searchKey);
        HttpCall.enqueue(new LoadParticipant_Callback(view, activity));
        add(HttpCall);
    }

    private class LoadParticipant_Callback extends LinkCallbackAdapter<Result<ParticipantList>> {

        private IMemberSearchView view;

        public LoadParticipant_Callback(IMemberSearchView view, Activity activity) {
            super(activity);
            this.view = view;
        }

        @Override
        public void onResponse(Result<ParticipantList> response, Response<?> raw, Throwable error) {
            super.onResponse(response, raw, error);
            if (!dataCorrect || response == null || response.data == null) {
                view.loadFailed();
                return;
            }
            List<ParticipantList.Participant> storeCodelList = response.data.participantList;
            if (storeCodelList == null || storeCodelList.isEmpty()) {
                view.showNone();
                return;
            }
            List<OrdinaryAdapter.AbstractModel> models = new ArrayList<>();
            for (ParticipantList.Participant model : storeCodelList) {
                models.add(new ParticipantModel(model, true, false, false));
            }
            // Each response replaces the previous results entirely; there is no paging here.
            mAdapter.replace(models);
            // Loading is closed only on this path; the failure paths call loadFailed or showNone
            // instead.
            view.closeLoading();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void complete() {
        final IMemberSearchView iSearchView = getView();
        Activity activity = getActivity();
        if (iSearchView == null || activity == null || addModels == null || addModels.isEmpty()) {
            return;
        }
        Api api = createApi();

        iSearchView.showLoading();

        final List<String> ids = new ArrayList<>(addModels.size());
        for (ParticipantModel addModel : addModels) {
            ParticipantList.Participant participant = addModel.getParticipant();
            if (participant != null && !TextUtils.isEmpty(participant.participantId)) {
                ids.add(participant.participantId);
            }
        }
        // The count request carries only the entity type and id; the selection size is compared
        // locally.
        HashMap<String, String> param = new HashMap<>();
        param.put("entityType", entityType);
        param.put("entityId", String.valueOf(entityId));
        HttpCall<Result<ParticipantCount>> HttpCall = api.getParticipantCount(param);
        HttpCall.enqueue(new LinkCallbackAdapter<Result<ParticipantCount>>(activity) {
            @Override
            public void onResponse(Result<ParticipantCount> response, Response<?> raw, Throwable error) {
                super.onResponse(response, raw, error);
                if (!dataCorrect || response.data == null) {
                    iSearchView.loadFailed();
                    return;
                }

                // With a maximum of 50 and 45 current, 6 selected gives 50 < 51, so the limit
                // toast shows and nothing is added. With 5 selected, 50 < 50 is false and adding
                // proceeds.
                if (response.data.getMaxCnt() < (response.data.getCurrentCnt() + addModels.size())) {
                    iSearchView.closeLoading();
                    ToastWrapperUtil.toast("协作人个数不能超过" + response.data.getMaxCnt() + "个");
                } else {
                    // addParticipant repeats the guards, so it does nothing if the view, activity
                    // or selection is gone by then.
                    addParticipant();
                }
            }
        });
        add(HttpCall);
    }

    @SuppressWarnings("unchecked")
    private void addParticipant() {
        final IMemberSearchView iSearchView = getView();
        Activity activity = getActivity();
        if (iSearchView == null || activity == null || addModels == null || addModels.isEmpty()) {
            return;
        }
        Api api = createApi();

        // As with deletion, entries without a participantId are skipped.
        List<String> ids = new ArrayList<>(addModels.size());
        for (ParticipantModel addModel : addModels) {
            ParticipantList.Participant participant = addModel.getParticipant();
            if (participant != null && !TextUtils.isEmpty(participant.participantId)) {
                ids.add(participant.participantId);
            }
        }
        String idStr = StringUtil.stringListToString(ids);
        HttpCall<Result> HttpCall = api.addParticipants(entityId, entityType, idStr);
        HttpCall.enqueue(new LinkCallbackAdapter<Result>(activity) {
            @Override
            public void onResponse(Result response, Response<?> raw, Throwable error) {
                super.onResponse(response, raw, error);
                // Loading is closed on both outcomes before the result is checked.
                iSearchView.closeLoading();
                if (!dataCorrect) {
                    ToastWrapperUtil.toast("添加失败");
                    return;
                }
                ToastWrapperUtil.toast("添加成功");
                // Selection is cleared and RESULT_OK set only on success; a failure keeps the
                // selection so complete can be run again.
                addModels.clear();
                iSearchView.setActivityResult(Activity.RESULT_OK, null);
            }
        });
        add(HttpCall);
    }

    @Override
    protected int maxAddCount() {
        // Upper bound reported in the passMaxAddCountRank message.
        return 50;
    }
}
