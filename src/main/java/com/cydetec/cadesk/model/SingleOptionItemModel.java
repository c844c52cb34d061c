/*
 * Shows an OptionItem's name in the shared dialog list item layout. Options whose choose flag is
 * false are disabled and drawn in a lighter colour. Content equality compares the toString() text
 * of the two items.
 */
package com.cydetec.cadesk.model;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.OptionItem;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class SingleOptionItemModel extends OrdinaryAdapter.AbstractModelWrapper {

    private OptionItem optionItem;

    public SingleOptionItemModel(OptionItem optionItem) {
        this.optionItem = optionItem;
    }

    public OptionItem getOptionItem() {
        return optionItem;
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> other) {
        if (!SingleOptionItemModel.class.isInstance(other)) {return false;}
        // Both option items must be non-null here. Only bindData checks for a null item.
        return TextUtils.equals(((SingleOptionItemModel) other).optionItem.toString(), optionItem.toString());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_single_list_text_item;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        if (optionItem == null) {
            return;
        }
        TextView mTextContent = (TextView) holder.findViewById(R.id.tv_content);
        mTextContent.setText(optionItem.name);
        // choose drives both the enabled state and the colour. When true, the text is enabled and
        // drawn in #4A4E59. When false, it is disabled and drawn in #9297A6.
        mTextContent.setEnabled(optionItem.choose);
        mTextContent.setTextColor(Color.parseColor(optionItem.choose ? "#4A4E59" : "#9297A6"));
    }
}
