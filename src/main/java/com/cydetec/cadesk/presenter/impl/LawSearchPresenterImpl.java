/*
 * Searches for legal staff who can be assigned to a franchiser entity and lets the user pick at
 * most one. init records the entity id and the members already chosen on the calling screen.
 * loadApi sends the keyword, the stored city code, fixed form parameters and those members' user
 * codes to searchLawList, then fills the adapter with the returned participants. When the server
 * marks the result as backup staff, the list is shown only after the user confirms a dialog.
 * complete collects the participants from addModels and returns them under KEY_ACCOMPANY_EXTRA
 * with RESULT_OK.
 */
package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.cydetec.cadesk.activity.MemberSearchActivity;
import com.cydetec.cadesk.entity.ParticipantList;
import com.cydetec.cadesk.model.ParticipantModel;
import com.cydetec.cadesk.storage.CityCodeVo;
import com.cydetec.cadesk.storage.SpInfoUtils;
import com.cydetec.cadesk.view.IMemberSearchView;
import com.cydetec.common.dialog.AlertDialog;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * 执行检索
 */
public class LawSearchPresenterImpl extends BaseMemberSearchPresenterImpl {

    /**
     * 法务人员列表
     */
    private List<ParticipantList.Participant> alreadyMembers;
    /**
     * 关联业务id
     */
    private long entityId;
    /**
     * 类型
     */
    private String entityType;

    public LawSearchPresenterImpl(IMemberSearchView iVew) {
        super(iVew);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        // The entity type is fixed here rather than read from the Intent.
        entityType = "FRANCHISER";
        entityId = intent.getLongExtra("entityId", 0L);
        alreadyMembers = (List<ParticipantList.Participant>)
                intent.getSerializableExtra(MemberSearchActivity.KEY_ACCOMPANY_EXTRA);
        if (alreadyMembers != null) {
            // addedSize, kept by the base class, starts at the number of members already chosen on
            // the calling screen.
            addedSize = alreadyMembers.size();
        }
    }

    @Override
    public void loadApi(String key, boolean resetList) {
        final Activity act = getActivity();
        final IMemberSearchView iView = getView();
        if (iView == null || act == null) {
            return;
        }
        // An empty keyword stops the search with a toast and closes the loading indicator instead
        // of sending a request.
        if (TextUtils.isEmpty(key)) {
            iView.toast("检索词不能为空");
            iView.closeLoading();
            return;
        }
        if (resetList) {
            // When resetList is set, reset() starts over before the request is built.
            reset();
        }

        if (TextUtils.isEmpty(key)) {
            iView.toast("检索词不能为空");
            iView.closeLoading();
            return;
        }
        if (resetList) {
            reset();
        }
        Map<String, String> extra = new HashMap<>();
        CityCodeVo cityCodeVo = SpInfoUtils.getCityCode();
        // The city code is sent only when one is stored.
        if (cityCodeVo != null) {
            extra.put("cityCode", cityCodeVo.code);
        }
        extra.put("appName", "franchierSign");          // 表单类型
        extra.put("action", "choosePserson");           // 事件
        extra.put("value", "FA_WU");                    // 值
        extra.put("entityType", entityType);            // 回调类型
        extra.put("entityId", String.valueOf(entityId));// 实体id
        extra.put("keyWord", key);                      // 姓名
        StringBuilder usercodes = new StringBuilder();

        // User codes of already chosen members are joined with commas, e.g. codes A and B give
        // "A,B"; with none, an empty string is sent.
        if (alreadyMembers != null && !alreadyMembers.isEmpty()) {
            int length = alreadyMembers.size();
            for (int i = 0; i < length; i++) {
                usercodes.append(alreadyMembers.get(i).usercode);
                if (i < length - 1) {
                    usercodes.append(",");
                }
            }
        }
        extra.put("usercodes", usercodes.toString());
        HttpCall<Result<ParticipantList>> call = createApi().searchLawList(extra);
        call.enqueue(new LinkCallbackAdapter<Result<ParticipantList>>(act) {
            @Override
            public void onResponse(Result<ParticipantList> result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                // A failed response or missing data shows the failed state, and an empty
                // participant list shows the empty state.
                if (!dataCorrect || result == null || result.data == null) {
                    iView.loadFailed();
                    return;
                }
                final ParticipantList data = result.data;
                final List<ParticipantList.Participant> participants = data.participantList;
                if (participants == null || participants.isEmpty()) {
                    iView.showNone();
                    return;
                }
                // For backup staff the results stay hidden until the dialog is confirmed;
                // cancelling shows the empty state instead, and closeLoading runs only on confirm.
                if (data.isBackUp) { // 备岗
                    AlertDialog builder = new AlertDialog.Builder().content("暂未找到该法务人员,建议选择添加其他岗位人员进行指派").title("提示").build();
                    builder.setOnClickListener(new AlertDialog.OnClickListener() {
                        @Override
                        public void onCancel() {
                            iView.showNone();
                        }

                        @Override
                        public void onConfirm() {
                            List<OrdinaryAdapter.AbstractModel> models = new ArrayList<>();
                            for (ParticipantList.Participant p : participants) {
                                models.add(new ParticipantModel(p, true, false, false, true));
                            }
                            mAdapter.replace(models);
                            iView.closeLoading();
                        }
                    });
                    // act is cast to MemberSearchActivity to reach its fragment manager, so this
                    // presenter must run inside that activity.
                    builder.show(((MemberSearchActivity) act).getSupportFragmentManager());
                    return;
                }
                // Normal results replace any earlier list in one step.
                List<OrdinaryAdapter.AbstractModel> models = new ArrayList<>();
                for (ParticipantList.Participant p : participants) {
                    models.add(new ParticipantModel(p, true, false, false, true));
                }
                mAdapter.replace(models);
                iView.closeLoading();
            }
        });
        add(call);
    }

    @Override
    protected int maxAddCount() {
        // Only one legal assignee may be picked; passMaxAddCountRank builds its message from this
        // value.
        return 1;
    }

    @Override
    protected String passMaxAddCountRank() {
        return "法务指派个数不能超过" + maxAddCount() + "个";
    }

    @Override
    public void complete() {
        IMemberSearchView iView = getView();
        if (iView == null) {
            return;
        }
        // When nothing was picked the method returns early and no activity result is set.
        if (addModels == null || addModels.isEmpty()) {
            return;
        }
        List<ParticipantList.Participant> members = new ArrayList<>();
        for (ParticipantModel m : addModels) {
            ParticipantList.Participant member = m.getParticipant();
            // Models without a participant are skipped.
            if (member == null) {
                continue;
            }
            members.add(member);
        }
        Intent intent = new Intent();
        intent.putExtra(MemberSearchActivity.KEY_ACCOMPANY_EXTRA, (Serializable) members);
        iView.setActivityResult(Activity.RESULT_OK, intent);
    }

}
