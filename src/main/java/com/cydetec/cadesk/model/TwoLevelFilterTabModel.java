/*
 * Renders one filter group as a title plus a flexbox of tag views, one per child config, each
 * tagged with the child's value. Selection lives only in the views' selected state. tagViews keeps
 * the views from the latest bind so that reset, confirm and selcetedParams can read or clear them.
 * Clicking a tag toggles it, clearing the others first for "radio" groups, and notifies the
 * listener through changeSelect. confirm hands the group key and the joined selected values to the
 * listener.
 */
package com.cydetec.cadesk.model;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.FilterConfigVo;
import com.cydetec.cadesk.filter.FilterParamsListener;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.ArrayList;
import java.util.List;

public class TwoLevelFilterTabModel extends OrdinaryAdapter.AbstractModelWrapper {
    private FilterConfigVo config;
    /**
     * Rebuilt on every bind, so it holds only the tag views currently shown.
     */
    private List<TextView> tagViews = new ArrayList<>();
    private FilterParamsListener paramsListener;

    public TwoLevelFilterTabModel(FilterConfigVo config, FilterParamsListener listener) {
        this.config = config;
        this.paramsListener = listener;
    }

    public FilterConfigVo getConfig() {
        return config;
    }

    public void setConfig(FilterConfigVo config) {
        this.config = config;
    }

    /**
     * Clears every tag and restores the unselected colour, then tells the listener this group's
     * key was reset. Because radio clicks call this method, the listener's reset also fires on
     * each radio click.
     */
    public void reset() {
        for (TextView tagView : tagViews) {
            tagView.setSelected(false);
            tagView.setTextColor(Color.parseColor("#9297A6"));
        }
        if (paramsListener != null) {
            paramsListener.reset(config.key);
        }
    }

    public void confirm() {
        if (paramsListener != null) {
            paramsListener.confirm(config.key, selcetedParams());
        }
    }

    /**
     * Walks tagViews backwards, so values come out in reverse display order. For example, with
     * tags a, b, c and both a and c selected, "checkbox" gives "c,a" and "radio" stops at the
     * first match, giving "c". Any other type joins the values with no separator, giving "ca".
     */
    public String selcetedParams() {
        StringBuilder params = new StringBuilder();
        for (int i = tagViews.size() - 1; i >= 0; i--) {
            TextView tagView = tagViews.get(i);
            if (tagView.isSelected()) {
                // A comma is added only before a value that follows a non-empty result, so the
                // first value has no leading comma.
                if (TextUtils.equals("checkbox", config.type) && !TextUtils.isEmpty(params.toString())) {
                    params.append(",");
                }
                params.append(tagView.getTag());
                if (TextUtils.equals("radio", config.type)) {
                    break;
                }
            }
        }
        String selectedParams = params.toString();
        // Removes a trailing comma, for example when the last value appended is empty: "x,"
        // becomes "x".
        if (!TextUtils.isEmpty(selectedParams) && selectedParams.endsWith(",")) {
            selectedParams = selectedParams.substring(0, selectedParams.lastIndexOf(","));
        }
        return selectedParams;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_filter_tab_tag_layout;
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> newModel) {
        // instanceof is also false for null, so a null model counts as different.
        if (!(newModel instanceof TwoLevelFilterTabModel)) {
            return false;
        }
        return Utils.equals(((TwoLevelFilterTabModel) newModel).getConfig(), this.config);
    }

    @Override
    public void bindData(final OrdinaryAdapter.ViewHolderWrapper viewHolder) {
        super.bindData(viewHolder);
        if (viewHolder == null || config == null) {
            return;
        }
        TextView tvTitle = (TextView) viewHolder.findViewById(R.id.tv_group_name);
        tvTitle.setText(config.name);
        // Values selected before the rebuild are collected first, so a re-bind with the same
        // children keeps those tags selected (matched by equals on child.value).
        List<Object> selectedValues = new ArrayList<>();
        for (TextView oldTagView : tagViews) {
            if (oldTagView.isSelected()) {
                selectedValues.add(oldTagView.getTag());
            }
        }
        tagViews.clear();
        FlexboxLayout container = (FlexboxLayout) viewHolder.findViewById(R.id.fl_tag_container);
        container.removeAllViews();
        // With no children only the title shows, tagViews stays empty, and selcetedParams returns
        // "".
        if (config.children == null || config.children.isEmpty()) {
            return;
        }
        for (FilterConfigVo child : config.children) {
            TextView textView = createItem(tvTitle.getContext());
            textView.setText(child.name);
            container.addView(textView);
            tagViews.add(textView);
            // The tag carries child.value, which is what selcetedParams reads back.
            textView.setTag(child.value);
            if (selectedValues.contains(child.value)) {
                textView.setSelected(true);
                textView.setTextColor(Color.parseColor("#0984F9"));
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The previous state is read before reset clears it. For a radio tag that was
                    // already selected, reset clears everything and the tag is then set to !true,
                    // so clicking it deselects it. An unselected tag becomes the only selection.
                    boolean selected = textView.isSelected();
                    if (TextUtils.equals("radio", config.type)) {
                        TwoLevelFilterTabModel.this.reset();
                    }
                    // The colour follows the new state: previously selected means the tag now
                    // shows the unselected colour.
                    final int newColor = Color.parseColor(selected ? "#9297A6" : "#0984F9");
                    textView.setTextColor(newColor);
                    textView.setSelected(!selected);
                    if (paramsListener != null) {
                        paramsListener.changeSelect();
                    }
                }
            });
        }
    }

    /**
     * Builds one tag view, with horizontal padding three times the vertical getPixel(5) and that
     * same margin on every side. All tags share the id tv_flex_item.
     */
    private TextView createItem(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(14);
        textView.setId(R.id.tv_flex_item);
        textView.setTextColor(Color.parseColor("#9297A6"));
        textView.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.selector_tag_drawable_new));
        int pixel5 = UIUtils.getPixel(5);
        textView.setPadding(3 * pixel5, pixel5, 3 * pixel5, pixel5);
        FlexboxLayout.LayoutParams flexboxLayoutParams = new FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT);
        flexboxLayoutParams.setMargins(pixel5, pixel5, pixel5, pixel5);
        textView.setLayoutParams(flexboxLayoutParams);
        return textView;
    }

}
