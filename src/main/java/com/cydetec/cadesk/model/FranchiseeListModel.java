/*
 * Binds one franchisee row in a list: the name and phone with the search key split out for
 * highlighting, the status, store count, store addresses, an optional action view chosen by
 * displayType, and tag chips in a FlexboxLayout. key is empty when the two-argument constructor is
 * used, and then nothing is split out. isContentTheSame compares only the wrapped AllianceListVo,
 * through Utils.isEquals.
 */
package com.cydetec.cadesk.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.AllianceListVo;
import com.cydetec.cadesk.entity.FranchiserStoreInfo;
import com.cydetec.cadesk.entity.TagItemVo;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.cadesk.widget.AppendTextView;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.List;

public class FranchiseeListModel extends OrdinaryAdapter.AbstractModelWrapper {
    private AllianceListVo franchisee;
    /**
     * Search text to split out of the name or phone; "" or null turns matching off through the
     * TextUtils.isEmpty checks.
     */
    private String key;
    /**
     * Shows the action view only when displayType is also non-empty.
     */
    private boolean showOperate;//是否显示op

    public FranchiseeListModel(AllianceListVo data, boolean showOperate) {
        this(data, "", showOperate);
    }

    public FranchiseeListModel(AllianceListVo data, String key, boolean showOperate) {
        franchisee = data;
        this.key = key;
        this.showOperate = showOperate;
    }

    public AllianceListVo getFranchisee() {
        return franchisee;
    }

    public void setFranchisee(AllianceListVo franchisee) {
        this.franchisee = franchisee;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_franchisee_list_item_layout;
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> model) {
        // A different model type never matches; key and showOperate are not part of the
        // comparison.
        if (!(model instanceof FranchiseeListModel)) return false;
        FranchiseeListModel data = (FranchiseeListModel) model;
        return Utils.isEquals(data.getFranchisee(), franchisee);
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        if (holder == null || franchisee == null) {
            return;
        }

        AppendTextView tvName = holder.findViewById(R.id.tv_name);
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvName.setLayoutParams(nameParams);
        tvName.setColor(Color.parseColor("#4A4E59"), Color.parseColor("#f04134"));//加粗颜色

        String franchiserName = franchisee.franchiserName;
        String highLightPart = null;
        int index = -1;
        // Names over 8 characters are cut to 8 plus "..." before matching. For "ABCDEFGHIJ" with
        // key "CD", the name becomes "ABCDEFGH...", the match is at 2, and it splits into "AB",
        // "CD", "EFGH...".
        if (!TextUtils.isEmpty(franchisee.franchiserName) && franchisee.franchiserName.length() > 8) {
            franchiserName = franchisee.franchiserName.substring(0, 8) + "...";
        }
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(franchiserName)) {
            index = franchiserName.indexOf(key);
        }
        String endPart = null;
        if (index != -1) {
            // The name is split into prefix, match and rest; after this line franchiserName holds
            // only the prefix.
            highLightPart = franchiserName.substring(index, index + key.length());
            endPart = franchiserName.substring(index + key.length());
            franchiserName = franchiserName.substring(0, index);
        }
        tvName.setText(franchiserName, highLightPart, endPart);

        TextView tvStatus = holder.findViewById(R.id.tv_status);
        LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvStatus.setLayoutParams(statusParams);
        tvStatus.setText("·" + franchisee.franchiserStatusName);

        AppendTextView tvTelephone = holder.findViewById(R.id.tv_telephone);
        tvTelephone.setColor(Color.parseColor("#4A4E59"), Color.parseColor("#f04134"));//加粗颜色

        // index is reused here: a match in the name leaves the phone plain, and the phone is
        // searched only when the name had no match.
        if (index != -1) {
            tvTelephone.setText(franchisee.displayPhone);
        } else {
            // name had no match, so highlight the key inside the phone number instead
            String telephone = franchisee.displayPhone;
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(telephone)) {
                index = telephone.indexOf(key);
            }
            String highLightNum = null;
            String endNum = null;
            if (index != -1) {
                highLightNum = telephone.substring(index, index + key.length());
                endNum = telephone.substring(index + key.length());
                telephone = telephone.substring(0, index);
            }
            tvTelephone.setText(telephone, highLightNum, endNum);
        }

        TextView tvStoreNumber = holder.findViewById(R.id.tv_store_number);
        String storeNumber = "加盟商门店个数：";
        // Zero or negative counts are shown as 0; for example 3 gives the label, then "3", then
        // the unit suffix.
        storeNumber += (franchisee.franchiserStorenum > 0 ? franchisee.franchiserStorenum : 0) + "个";
        tvStoreNumber.setText(storeNumber);

        TextView address = holder.findViewById(R.id.tv_address);
        // Each store adds its companyName and storeName with no separator between them, and stores
        // are joined by "/", so two stores give "C1S1/C2S2". An empty result hides the view.
        String addressStr = getStoreAddress();
        address.setText(addressStr);
        if (TextUtils.isEmpty(addressStr)) {
            address.setVisibility(View.GONE);
        } else {
            address.setVisibility(View.VISIBLE);
        }

        TextView opTextView = holder.findViewById(R.id.tv_operate);
        // A displayType that matches none of the three values leaves the view visible with the
        // text and style it last had.
        if (showOperate && !TextUtils.isEmpty(franchisee.displayType)) {
            opTextView.setVisibility(View.VISIBLE);
            if (TextUtils.equals("SHOW_NAME", franchisee.displayType)) {
                opTextView.setText(franchisee.displayName);
                opTextView.setTextColor(Color.parseColor("#4a4e59"));
                opTextView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else if (TextUtils.equals("SHOW_CLAIM_BUTTON", franchisee.displayType)) {
                opTextView.setText("认领");
                opTextView.setTextColor(Color.parseColor("#ec3737"));
                opTextView.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.bg_red_rectangle));
            } else if (TextUtils.equals("SHOW_UNDO_CLAIM_BUTTON", franchisee.displayType)) {
                opTextView.setText("取消认领");
                opTextView.setTextColor(Color.parseColor("#ffab00"));
                opTextView.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.bg_yellow_rectangle));
            }
        } else {
            opTextView.setVisibility(View.GONE);
        }

        bindTag(holder);
    }

    private String getStoreAddress() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < franchisee.storeList.size(); i++) {
            FranchiserStoreInfo storeInfo = franchisee.storeList.get(i);
            builder.append(storeInfo.companyName);
            builder.append(storeInfo.storeName);
            if (i < franchisee.storeList.size() - 1) {
                builder.append("/");
            }
        }
        return builder.toString();
    }

    private void bindTag(OrdinaryAdapter.ViewHolderWrapper holder) {
        FlexboxLayout layout = holder.findViewById(R.id.fl_tag_container);
        // An empty tag list only hides the container; the old chips are removed only in the branch
        // that adds new ones.
        if (CollectionUtil.isEmpty(franchisee.tagList)) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
            layout.removeAllViews();
            List<TagItemVo> tags = franchisee.tagList;
            for (TagItemVo tag : tags) {
                // Null tags and tags without a name are skipped, so the container can be visible
                // but empty.
                if (tag == null) continue;
                if (TextUtils.isEmpty(tag.name)) continue;

                TextView textView = createTagView(layout.getContext());
                textView.setText(tag.name);
                setTextViewStyle(textView, tag);

                layout.addView(textView);
            }
        }
    }

    /**
     * The left margin of 14 set here is replaced by setTextViewStyle's margins (0, 0, 14, 10) on
     * API 16 and above.
     */
    private TextView createTagView(Context context) {
        TextView textView = new TextView(context);
        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        lp.leftMargin = UIUtils.getPixel(14);
        textView.setLayoutParams(lp);
        return textView;
    }

    private void setTextViewStyle(TextView mTextView, TagItemVo mEntity) {
        // Below API 16 the tag keeps its default look and the left margin from createTagView,
        // because View.setBackground needs API 16.
        if (Build.VERSION.SDK_INT < 16) return;

        Resources resources = mTextView.getContext().getResources();
        // colors are stored without the leading '#'
        if (TextUtils.isEmpty(mEntity.backgroundColor)) {
            // The default is written back into the TagItemVo, so later binds see it as already
            // set.
            mEntity.backgroundColor = "fff3e1";
        }
        GradientDrawable drawable = new GradientDrawable();
        // Stored colors have no leading '#'. Color.parseColor throws IllegalArgumentException
        // unless the text after '#' is a form it accepts, such as 6 or 8 hex digits.
        drawable.setColor(Color.parseColor("#" + mEntity.backgroundColor));    //  背景色
        drawable.setCornerRadius(UIUtils.getPixel(2));  //  圆角半径
        mTextView.setBackground(drawable);
        if (TextUtils.isEmpty(mEntity.color)) {
            mEntity.color = "f98610";
        }
        mTextView.setTextColor(Color.parseColor("#" + mEntity.color));   //  字体颜色

        ViewGroup.LayoutParams layoutParams = mTextView.getLayoutParams();
        // FlexboxLayout.LayoutParams is a MarginLayoutParams, so this branch runs for views from
        // createTagView.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(0, 0, UIUtils.getPixel(14), UIUtils.getPixel(10));
            mTextView.requestLayout();
        }

        mTextView.setPadding(UIUtils.getPixel(2), UIUtils.getPixel(3), UIUtils.getPixel(2), UIUtils.getPixel(3));
        // TextView.setTextSize(float) takes scaled sp units.
        mTextView.setTextSize(11);
    }
}
