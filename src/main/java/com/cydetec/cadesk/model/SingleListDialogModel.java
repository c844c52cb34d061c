/*
 * Shows one plain string as an item in the single-choice list dialog layout and exposes it through
 * getContent. Rows have the same content when both are SingleListDialogModel and TextUtils.equals
 * matches their strings.
 */
package com.cydetec.cadesk.model;

import android.text.TextUtils;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class SingleListDialogModel extends OrdinaryAdapter.AbstractModelWrapper {

    private String content;

    public SingleListDialogModel(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_single_list_text_item;
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> other) {
        if (!SingleListDialogModel.class.isInstance(other)) { return false; }
        // TextUtils.equals treats two nulls as equal, and a null against any text as different.
        return TextUtils.equals(((SingleListDialogModel) other).getContent(), content);
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        TextView mTextContent = (TextView) holder.findViewById(R.id.tv_content);
        // A null content leaves the item empty, because setText treats null as empty text.
        mTextContent.setText(content);
    }
}
