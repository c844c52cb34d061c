/*
 * Shows one participant under an optional header row: avatar, name, organisation with position,
 * and add time. The weight goes to WeightModel. The participant comes from the constructor or
 * setParticipant, and setHeader sets the title and enter text, which only reach the views at the
 * next bindData. Content equality compares participants alone.
 */
package com.cydetec.cadesk.model;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.ParticipantList;
import com.cydetec.cadesk.utils.ImageUtil;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

/**
 * 描述: 成员列表Model
 */
public class ParticipantListModel extends WeightModel {
    private String title;
    private String enter;

    /**
     * Header values are not compared in isContentTheSame, so a change to them alone is reported as
     * unchanged content.
     */
    public void setHeader(String title, String enterTitle) {
        this.title = title;
        this.enter = enterTitle;
    }

    /**
     * Null until set. bindData reads its fields without a check, so it must be assigned before
     * binding.
     */
    private ParticipantList.Participant participant;

    public ParticipantListModel(int sumWeight) {
        this(sumWeight, null);
    }

    public ParticipantListModel(int sumWeight, ParticipantList.Participant participant) {
        super(sumWeight);
        this.participant = participant;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_base_participant_layout;
    }

    public void setParticipant(ParticipantList.Participant participant) {
        this.participant = participant;
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> otherModel) {
        if (!ParticipantListModel.class.isInstance(otherModel)) {
            return false;
        }

        // Only the participant is compared, through Utils.equals. Header text is ignored.
        return Utils.equals(((ParticipantListModel) otherModel).participant, participant);
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper wrapper) {
        super.bindData(wrapper);
        ImageView imgPortrait = (ImageView) wrapper.findViewById(R.id.iv_participant_portrait);
        TextView tvName = (TextView) wrapper.findViewById(R.id.tv_participant_name);
        TextView tvPost = (TextView) wrapper.findViewById(R.id.tv_participant_post);
        TextView tvCreateTime = (TextView) wrapper.findViewById(R.id.tv_create_time);
        RelativeLayout rlHeader = (RelativeLayout) wrapper.findViewById(R.id.rl_header);
        TextView titleView = (TextView) wrapper.findViewById(R.id.tv_title);
        titleView.setText(title);
        TextView tvEnter = (TextView) wrapper.findViewById(R.id.tv_enter);
        // The enter text controls both the label's visibility and whether the header row can be
        // clicked.
        if (!TextUtils.isEmpty(enter)) {
            tvEnter.setText(enter);
            tvEnter.setVisibility(View.VISIBLE);
            rlHeader.setClickable(true);
        } else {
            tvEnter.setVisibility(View.GONE);
            rlHeader.setClickable(false);
        }

        // Circular avatar load. img_avatar_new is passed for both drawable arguments.
        ImageUtil.loadImageCircle(imgPortrait.getContext(), participant.avatar, R.drawable.img_avatar_new, R.drawable
                .img_avatar_new, imgPortrait);
        tvName.setText(participant.name);
        // Organisation and position are joined with " | ". A null part appears as "null".
        tvPost.setText(participant.orgName + " | " + participant.positionName);
        tvCreateTime.setText("添加时间：" + participant.createDate);
    }

}
