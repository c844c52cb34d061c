/*
 * Builds a funnel card from a SpecificFunnelInfo: a column of stage boxes, a rate text between
 * each pair of consecutive boxes, right-angle arrows, and a row of rate labels. The constructors
 * copy the info's name and description list into the base title and descList. bindData clears all
 * generated views and rebuilds them from the values and ranks lists on every bind. In edit mode it
 * shows an add or delete icon according to isAdd.
 */
package com.cydetec.cadesk.model;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.FunnelInfo;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.presenter.IMainDataBoardPresenter;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.cadesk.widget.DataLabelView;
import com.cydetec.cadesk.widget.FunnelBoxView;
import com.cydetec.cadesk.widget.RightAngleArrowView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class BusinessFunnelModel extends BaseDataBoardModel {
    private FunnelInfo.SpecificFunnelInfo mSpecificFunnelInfo;

    /**
     * The info may be null; then the title and description list stay unset and bindData binds
     * nothing.
     */
    public BusinessFunnelModel(int weight, IMainDataBoardPresenter presenter, boolean isGuidance, boolean isAdd, FunnelInfo.SpecificFunnelInfo specificFunnelInfo) {
        super(weight, presenter);
        this.mSpecificFunnelInfo = specificFunnelInfo;
        if (mSpecificFunnelInfo != null) {
            setTitle(mSpecificFunnelInfo.configName);
            setDescList(mSpecificFunnelInfo.descList);
        }
        this.isAdd = isAdd;
    }

    /**
     * Shorthand that passes false for both boolean flags.
     */
    public BusinessFunnelModel(int weight, FunnelInfo.SpecificFunnelInfo specificFunnelInfo, IMainDataBoardPresenter presenter) {
        this(weight, presenter, false, false, specificFunnelInfo);
    }

    private boolean isAdd;

    /**
     * Returns an empty string rather than null when there is no funnel info.
     */
    public String getConfigKey() {
        if (mSpecificFunnelInfo == null) {
            return "";
        }
        return mSpecificFunnelInfo.configKey;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public FunnelInfo.SpecificFunnelInfo getSpecificFunnelInfo() {
        return mSpecificFunnelInfo;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_business_funnel;
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> otherModel) {
        if (!(otherModel instanceof BusinessFunnelModel)) {
            return false;
        }
        // Equality of funnel rows is delegated to Utils.isEquals on the two info objects; a model
        // of any other type never matches.
        return Utils.isEquals(((BusinessFunnelModel) otherModel).getSpecificFunnelInfo(), mSpecificFunnelInfo);
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holderWrapper) {
        super.bindData(holderWrapper);
        // Both lists are required: a null values list or a null ranks list leaves the card
        // unbound.
        if (mSpecificFunnelInfo == null || mSpecificFunnelInfo.values == null || mSpecificFunnelInfo.ranks == null) {
            return;
        }
        ImageView imgEdit = (ImageView) holderWrapper.findViewById(R.id.img_edit);
        if (isEdit()) {
            imgEdit.setImageResource(isAdd ? R.drawable.shape_data_board_edit_add : R.drawable.shape_data_board_edit_delete);
        }
        imgEdit.setVisibility(isEdit() ? View.VISIBLE : View.GONE);

        RelativeLayout rlContainer = (RelativeLayout) holderWrapper.findViewById(R.id.rl_container);
        ((TextView) holderWrapper.findViewById(R.id.tv_title)).setText(mSpecificFunnelInfo.configName);
        LinearLayout funnelContainer = (LinearLayout) holderWrapper.findViewById(R.id.ll_funnel);
        LinearLayout proportionLl = (LinearLayout) holderWrapper.findViewById(R.id.ll_proportion);
        LinearLayout ranksContainer = (LinearLayout) holderWrapper.findViewById(R.id.ll_ranks);
        funnelContainer.removeAllViews();
        proportionLl.removeAllViews();
        ranksContainer.removeAllViews();
        // Arrows are added straight into the shared RelativeLayout, so only RightAngleArrowView
        // children are removed. The loop walks backwards so that each removal does not shift the
        // indices still to be visited.
        for (int k = rlContainer.getChildCount() - 1; k >= 0; k--) {
            if (rlContainer.getChildAt(k) instanceof RightAngleArrowView) {
                rlContainer.removeViewAt(k);
            }
        }

        // Each value becomes one box. Every value at index i of 1 or more also reads rank i−1, so
        // ranks must hold at least values.size()−1 entries.
        for (int i = 0; i < mSpecificFunnelInfo.values.size(); i++) {
            FunnelInfo.SpecificFunnelInfo.SpecificFunnelItemInfo item = mSpecificFunnelInfo.values.get(i);
            FunnelBoxView boxView = new FunnelBoxView(funnelContainer.getContext());
            //设置item
            boxView.setBoxTitle(item.labelName);
            boxView.setBoxData(TextUtils.isEmpty(item.value) ? "-" : item.value);
            // Colours come from the first four BOX_COLORS entries; every box from index 3 onward
            // reuses entry 3.
            boxView.setColor(FunnelBoxView.BOX_COLORS[Math.min(i, 3)]);
            LinearLayout.LayoutParams boxParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    UIUtils.getPixel(28f));
            //item之间添加外边距
            if (i != 0) {
                // Each box after the first gets a top gap of getPixel(10) and a right margin of
                // getPixel(i * 29): box 2 gets getPixel(58) and box 3 gets getPixel(87).
                boxParams.setMargins(0, UIUtils.getPixel(10f), UIUtils.getPixel(i * 29), 0);
            }
            boxView.setLayoutParams(boxParams);
            funnelContainer.addView(boxView);
            // 设置转化率
            int j = i - 1;
            if (j >= 0) {
                FunnelInfo.SpecificFunnelInfo.SpecificFunnelItemInfo ranksItem = mSpecificFunnelInfo.ranks.get(j);
                TextView percentDesTv = new TextView(proportionLl.getContext());
                percentDesTv.setText(ranksItem.labelName);
                percentDesTv.setTextSize(11f);
                percentDesTv.setTextColor(0xff9297a6);
                LinearLayout.LayoutParams percentDesParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                //item之间添加外边距
                if (j >= 1) {
                    // Only rate labels after the first get a top gap.
                    percentDesParams.setMargins(0, UIUtils.getPixel(10f), 0, 0);
                }
                percentDesTv.setLayoutParams(percentDesParams);
                TextView percentTv = new TextView(proportionLl.getContext());
                // An empty rate value shows two dashes, while an empty box value shows a single
                // dash.
                percentTv.setText(TextUtils.isEmpty(ranksItem.value) ? "--" : ranksItem.value);
                percentTv.setTextSize(15f);
                percentTv.setTextColor(0xff4a4e59);
                percentTv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                proportionLl.addView(percentDesTv);
                proportionLl.addView(percentTv);
                //直角箭头
                RightAngleArrowView arrowView = new RightAngleArrowView(rlContainer.getContext());
                // Arrow size and margins grow with j. For j = 0 the arrow is getPixel(33) by
                // getPixel(45), with a top margin of getPixel(10) and a right margin of
                // getPixel(2). For j = 1 these become 53 by 73, 20 and 9.
                RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(UIUtils.getPixel(j * 20 + 33),
                        UIUtils.getPixel(j * 28 + 45));
                arrowParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.ll_funnel);
                arrowParams.addRule(RelativeLayout.ALIGN_TOP, R.id.ll_funnel);
                arrowParams.addRule(RelativeLayout.BELOW, R.id.divider);
                arrowParams.setMargins(0, UIUtils.getPixel(j * 10 + 10), UIUtils.getPixel(j * 7 + 2), 0);
                arrowView.setLayoutParams(arrowParams);
                rlContainer.addView(arrowView);
                //设置该转化率对应的label以及值
                DataLabelView labelView = new DataLabelView(ranksContainer.getContext());
                labelView.setLabelInfo(ranksItem);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.weight = 1;
                labelView.setLayoutParams(params);

                ranksContainer.addView(labelView);
            }
        }
    }
}
