/*
 * A filter tab item holding a label and a selected flag, bound to a TextView whose selected state
 * mirrors the flag. Content equality compares labels only, so a change in selection alone reports
 * the content as unchanged.
 */
package com.cydetec.cadesk.model;

import android.text.TextUtils;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class OneLevelFilterTabModel extends OrdinaryAdapter.AbstractModelWrapper {

    private String label;
    /**
     * setSelected(boolean) only updates this flag. The TextView reflects it at the next bindData.
     */
    private boolean setSelected;

    public OneLevelFilterTabModel(String label, boolean setSelected) {
        this.label = label;
        this.setSelected = setSelected;
    }

    public String getLabel() {
        return label;
    }

    public void setSelected(boolean selected) {
        setSelected = selected;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_filter_tab_item_layout;
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> otherModel) {
        if (!(otherModel instanceof OneLevelFilterTabModel)) {
            return false;
        }
        // TextUtils.equals treats two null labels as equal.
        return TextUtils.equals(label, ((OneLevelFilterTabModel) otherModel).getLabel());
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper wrapper) {
        super.bindData(wrapper);
        if (wrapper == null) {
            return;
        }

        TextView textView = (TextView) wrapper.findViewById(R.id.tv_title);
        textView.setText(label);
        textView.setSelected(setSelected);
    }
}
