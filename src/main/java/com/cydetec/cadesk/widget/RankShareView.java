/*
 * Builds a fixed leaderboard view, meant for sharing, from its constructor arguments. initView
 * inflates the share layout, sets the title and category, and then appends rows to ll_container:
 * one header row of four label texts from the Label, then one row per Rank. Each data row has six
 * cells: sort, avatar with an optional status tag, name, rise, value and change. Every cell, like
 * each header text, gets width 0 and weight 1, so it takes an equal share of its row. The label,
 * the rank list and each rank's entity, rise and huanbi must be non-null, or building throws.
 */
package com.cydetec.cadesk.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.DataBoardRank;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.utils.ImageUtil;

import java.util.List;

/**
 * 榜单分享
 */
public class RankShareView extends LinearLayout {

    private Context mContext;
    private List<DataBoardRank.Rank> mRanks;
    private String mTitle;
    private String mCategory;
    private DataBoardRank.Label mLabel;

    public RankShareView(Context context, String title, String category, DataBoardRank.Label label, List<DataBoardRank.Rank> ranks) {
        super(context);
        mContext = context;
        mRanks = ranks;
        mTitle = title;
        mCategory = category;
        mLabel = label;
        initView();
    }

    private void initView() {
        // attachToRoot is false, and the view is added separately so the layout params from its
        // XML root are kept.
        View view = LayoutInflater.from(mContext).inflate(R.layout.data_rank_share_view, this, false);
        addView(view);
        LinearLayout llContainer = view.findViewById(R.id.ll_container);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvCategory = view.findViewById(R.id.tv_category);
        tvTitle.setText(mTitle);
        tvCategory.setText(mCategory);
        //title
        View titleView = newTitle();
        llContainer.addView(titleView);
        //line item
        for (DataBoardRank.Rank rank : mRanks) {
            View itemLine = newLine(rank);
            llContainer.addView(itemLine);
        }
    }

    private View newTitle() {
        LinearLayout lineLayout = new LinearLayout(mContext);
        // The header is 32 high with margins of 20 on the left and right and 23 on top, each
        // passed through UIUtils.getPixel; it sits on a light fill.
        LinearLayout.LayoutParams itemParams = new LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.getPixel(32f));
        itemParams.leftMargin = UIUtils.getPixel(20f);
        itemParams.rightMargin = UIUtils.getPixel(20f);
        itemParams.topMargin = UIUtils.getPixel(23f);
        lineLayout.setBackgroundColor(0xFFF7F8FA);
        lineLayout.setOrientation(HORIZONTAL);
        lineLayout.setLayoutParams(itemParams);

        //sort
        TextView tvLeftSort = new TextView(mContext);
        tvLeftSort.setTextSize(12f);
        tvLeftSort.setTextColor(0xFF9399A5);
        tvLeftSort.setText(mLabel.rank);
        // Width 0 with weight 1 splits the row evenly among the header's four texts.
        LinearLayout.LayoutParams leftSortLp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        leftSortLp.weight = 1f;
        tvLeftSort.setLayoutParams(leftSortLp);
        lineLayout.addView(tvLeftSort);
        //name
        TextView tvName = new TextView(mContext);
        tvName.setTextSize(12f);
        tvName.setTextColor(0xFF9399A5);
        tvName.setText(mLabel.entity);
        LinearLayout.LayoutParams nameWeight = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        nameWeight.weight = 1f;
        tvName.setLayoutParams(nameWeight);
        lineLayout.addView(tvName);
        //rise
        TextView tvRise = new TextView(mContext);
        tvRise.setTextSize(12f);
        tvRise.setTextColor(0xFF9399A5);
        tvRise.setText(mLabel.rise);
        LinearLayout.LayoutParams riseWeight = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        riseWeight.weight = 1f;
        tvRise.setLayoutParams(riseWeight);
        lineLayout.addView(tvRise);
        //value
        TextView tvValue = new TextView(mContext);
        tvValue.setTextSize(12f);
        tvValue.setTextColor(0xFF9399A5);
        tvValue.setText(mLabel.value);
        LinearLayout.LayoutParams valueWeight = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        valueWeight.weight = 1f;
        tvValue.setLayoutParams(valueWeight);
        lineLayout.addView(tvValue);
        return lineLayout;
    }

    private View newLine(DataBoardRank.Rank rank) {
        LinearLayout lineLayout = new LinearLayout(mContext);
        // Each data row is 75 high with 20 margins on both sides, and its cells are centred
        // vertically.
        LinearLayout.LayoutParams itemParams = new LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.getPixel(75f));
        itemParams.leftMargin = UIUtils.getPixel(20f);
        itemParams.rightMargin = UIUtils.getPixel(20f);
        lineLayout.setLayoutParams(itemParams);
        lineLayout.setOrientation(HORIZONTAL);
        lineLayout.setGravity(Gravity.CENTER_VERTICAL);

        //sort
        TextView tvSort = new TextView(mContext);
        // Switching on a null rank string throws NullPointerException. Ranks "1", "2" and "3" get
        // a medal image as background and no text. Any other rank, such as "4", is shown as grey
        // text.
        switch (rank.rank) {
            case "1":
                tvSort.setBackgroundResource(R.drawable.img_rank_first);
                break;
            case "2":
                tvSort.setBackgroundResource(R.drawable.img_rank_second);
                break;
            case "3":
                tvSort.setBackgroundResource(R.drawable.img_rank_third);
                break;
            default:
                tvSort.setTextSize(13f);
                tvSort.setText(rank.rank);
                tvSort.setTextColor(0xFF9399A5);
                break;
        }
        tvSort.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams sortLp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        sortLp.weight = 1f;
        lineLayout.addView(tvSort, sortLp);
        //avatar layout
        RelativeLayout avatarLayout = new RelativeLayout(mContext);
        avatarLayout.setGravity(RelativeLayout.CENTER_IN_PARENT);
        //avatar
        ImageView ivAvatar = new ImageView(mContext);
        RelativeLayout.LayoutParams avatarParams = new RelativeLayout.LayoutParams(UIUtils.getPixel(44f), UIUtils.getPixel(44f));
        avatarLayout.addView(ivAvatar, avatarParams);
        ImageUtil.loadCenterCrop(mContext, rank.entity.avatar, ivAvatar);
        //状态
        if (!TextUtils.equals("1", rank.entity.time)) {
            TextView tvStatus = new TextView(mContext);
            tvStatus.setText(rank.entity.time);
            tvStatus.setTextSize(11f);
            tvStatus.setTextColor(0xFFFFFFFF);
            // The drawable must be a GradientDrawable for this cast to pass; its fill is then
            // recoloured orange.
            GradientDrawable background = (GradientDrawable) UIUtils.getDrawable(R.drawable.bg_data_status_label);
            background.setColor(0xFFFA7841);
            tvStatus.setBackground(background);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.topMargin = UIUtils.getPixel(32f);
            params.leftMargin = UIUtils.getPixel(26f);
            avatarLayout.addView(tvStatus, params);
        }
        LinearLayout.LayoutParams avatarLp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        avatarLp.weight = 1f;
        lineLayout.addView(avatarLayout, avatarLp);
        //name
        TextView tvName = new TextView(mContext);
        tvName.setTextSize(16f);
        tvName.setTextColor(0xFF4A4E59);
        tvName.setText(rank.entity.name);
        tvName.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        nameParams.weight = 1f;
        lineLayout.addView(tvName, nameParams);

        //rise
        TextView tvRise = new TextView(mContext);
        tvRise.setTextSize(16f);
        tvRise.setTextColor(0xFF4A4E59);
        tvRise.setText(rank.rise.value);
        // Only "asc" adds compound-drawable padding. The rise text itself is shown the same way
        // for every sort value.
        if (TextUtils.equals("asc", rank.rise.sort)) {
            tvRise.setCompoundDrawablePadding(UIUtils.getPixel(10f));
        }
        tvRise.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams riseParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        riseParams.weight = 1f;
        lineLayout.addView(tvRise, riseParams);
        //value
        TextView tvValue = new TextView(mContext);
        tvValue.setGravity(Gravity.CENTER);
        tvValue.setTextSize(18f);
        tvValue.setTextColor(0xFF4A4E59);
        tvValue.setText(rank.value);
        LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        valueParams.weight = 1f;
        lineLayout.addView(tvValue, valueParams);

        //TB
        TextView tvTb = new TextView(mContext);
        tvTb.setGravity(Gravity.CENTER);
        tvTb.setTextSize(12f);
        String sort = rank.huanbi.sort;
        String value;
        // Switching on a null sort throws. "asc" prefixes "+" in green: value "5%" becomes "+5%".
        // "desc" prefixes "-" in red. Any other sort shows "持平" in grey and ignores the value.
        switch (sort) {
            case "asc":
                value = "+" + rank.huanbi.value;
                tvTb.setTextColor(0xFF01BB8A);
                break;
            case "desc":
                value = "-" + rank.huanbi.value;
                tvTb.setTextColor(0xFFFA5741);
                break;
            default:
                value = "持平";
                tvTb.setTextColor(0xFF9297A6);
                break;
        }
        tvTb.setText(value);
        LinearLayout.LayoutParams tbParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        tbParams.weight = 1f;
        lineLayout.addView(tvTb, tbParams);

        return lineLayout;
    }


}
