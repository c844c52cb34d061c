/*
 * Builds a funnel from a FunnelList: one FunnelBoxView per SurveyIndex, stacked in ll_funnel. Each
 * box is tinted with a rising alpha and given a larger right margin than the one before. Tapping a
 * box opens SurveyDetailActivity for that entry's type. isContentTheSame compares the FunnelList
 * objects through Utils.isEquals.
 */
package com.cydetec.cadesk.model;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.activity.SurveyDetailActivity;
import com.cydetec.cadesk.entity.FunnelList;
import com.cydetec.cadesk.entity.SurveyIndex;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.cadesk.widget.FunnelBoxView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.List;

/**
 * 漏斗 model
 */
public class SurveyFunnelModel extends WeightModel {
    private FunnelList datas;

    public FunnelList getDatas() {
        return datas;
    }

    public SurveyFunnelModel(int weight, FunnelList datas) {
        super(weight);
        this.datas = datas;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_survey_funnel;
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> other) {
        if (!(other instanceof SurveyFunnelModel)) {
            return false;
        }
        return Utils.isEquals(((SurveyFunnelModel) other).getDatas(), datas);
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        // Nothing past the superclass is drawn for missing or empty funnels, which also keeps size
        // above zero for the division below.
        if (datas == null || datas.funnels == null || datas.funnels.isEmpty()) {
            return;
        }
        final TextView tvTitle = (TextView) holder.findViewById(R.id.tv_title);
        tvTitle.setText(datas.title);

        LinearLayout llFunnel = (LinearLayout) holder.findViewById(R.id.ll_funnel);
        llFunnel.removeAllViews();
        final List<SurveyIndex> funnels = datas.funnels;
        int size = funnels.size();
        int flag = 0;
        // Sets the alpha step per box in a 0 to 100 range; e.g. 4 funnels give 25, so the alphas
        // are 25, 50, 75 and 100.
        float colorRate = 100f / size;

        for (final SurveyIndex surveyIndex : funnels) {
            FunnelBoxView boxView = new FunnelBoxView(tvTitle.getContext());
            boxView.setBoxTitle(surveyIndex.label_before);
            boxView.setBoxData(surveyIndex.value + surveyIndex.label_after);

            flag = flag + 1;
            // Turns the step into a two-digit hex alpha prefix for the 0E8EF9 colour. For example,
            // 25 becomes "19" and gives #190E8EF9, 100 becomes "64", and 5 becomes "5", which is
            // padded to "05".
            String color = Integer.toHexString((int) (flag * colorRate));
            if (color.length() < 2) {
                color = "0" + color;
            } else if (color.length() > 2) {
                color = color.substring(0, 2);
            }
            boxView.setColor(Color.parseColor("#" + color + "0E8EF9"));

            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, UIUtils.getPixel(28));
            // Every box after the first gets a top gap of getPixel(10) and a right margin that
            // grows by 29 per step; e.g. the third box uses getPixel(58).
            if (flag != 1) {
                p.setMargins(0, UIUtils.getPixel(10), UIUtils.getPixel((flag - 1) * 29), 0);
            }
            boxView.setLayoutParams(p);
            llFunnel.addView(boxView);

            boxView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail page with the funnel title, TYPE_FUNNEL and this entry's
                    // type. The view's context must be an Activity.
                    SurveyDetailActivity.start((Activity) v.getContext(), datas.title, SurveyDetailActivity.TYPE_FUNNEL, surveyIndex.type);
                }
            });
        }

    }

}
