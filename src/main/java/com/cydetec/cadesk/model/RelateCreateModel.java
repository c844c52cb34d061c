/*
 * Shows a single description string as one row of model_relate_create_layout. Two rows have the
 * same content only when both are RelateCreateModel and Utils.equals matches their descriptions.
 */
package com.cydetec.cadesk.model;

import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class RelateCreateModel extends OrdinaryAdapter.AbstractModelWrapper {

    private String desc;

    public RelateCreateModel(String desc) {
        this.desc = desc;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_relate_create_layout;
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> other) {
        if (!RelateCreateModel.class.isInstance(other)) { return false; }
        return Utils.equals(((RelateCreateModel) other).desc, desc);
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        TextView mTextCreate = (TextView) holder.findViewById(R.id.tv_search_create);
        // A null desc leaves the view empty, because TextView.setText treats null as empty text.
        mTextCreate.setText(desc);
    }
}
