/*
 * Renders one DeyouTransformRecordEntity.SubEntity as a list item. It shows an optional header
 * with title and enter text, a title prefixed by the record's dataSource, a colored status badge,
 * a remark and one line per check entry. When the record allows it, it also shows a link that
 * starts FranchiseeInfoConfirmActivity. The FranchiseeSummaryInfo is only read when that link is
 * tapped, to pre-fill the confirmation screen. The Context both builds the check lines and serves
 * as the Activity that starts it.
 */
package com.cydetec.cadesk.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.activity.FranchiseeInfoConfirmActivity;
import com.cydetec.cadesk.entity.DeyouTransformRecordEntity;
import com.cydetec.cadesk.entity.FranchiseeSummaryInfo;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.cadesk.widget.SpannableTextView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class DeyouTransformRecordModel extends WeightModel {

    private DeyouTransformRecordEntity.SubEntity subEntity;
    private String title;
    private String enter;
    private Context context;
    private FranchiseeSummaryInfo franchiseeSummaryInfo;

    public DeyouTransformRecordModel(Context context, DeyouTransformRecordEntity.SubEntity subEntity,FranchiseeSummaryInfo info) {
        // Short form with weight 0 and a null title and enter, so bind hides the header.
        this(0, context, subEntity, null, null,info);
    }

    public DeyouTransformRecordModel(int weight, Context context, DeyouTransformRecordEntity.SubEntity subEntity,
                                     String title, String enter, FranchiseeSummaryInfo info) {
        super(weight);
        this.context = context;
        this.subEntity = subEntity;
        this.title = title;
        this.enter = enter;
        this.franchiseeSummaryInfo = info;
    }

    /**
     * Builds a badge background filled with the given color string and a corner radius of 2.
     * Color.parseColor throws on a string it cannot parse.
     */
    private static Drawable getRoundDrawable(String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(color));
        drawable.setCornerRadius(2);
        return drawable;
    }

    private DeyouTransformRecordEntity.SubEntity getSubEntity() {
        return subEntity;
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> model) {
        if(!(model instanceof DeyouTransformRecordModel)) {
            return false;
        }
        // Compares the toString output of both sub-entities, so equality covers whatever that
        // method includes.
        return Utils.equals(subEntity.toString(), ((DeyouTransformRecordModel) model).getSubEntity().toString());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_deyou_transform_layout;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        View headerLayout = holder.findViewById(R.id.rl_header);
        // The header shows only when both title and enter are non-empty.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(enter)) {
            headerLayout.setVisibility(View.GONE);
        } else {
            headerLayout.setVisibility(View.VISIBLE);
            ((TextView) holder.findViewById(R.id.tv_title)).setText(title);
            ((TextView) holder.findViewById(R.id.tv_enter)).setText(enter);
        }
        TextView title = (TextView) holder.findViewById(R.id.tv_deyou_transform_title);
        View deyouTransformDescContainer = holder.findViewById(R.id.deyou_transform_desc_container);
        // dataSource 1 prefixes 电子签约- and hides the description container, and 2 prefixes 协议补录-
        // and shows it. Any other value leaves the title text and container as the recycled view
        // had them.
        switch (subEntity.dataSource) {
            case 1:
                title.setText("电子签约-" + subEntity.companyName);
                deyouTransformDescContainer.setVisibility(View.GONE);
                break;
            case 2:
                title.setText("协议补录-" + subEntity.companyName);
                deyouTransformDescContainer.setVisibility(View.VISIBLE);
                break;
        }

        TextView transformStatus = (TextView) holder.findViewById(R.id.tv_deyou_transform_status);
        transformStatus.setText(subEntity.transDeYouStatusDesc);
        // A String switch throws NullPointerException when transDeYouStatusDesc is null. A status
        // outside the five cases keeps the view's previous color and background.
        switch (subEntity.transDeYouStatusDesc) {
            case "通过":
                transformStatus.setTextColor(Color.parseColor("#ff0984f9"));
                transformStatus.setBackground(getRoundDrawable("#1c0984f9"));
                break;
            case "驳回":
                transformStatus.setTextColor(Color.parseColor("#ffff3333"));
                transformStatus.setBackground(getRoundDrawable("#1cfa3f3f"));
                break;
            case "申请中":
                transformStatus.setTextColor(Color.parseColor("#ffffa000"));
                transformStatus.setBackground(getRoundDrawable("#1cf2b205"));
                break;
            case "待签约":
                transformStatus.setTextColor(Color.parseColor("#ffff6600"));
                transformStatus.setBackground(getRoundDrawable("#1cff7110"));
                break;
            case "已签约":
                transformStatus.setTextColor(Color.parseColor("#ff0dbd70"));
                transformStatus.setBackground(getRoundDrawable("#1c03bf6d"));
                break;
        }

        ((TextView) holder.findViewById(R.id.tv_deyou_transform_description)).setText(subEntity.faWuCheckRemark);

        LinearLayout linearLayout = (LinearLayout) holder.findViewById(R.id.ll_deyou_transform_record_container);
        // Clearing first is needed because views are recycled; otherwise each bind would append
        // another full set of lines.
        linearLayout.removeAllViews();
        // 插入转德友记录
        for (DeyouTransformRecordEntity.SubEntity.CheckListDto recordDto : subEntity.checkListDtos) {
            // Each check entry becomes a SpannableTextView with a top margin of 12. The first part
            // holds ucName and the status in brackets, the second holds applyTime, and both use
            // size 14.
            SpannableTextView spannableTextView = new SpannableTextView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = UIUtils.getPixel(12);
            spannableTextView.setLayoutParams(layoutParams);
            spannableTextView.setContents(recordDto.ucName + " [" + recordDto.applyStatusDesc + "] ", recordDto.applyTime);
            spannableTextView.setColors(Color.parseColor("#4A4E59"), Color.parseColor("#9297A6"));
            spannableTextView.setSizes(14, 14);
            linearLayout.addView(spannableTextView);
        }

        View modelDeyouTransformSource = holder.findViewById(R.id.model_deyou_transform_source_container);
        // When the record cannot launch the transfer, the whole source container is hidden and no
        // click listener is set.
        if (subEntity.canLaunchTransDeYou) {
            modelDeyouTransformSource.setVisibility(View.VISIBLE);
            TextView desc = (TextView) holder.findViewById(R.id.model_deyou_transform_desc);
            desc.setText(subEntity.codeDesc);
            desc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Casts context to Activity and passes request code 1. franchiseeSummaryInfo
                    // has to be non-null by tap time, since its fields are read here.
                    FranchiseeInfoConfirmActivity.startForResult((Activity) context, 1,
                            subEntity.franchiserId,
                            franchiseeSummaryInfo.legalEntityName,
                            franchiseeSummaryInfo.workerPhone,
                            franchiseeSummaryInfo.identityNO,
                            franchiseeSummaryInfo.companyRegisterAddress,
                            franchiseeSummaryInfo.registerCompanyName);
                }
            });

        } else {
            modelDeyouTransformSource.setVisibility(View.GONE);
        }
    }
}
