/*
 * Supplies the confirm row layout for a two-level filter list, leaves binding to the wrapper base
 * class, and always reports its content as unchanged.
 */
package com.cydetec.cadesk.model;

import com.cydetec.cadesk.R;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class TwoLevelFilterConfirmModel extends OrdinaryAdapter.AbstractModelWrapper {
    @Override
    public int getLayoutRes() {
        return R.layout.model_filter_two_confirm;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper viewHolder) {
        super.bindData(viewHolder);
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> newModel) {
        return true;
    }
}
