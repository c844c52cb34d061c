/*
 * Runs the member search for accompanying participants. init reads the participants already chosen
 * on the calling screen and records their count in addedSize. loadApi sends the search term
 * together with those participants' usercodes, which the query leaves out, and the response fills
 * the adapter with selectable rows. complete collects the participants of the picked models and
 * sets them as the activity result. maxAddCount fixes the cap at 10, and passMaxAddCountRank
 * builds the matching message.
 */
package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.cydetec.cadesk.activity.MemberSearchActivity;
import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.entity.ParticipantList;
import com.cydetec.cadesk.model.ParticipantModel;
import com.cydetec.cadesk.view.IMemberSearchView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class AccompanySearchPresenterImpl extends BaseMemberSearchPresenterImpl {

    /**
     * Participants already on the calling screen. Their usercodes are sent with each query, and
     * their count seeds addedSize.
     */
    private List<ParticipantList.Participant> alreadyMembers;

    public AccompanySearchPresenterImpl(IMemberSearchView view) {
        super(view);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        alreadyMembers = (List<ParticipantList.Participant>) intent.getSerializableExtra(MemberSearchActivity.KEY_ACCOMPANY_EXTRA);
        if (alreadyMembers != null) {
            addedSize = alreadyMembers.size();
        }
    }

    @Override
    public void loadApi(final String value, boolean reload) {
        final Activity activity = getActivity();
        final IMemberSearchView iView = getView();

        if (iView == null || activity == null) {
            return;
        }

        // An empty term shows a toast and closes the loading indicator without sending any
        // request.
        if (TextUtils.isEmpty(value)) {
            iView.toast("检索词不能为空");
            iView.closeLoading();
            return;
        }

        if (reload) {
            reset();
        }

        if (TextUtils.isEmpty(value)) {
            iView.toast("检索词不能为空");
            iView.closeLoading();
            return;
        }

        if (reload) {
            reset();
        }

        Api api = createApi();
        final StringBuilder removedUsercodeBuilder = new StringBuilder();

        // Joins the usercodes with a comma between each pair; for example, three members give
        // "a,b,c". With no members the string stays empty.
        if (alreadyMembers != null && !alreadyMembers.isEmpty()) {
            int size = alreadyMembers.size();
            for (int i = 0; i < size; i++) {
                String usercode = alreadyMembers.get(i).usercode;
                removedUsercodeBuilder.append(usercode);
                if (i < size - 1) {
                    removedUsercodeBuilder.append(",");
                }
            }
        }

        final HttpCall<Result<ParticipantList>> call = api.queryMemberList(value, removedUsercodeBuilder.toString());
        call.enqueue(new LinkCallbackAdapter<Result<ParticipantList>>(activity) {
            @Override
            public void onResponse(Result<ParticipantList> result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                // dataCorrect is read after super.onResponse has run. A failed call or missing
                // data both end in loadFailed.
                if (!dataCorrect || result == null || result.data == null) {
                    iView.loadFailed();
                    return;
                }

                List<ParticipantList.Participant> participants = result.data.participantList;

                // An empty result shows the none state and leaves the adapter's previous rows as
                // they were.
                if (participants == null || participants.isEmpty()) {
                    iView.showNone();
                    return;
                }

                List<ParticipantModel> models = new ArrayList<>();
                for (ParticipantList.Participant p : participants) {
                    ParticipantModel model = new ParticipantModel(p, true, false, false);
                    models.add(model);
                }
                // replace rather than add, so each response shows only its own results.
                mAdapter.replace(models);
                iView.closeLoading();
            }
        });
        add(call);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected String passMaxAddCountRank() {
        return "陪访人个数不能超过" + maxAddCount() + "个";
    }

    @Override
    public void complete() {
        IMemberSearchView view = getView();

        if (view == null) {
            return;
        }

        // With nothing picked, no result is set here.
        if (addModels != null && !addModels.isEmpty()) {
            List<ParticipantList.Participant> participants = new ArrayList<>();

            for (ParticipantModel model : addModels) {
                ParticipantList.Participant p = model.getParticipant();
                // Models without a participant are skipped, so the returned list can be shorter
                // than addModels.
                if (p == null) {
                    continue;
                }
                participants.add(p);
            }

            Intent intent = new Intent();
            intent.putExtra(MemberSearchActivity.KEY_ACCOMPANY_EXTRA, (Serializable) participants);
            view.setActivityResult(Activity.RESULT_OK, intent);
        }
    }

    @Override
    int maxAddCount() {
        // This cap matches the limit of 10 used on the member list screen.
        return 10;
    }
}
