/*
 * A participant row that can switch into multi-select mode. Four flags set in the constructor
 * decide what bindData shows: a selection icon in select mode, the employee code, and the add
 * time, which also moves the divider. bindData(wrapper) forwards with null payloads, which redraws
 * everything. A non-empty payload list refreshes only the selection icon. Mode and selection can
 * be changed through setters, and leaving select mode clears the selection at the next bind.
 * Content equality compares participants only.
 */
package com.cydetec.cadesk.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.ParticipantList;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.framework.widget.DefaultSpiltView;
import com.cydetec.cadesk.utils.ImageUtil;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.List;

public class ParticipantModel extends OrdinaryAdapter.AbstractModelWrapper {
    private ParticipantList.Participant participant;
    private boolean isSelected; // 是否被选中，默认为 false
    private boolean isSelectedMode; // 是否为多选模式，默认为 false
    private boolean isShowCreateTime; // 是否展示成员添加时间
    private boolean isShowCode; // 是否显示成员工号

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> otherModel) {
        if (otherModel == null) {
            return false;
        }

        // Selection and display flags are not compared. A change in them alone reports the same
        // content, so redrawing the icon relies on payload updates or a full rebind.
        if (ParticipantModel.class.isInstance(otherModel)) {
            return Utils.equals(((ParticipantModel) otherModel).getParticipant(), participant);
        }

        return false;
    }

    public ParticipantModel(ParticipantList.Participant participant, boolean isSelectedMode, boolean isSelected,
                            boolean isShowCreateTime) {
        // The four-argument form leaves the employee code hidden.
        this(participant, isSelectedMode, isSelected, isShowCreateTime, false);
    }

    public ParticipantModel(ParticipantList.Participant participant, boolean isSelectedMode, boolean isSelected,
                            boolean isShowCreateTime, boolean isShowCode) {
        this.participant = participant;
        this.isSelectedMode = isSelectedMode;
        this.isSelected = isSelected;
        this.isShowCreateTime = isShowCreateTime;
        this.isShowCode = isShowCode;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_participant_list_item_layout;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper wrapper) {
        // Null payloads select the full bind path below.
        bindData(wrapper, null);
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper wrapper, List<Object> payloads) {
        // Without a participant nothing is written, so the views keep what an earlier bind left in
        // them.
        if (participant == null) {
            return;
        }

        ImageView cbParticipantStatus = (ImageView) wrapper.findViewById(R.id.iv_participant_status);
        ImageView imgPortrait = (ImageView) wrapper.findViewById(R.id.iv_participant_portrait);
        TextView tvName = (TextView) wrapper.findViewById(R.id.tv_participant_name);
        TextView tvPost = (TextView) wrapper.findViewById(R.id.tv_participant_post);
        TextView tvCode = (TextView) wrapper.findViewById(R.id.tv_participant_code);
        TextView tvCreateTime = (TextView) wrapper.findViewById(R.id.tv_create_time);

        DefaultSpiltView spiltView = (DefaultSpiltView) wrapper.findViewById(R.id.divider);
        // The selection icon is refreshed on every bind, with or without payloads. A payload
        // update can therefore toggle it without reloading the avatar or texts.
        if (isSelectedMode) {
            cbParticipantStatus.setVisibility(View.VISIBLE);
            cbParticipantStatus.setBackgroundDrawable(UIUtils.getDrawable(isSelected ? R.drawable
                    .icon_multiselect_selected : R.drawable.icon_multiselect_normal));
        } else {
            // Outside select mode the flag itself is cleared, not just hidden. A later switch back
            // to select mode starts unselected.
            isSelected = false;
            cbParticipantStatus.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.icon_multiselect_normal));
            cbParticipantStatus.setVisibility(View.GONE);
        }

        // Avatar, texts and divider position are only rebound when there are no payloads.
        if (payloads == null || payloads.isEmpty()) {
            ImageUtil.loadImageCircle(imgPortrait.getContext(), participant.avatar, R.drawable.img_avatar_new, R
                    .drawable.img_avatar_new, imgPortrait);
            tvName.setText(participant.name);
            tvPost.setText(participant.orgName + " | " + participant.positionName);
            tvCode.setText(participant.usercode);
            // The code text is set even when hidden, so turning isShowCode on only needs a
            // visibility change.
            tvCode.setVisibility(isShowCode ? View.VISIBLE : View.GONE);

            if (isShowCreateTime) {
                // New params are built from the divider's current ones, then given a left margin
                // of 20 and a top margin through UIUtils.getPixel. The top is 122 with the add
                // time shown and 80 without, so the divider sits below the extra line.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(spiltView.getLayoutParams());
                params.setMargins(UIUtils.getPixel(20), UIUtils.getPixel(122), 0, 0);
                spiltView.setLayoutParams(params);
                tvCreateTime.setText("添加时间：" + participant.createDate);
                tvCreateTime.setVisibility(View.VISIBLE);
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(spiltView.getLayoutParams());
                params.setMargins(UIUtils.getPixel(20), UIUtils.getPixel(80), 0, 0);
                spiltView.setLayoutParams(params);
                tvCreateTime.setVisibility(View.GONE);
            }

        }
    }

    public boolean isSelectedMode() {
        return isSelectedMode;
    }

    /**
     * Mode and selection setters only change fields. The row reflects them at its next bind.
     */
    public void setSelectedMode(boolean selectedMode) {
        isSelectedMode = selectedMode;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public ParticipantList.Participant getParticipant() {
        return participant;
    }

    public void setParticipant(ParticipantList.Participant participant) {
        this.participant = participant;
    }
}
