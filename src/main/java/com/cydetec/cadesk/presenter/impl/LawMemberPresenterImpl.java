/*
 * Drives the legal-assignment member screen, where a business entity can have at most one legal
 * assignee. init reads the entity id and the already chosen participants from the launching Intent
 * and fills the adapter. addMember opens MemberSearchActivity, and onActivityResult appends
 * whatever comes back to both laws and the adapter. deleteMember removes the models collected in
 * willDeleteModels during select mode. complete hands laws back to the caller, with RESULT_OK only
 * once something was added or removed.
 */
package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;
import android.content.Intent;

import com.cydetec.cadesk.activity.MemberListActivity;
import com.cydetec.cadesk.activity.MemberSearchActivity;
import com.cydetec.cadesk.entity.ParticipantList;
import com.cydetec.cadesk.model.ParticipantModel;
import com.cydetec.cadesk.view.IAccompanyMemberView;
import com.cydetec.cadesk.view.ILawMemberView;
import com.cydetec.cadesk.view.IMemberView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 法务指派
 */
public class LawMemberPresenterImpl extends BaseMemberPresenterImpl {

    /**
     * Id of the business entity, read from the launch Intent (0 when absent) and forwarded to the
     * search screen.
     */
    private long entityId;

    private String entityType;

    /**
     * 业务中已选中的成员列表
     */
    private List<ParticipantList.Participant> laws;

    /**
     * Request code for the search screen; onActivityResult reacts only to results carrying this
     * code.
     */
    public static final int REQUEST_ADD_LAW = 3; // 添加法务

    /**
     * The view is set up for this screen as soon as the presenter is built, before init reads the
     * Intent.
     */
    public LawMemberPresenterImpl(IMemberView v) {
        super(v);
        ILawMemberView iView = getView(ILawMemberView.class);
        iView.initLawView();
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        ILawMemberView iView = getView(ILawMemberView.class);

        MemberListActivity act = getActivity();
        if (iView == null || act == null) {
            return;
        }
        iView.followType();
        iView.setTitle("法务指派");
        iView.setSwitchRank("选择");
        iView.setDeleteRank("添加法务指派");
        entityType = intent.getStringExtra("entityType");
        entityId = intent.getLongExtra("entityId", 0L);
        // The already chosen participants arrive under the "type_intent_accompany" key; with none,
        // the adapter stays empty and the selected count is not touched.
        laws = (List<ParticipantList.Participant>) intent.getSerializableExtra("type_intent_accompany");
        if (laws == null || laws.isEmpty()) {
            return;
        }
        int size = laws.size();
        setSelectedSize(size);
        // For any non-empty list getSelectedSize() < 1 is false, so the bottom button, which is
        // labelled for adding in this mode, starts disabled.
        iView.setDeleteEnable(getSelectedSize() < 1);
        List<OrdinaryAdapter.AbstractModel> models = new ArrayList<>(size);
        for (ParticipantList.Participant l : laws) {
            models.add(new ParticipantModel(l, false, false, false, true));
        }
        // replace swaps in the whole list rather than appending to it.
        mAdapter.replace(models);
    }

    @Override
    protected void addMember() {
        ILawMemberView iVew = getView(ILawMemberView.class);
        MemberListActivity act = getActivity();
        if (iVew == null || act == null) {
            return;
        }
        // Only one legal assignee is allowed; with one present the search is not opened and a
        // toast explains the limit.
        if (getSelectedSize() >= 1) {
            iVew.toast("法务指派个数不能超过1个");
            return;
        }
        // The current list is passed along so the search screen knows who is already chosen; it is
        // null when the launch Intent held none.
        MemberSearchActivity.startForResult(act, REQUEST_ADD_LAW, entityId, (Serializable) laws);
    }

    @Override
    protected void deleteMember() {
        ILawMemberView iView = getView(ILawMemberView.class);
        if (willDeleteModels.isEmpty() || iView == null) {
            return;
        }
        // Each model leaves both the adapter and laws, so the list that complete returns matches
        // what is shown.
        for (ParticipantModel m : willDeleteModels) {
            mAdapter.remove(m);
            if (laws != null) {
                laws.remove(m.getParticipant());
            }
        }
        setOperated(true);
        updateSelectMode(false);
        // The count drops by the number of deleted models before the list is cleared, e.g. 1
        // selected minus 1 deleted leaves 0.
        setSelectedSize(getSelectedSize() - willDeleteModels.size());
        willDeleteModels.clear();
        // With the assignee removed, adding becomes possible again.
        iView.setDeleteEnable(true);
        // Called last so the labels and buttons are refreshed for the current mode.
        onSwitchSelectStatus();
    }

    @Override
    public void onSwitchSelectStatus() {
        super.onSwitchSelectStatus();
        ILawMemberView iView = getView(ILawMemberView.class);
        if (iView == null) {
            return;
        }
        // Outside select mode the bottom button acts as the add action and pending deletions are
        // dropped; inside select mode, deleting is enabled only once some model has been marked.
        if (!isSelected()) {
            iView.setSwitchRank("选择");
            iView.setDeleteRank("添加法务指派");
            iView.enableAddBtn();
            if (willDeleteModels != null) {
                willDeleteModels.clear();
            }
        } else {
            iView.setSwitchRank("取消");
            iView.setDeleteRank("删除法务指派");
            iView.setDeleteEnable(hasDeleteModels());
        }
        // Every row is then switched to match the mode.
        updateSelectMode(isSelected());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_ADD_LAW) {
            if (data == null) {
                return;
            }
            List<ParticipantList.Participant> accompanies =
                    (List<ParticipantList.Participant>) data.getSerializableExtra(MemberSearchActivity.KEY_ACCOMPANY_EXTRA);
            if (accompanies == null || accompanies.isEmpty()) {
                return;
            }
            // Marks the screen as changed so complete reports RESULT_OK.
            setOperated(true);
            List<OrdinaryAdapter.AbstractModel> models = new ArrayList<>(accompanies.size());
            // laws is null when the screen was opened without existing members, so a fresh list is
            // created before appending.
            if (laws == null) {
                laws = new ArrayList<>();
            }
            laws.addAll(accompanies);
            for (ParticipantList.Participant a : accompanies) {
                models.add(new ParticipantModel(a, false, false, false, true));
            }
            mAdapter.addModels(models);

            // The count is taken from the adapter's total, e.g. 0 existing plus 1 returned gives
            // 1, which disables adding.
            setSelectedSize(mAdapter.getItemCount());
            IAccompanyMemberView iView = getView(IAccompanyMemberView.class);
            if (iView == null) {
                return;
            }
            // The add button state is updated through the IAccompanyMemberView interface of the
            // same view.
            iView.setDeleteEnable(!(getSelectedSize() >= 1));
            return;
        }
    }

    @Override
    public void complete() {
        IAccompanyMemberView iView = getView(IAccompanyMemberView.class);
        if (iView == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(MemberSearchActivity.KEY_ACCOMPANY_EXTRA, (Serializable) laws);
        // laws is returned as is, possibly null; the caller gets RESULT_CANCELED when nothing was
        // added or deleted.
        iView.result(isOperated() ? Activity.RESULT_OK : Activity.RESULT_CANCELED, intent);
    }

    /**
     * 更新多选模式
     */
    private void updateSelectMode(boolean selected) {
        // Every model is cast to ParticipantModel, so the adapter must hold only those;
        // notifyDataSetChanged then redraws all rows.
        for (OrdinaryAdapter.AbstractModel am : mAdapter.getModels()) {
            ParticipantModel m = (ParticipantModel) am;
            m.setSelectedMode(selected);
        }
        mAdapter.notifyDataSetChanged();
    }

}
