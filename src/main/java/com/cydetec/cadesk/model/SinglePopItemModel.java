/*
 * Shows one string in a layout chosen by the caller, because getLayoutRes returns the resId passed
 * to the constructor. That layout must contain a TextView with id tv_content, which bindData
 * fills.
 */
package com.cydetec.cadesk.model;

import android.text.TextUtils;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class SinglePopItemModel extends OrdinaryAdapter.AbstractModelWrapper {

    private int resId;
    private String content;

    public SinglePopItemModel(int resId, String content) {
        this.resId = resId;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int getLayoutRes() {
        return resId;
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> other) {
        if (!SinglePopItemModel.class.isInstance(other)) { return false; }
        // Only the text is compared. Two items with the same text but different layouts count as
        // the same content.
        return TextUtils.equals(((SinglePopItemModel) other).getContent(), content);
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        TextView mTitle = (TextView) holder.findViewById(R.id.tv_content);
        mTitle.setText(content);
    }
}
