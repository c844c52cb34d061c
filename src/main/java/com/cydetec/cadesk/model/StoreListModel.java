/*
 * Binds one store row in a list: the company name and address with the search key highlighted, a
 * contract or franchiser status line, an optional operate label chosen by the store's display
 * type, and a wrapping row of colored tags. bindData fills each view in turn from the held
 * StoreListVo and then calls bindTag, which builds one TextView per tag through createTagView and
 * setTextViewStyle. The name match decides the address: the address is searched and highlighted
 * only when the key is not found in the shown name. isContentTheSame compares the held stores
 * through Utils.isEquals so the adapter can tell whether a row changed.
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
import com.cydetec.cadesk.entity.StoreListVo;
import com.cydetec.cadesk.entity.TagItemVo;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.cadesk.widget.AppendTextView;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.List;

public class StoreListModel extends OrdinaryAdapter.AbstractModelWrapper {
    private StoreListVo store;
    /**
     * Search text to highlight. The two-argument constructor passes an empty string, which turns
     * highlighting off because each match is guarded by TextUtils.isEmpty(key).
     */
    private String key;
    /**
     * When false, the operate label is hidden whatever the store's displayType is.
     */
    private boolean showOperate;

    public StoreListModel(StoreListVo store,boolean showOperate) {
        this(store, "",showOperate);
    }

    public StoreListModel(StoreListVo store, String key,boolean showOperate) {
        this.store = store;
        this.key = key;
        this.showOperate=showOperate;

    }

    public StoreListVo getStore() {
        return store;
    }

    public void setStore(StoreListVo store) {
        this.store = store;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_store_list_item_layout;
    }

    /**
     * Rows of other model types never match. Otherwise the result is whether the two StoreListVo
     * objects are equal by Utils.isEquals.
     */
    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> model) {
        if (!(model instanceof StoreListModel)) return false;

        return Utils.isEquals(((StoreListModel) model).getStore(), store);
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        // Nothing is bound for a missing holder or store, so the views keep whatever they showed
        // before.
        if (holder == null || store == null) return;

        AppendTextView storeNameView = (AppendTextView) holder.findViewById(R.id.tv_store_name);
        storeNameView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        storeNameView.setColor(Color.parseColor("#4A4E59"), Color.parseColor("#f04134"));

        // Names longer than 8 characters are cut to 8 plus "...", so "ABCDEFGHIJ" becomes
        // "ABCDEFGH...". The key is then searched in this shortened text, so only matches within
        // the kept text are found.
        String companyName = "";
        if(!TextUtils.isEmpty(store.companyName) && store.companyName.length()>8){
            companyName = store.companyName.substring(0,8)+"...";
        }else{
            companyName = store.companyName;
        }
        // -1 means no match. It stays -1 when the key or the shown name is empty.
        int index = -1;

        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(companyName)) {
            index = companyName.indexOf(key);
        }

        String before = null;
        String highlight = null;
        String end = null;
        // Splits the name around the first match. With "ABCDEFGH..." and key "CD", index is 2,
        // giving before "AB", highlight "CD" and end "EFGH...". With no match the whole name goes
        // in before, and highlight and end stay null.
        if (index == -1) {
            before = companyName;
        } else {
            before = companyName.substring(0, index);
            highlight = companyName.substring(index, index + key.length());
            end = companyName.substring(index + key.length());
        }
        storeNameView.setText(before, highlight, end);


        TextView storeStatusView = (TextView) holder.findViewById(R.id.tv_store_status);
        storeStatusView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // A non-empty contractStatus is shown as is. Only when it is empty does the franchiser
        // description appear, prefixed with a middle dot. When both are empty the status is blank.
        String contractStatus = store.contractStatus;
        if(TextUtils.isEmpty(contractStatus)){
            if(TextUtils.isEmpty(store.franchiserStatusDesc)){
               contractStatus = "";
            }else{
                contractStatus = "·"+store.franchiserStatusDesc;
            }
        }
        storeStatusView.setText(contractStatus);

        AppendTextView storeAddressView = (AppendTextView) holder.findViewById(R.id.tv_store_address);
        storeAddressView.setColor(Color.parseColor("#4A4E59"), Color.parseColor("#f04134"));
        // index still holds the name match, so the address is searched only when the name had
        // none, and a row never highlights both. In this branch highlight and end are still null,
        // and they are set only if the address matches.
        if(index == -1){//判断名字没有高亮
            String storeAddress = store.storeAddress;

            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(storeAddress)) {
                index = storeAddress.indexOf(key);
            }
            if (index != -1) {
                before = storeAddress.substring(0, index);
                highlight = storeAddress.substring(index, index + key.length());
                end = storeAddress.substring(index + key.length());
            } else {
                before = storeAddress;
            }
            storeAddressView.setText(before, highlight, end);
        }else{
            storeAddressView.setText(store.storeAddress);
        }

        TextView operateTextView = (TextView) holder.findViewById(R.id.tv_operate);
        // The label shows only when showOperate is set and displayType is non-empty. A displayType
        // other than the three handled values makes the label visible but leaves its text, color
        // and background unchanged.
        if(showOperate && !TextUtils.isEmpty(store.displayType)){
            operateTextView.setVisibility(View.VISIBLE);
            if(TextUtils.equals("SHOW_NAME",store.displayType)){
                operateTextView.setText(store.displayName);
                operateTextView.setTextColor(Color.parseColor("#4a4e59"));
                operateTextView.setBackgroundColor(Color.WHITE);
            }else if(TextUtils.equals("SHOW_CLAIM_BUTTON",store.displayType)){
                operateTextView.setText("认领");
                operateTextView.setTextColor(Color.parseColor("#ec3737"));
                operateTextView.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.bg_red_rectangle));
            }else if(TextUtils.equals("SHOW_UNDO_CLAIM_BUTTON",store.displayType)){
                operateTextView.setText("取消认领");
                operateTextView.setTextColor(Color.parseColor("#ffab00"));
                operateTextView.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.bg_yellow_rectangle));
            }
        }else{
            operateTextView.setVisibility(View.GONE);
        }

        bindTag(holder);
    }

    /**
     * Rebuilds the tag row from store.tagList. An empty list hides the container. Otherwise the
     * old tag views are removed first, so rebinding a reused row does not stack tags, and tags
     * that are null or have no name are skipped.
     */
    private void bindTag(OrdinaryAdapter.ViewHolderWrapper holder) {
        FlexboxLayout tagContainer = (FlexboxLayout) holder.findViewById(R.id.fl_tag_container);
        if (CollectionUtil.isEmpty(store.tagList)) {
            tagContainer.setVisibility(View.GONE);
            return;
        }
        tagContainer.setVisibility(View.VISIBLE);
        tagContainer.removeAllViews();

        List<TagItemVo> tags = store.tagList;
        int size = tags.size();
        for (int i = 0; i < size; ++i) {
            TagItemVo tag = tags.get(i);
            if (tag == null || TextUtils.isEmpty(tag.name)) continue;

            TextView tagView = createTagView(tagContainer.getContext());
            tagView.setText(tag.name);
            setTextViewStyle(tagView, tag);
            tagContainer.addView(tagView);
        }
    }

    /**
     * Creates a centered single-line tag view with wrap-content Flexbox params and a 14-unit left
     * margin converted by UIUtils.getPixel.
     */
    private TextView createTagView(Context context) {
        TextView tagView = new TextView(context);
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tagView.setGravity(Gravity.CENTER);
        tagView.setSingleLine(true);
        params.leftMargin = UIUtils.getPixel(14.0F);

        tagView.setLayoutParams(params);
        return tagView;
    }

    /**
     * Applies the tag's colors, a 2-unit corner radius, margins, padding and an 11sp text size.
     * Below SDK 16 it returns at once and leaves the view unstyled, since View.setBackground needs
     * API 16.
     */
    void setTextViewStyle(TextView tv, TagItemVo label) {

        if (Build.VERSION.SDK_INT < 16) {
            return;
        }
        Resources r = tv.getContext().getResources();

        // colors are stored without the leading '#', it is prepended when parsing
        if (TextUtils.isEmpty(label.backgroundColor)) {
            // Empty colors get defaults written back into the TagItemVo itself, so later binds of
            // the same tag see the default as if it came from the data.
            label.backgroundColor = "fff3e1";
        }
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.parseColor("#" + label.backgroundColor));
        shape.setCornerRadius(UIUtils.getPixel(2.0F));
        tv.setBackground(shape);

        if (TextUtils.isEmpty(label.color)) {
            label.color = "f98610";
        }
        tv.setTextColor(Color.parseColor("#" + label.color));

        // Flexbox layout params are margin params, so this replaces the left margin set in
        // createTagView with 0 left, 14 right and 10 bottom.
        ViewGroup.LayoutParams layoutParams = tv.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) layoutParams;
            margins.setMargins(0,0,UIUtils.getPixel(14.0F), UIUtils.getPixel(10.0F));
            tv.requestLayout();
        }
        tv.setPadding(UIUtils.getPixel(2.0F), UIUtils.getPixel(3.0F), UIUtils.getPixel(2.0F), UIUtils.getPixel(3.0F));
        tv.setTextSize(11);
    }

}
