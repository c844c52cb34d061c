/*
 * Manages the list of accompanying participants on MemberListActivity. init fills the adapter from
 * the intent's participant list, and addMember opens MemberSearchActivity with the current list.
 * onActivityResult appends the picked participants, deleteMember removes checked rows, and
 * complete hands the list back to the caller. Each add or delete changes both mAccompanies and the
 * adapter models, and updates the selected-size counter that enforces the limit of 10.
 * onSwitchSelectStatus toggles a selection mode that switches the action button between adding and
 * deleting. The operated flag, set by any add or delete, decides which result code complete
 * reports.
 */
package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;
import android.content.Intent;

import com.cydetec.cadesk.activity.MemberListActivity;
import com.cydetec.cadesk.activity.MemberSearchActivity;
import com.cydetec.cadesk.entity.ParticipantList;
import com.cydetec.cadesk.model.ParticipantModel;
import com.cydetec.cadesk.view.IAccompanyMemberView;
import com.cydetec.cadesk.view.IMemberView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AccompanyMemberPresenterImpl extends BaseMemberPresenterImpl {
    // request code for the member search activity
    public static final int REQUEST_ADD_ACCOMPANY = 1;

    /**
     * Participant list shared with the search screen and returned by complete. It stays null when
     * the intent carried none, so later code null-checks it or creates it on demand.
     */
    private List<ParticipantList.Participant> mAccompanies;

    public AccompanyMemberPresenterImpl(IMemberView view) {
        super(view);
        getView(IAccompanyMemberView.class).initAccompanyView();
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);

        IAccompanyMemberView view = getView(IAccompanyMemberView.class);
        MemberListActivity activity = getActivity();

        // If the view or activity is gone, nothing is set up, not even the labels.
        if (view == null || activity == null) {
            return;
        }

        view.setTitle("陪访人");
        view.setSwitchRank("选择");
        view.setDeleteRank("添加陪访人");
        view.enableAddBtn();

        // A null or empty extra leaves the adapter empty and returns before the counter is set.
        mAccompanies = (List<ParticipantList.Participant>) intent.getSerializableExtra("type_intent_accompany");
        if (mAccompanies == null || mAccompanies.isEmpty()) {
            return;
        }
        int accompany_size = mAccompanies.size();
        // The counter starts at the incoming count (for example, 3 participants gives 3), and
        // addMember checks it against the limit.
        setSelectedSize(accompany_size);
        List<ParticipantModel> accompanyModels = new ArrayList<>(accompany_size);
        for (ParticipantList.Participant accompany : mAccompanies) {
            accompanyModels.add(new ParticipantModel(accompany, false, false, false));
        }
        mAdapter.replace(accompanyModels);
    }

    @Override
    public void addMember() {
        IAccompanyMemberView view = getView(IAccompanyMemberView.class);
        MemberListActivity activity = getActivity();

        if (view == null || activity == null) {
            return;
        }

        // The limit is checked on the counter, so with 10 rows the search screen is not opened and
        // a toast explains why.
        if (getSelectedSize() >= 10) {
            view.toast("陪访人个数不能超过10个");
            return;
        }

        // The current list is passed along so the search screen can leave those participants out
        // of its results. It is null when none were given.
        MemberSearchActivity.startForResult(activity, REQUEST_ADD_ACCOMPANY, (Serializable) mAccompanies);
    }

    @Override
    public void deleteMember() {
        IAccompanyMemberView view = getView(IAccompanyMemberView.class);

        if (!hasDeleteModels() || view == null) {
            return;
        }

        // Each checked model is removed from the adapter, and its participant from mAccompanies,
        // so the two stay in step.
        for (ParticipantModel model : willDeleteModels) {
            mAdapter.remove(model);
            if (mAccompanies != null) {
                mAccompanies.remove(model.getParticipant());
            }
        }
        setOperated(true);
        updateSelectMode(false);
        // The counter drops by the number removed (7 rows with 2 checked leaves 5). This must run
        // before the clear below empties willDeleteModels.
        setSelectedSize(getSelectedSize() - willDeleteModels.size());
        willDeleteModels.clear();
        // Runs last, so the labels and row mode are refreshed after the list has changed.
        onSwitchSelectStatus();
    }

    @Override
    public void onSwitchSelectStatus() {
        super.onSwitchSelectStatus();
        IAccompanyMemberView view = getView(IAccompanyMemberView.class);

        if (view == null) {
            return;
        }

        // Leaving selection mode restores the add labels and drops pending deletions. Entering it
        // enables delete only when some rows are already checked.
        if (!isSelected()) {
            view.setSwitchRank("选择");
            view.setDeleteRank("添加陪访人");
            view.enableAddBtn();
            willDeleteModels.clear();
        } else {
            view.setSwitchRank("取消");
            view.setDeleteRank("删除陪访人");
            view.setDeleteEnable(hasDeleteModels());
        }
        updateSelectMode(isSelected());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_ADD_ACCOMPANY) {
            if (data == null) {
                return;
            }
            List<ParticipantList.Participant> held = (List<ParticipantList.Participant>) data.getSerializableExtra(MemberSearchActivity.KEY_ACCOMPANY_EXTRA);
            if (held == null || held.isEmpty()) {
                return;
            }
            setOperated(true);
            List<ParticipantModel> models = new ArrayList<>(held.size());
            // Created here because init may have left it null.
            mAccompanies = (mAccompanies == null) ? new ArrayList<ParticipantList.Participant>() : mAccompanies;
            mAccompanies.addAll(held);
            for (ParticipantList.Participant h : held) {
                models.add(new ParticipantModel(h, false, false, false));
            }
            mAdapter.addModels(models);
            // The counter is reset from the adapter's row count rather than incremented (4
            // existing plus 3 picked gives 7).
            setSelectedSize(mAdapter.getItemCount());
            IAccompanyMemberView view = getView(IAccompanyMemberView.class);
            if (view != null) {
                // The shared action button stays enabled only while fewer than 10 rows are
                // present.
                view.setDeleteEnable(getSelectedSize() < 10);
            }
        }
    }

    @Override
    public void complete() {
        IAccompanyMemberView view = getView(IAccompanyMemberView.class);

        if (view == null) {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra(MemberSearchActivity.KEY_ACCOMPANY_EXTRA, (Serializable) mAccompanies);
        // RESULT_OK is sent only after an add or delete; the list is attached either way.
        view.result(isOperated() ? Activity.RESULT_OK : Activity.RESULT_CANCELED, intent);
    }

    private void updateSelectMode(boolean mode) {
        // The cast through List<?> reinterprets the adapter's models; each entry must be a
        // ParticipantModel or the loop's cast fails.
        List<ParticipantModel> models = (List<ParticipantModel>) (List<?>) mAdapter.getModels();

        for (OrdinaryAdapter.AbstractModel model : models) {
            ((ParticipantModel) model).setSelectedMode(mode);
        }
        // One full refresh redraws every row in the new mode.
        mAdapter.notifyDataSetChanged();
    }
}
