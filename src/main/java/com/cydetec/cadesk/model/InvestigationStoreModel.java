/*
 * Represents one store row in a multi-select list for legal due-diligence approval, holding the
 * store and a selection flag. The caller reads and changes the selection through isSelected and
 * setSelected. bindData draws the selection icon only for stores whose select flag is set.
 * isContentTheSame compares only the stores through Utils.equals, so the selection flag plays no
 * part in it.
 */
package com.cydetec.cadesk.model;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.Investigation;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.cadesk.widget.AppendTextView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

/**
 * 法务尽调 审批门店Model
 */
public class InvestigationStoreModel extends OrdinaryAdapter.AbstractModelWrapper {

    private Investigation.Store store;
    /**
     * Kept apart from the store; changing it does not change the result of isContentTheSame.
     */
    private boolean isSelected;

    public InvestigationStoreModel(Investigation.Store store, boolean isSelected) {
        this.store = store;
        this.isSelected = isSelected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Only updates the field; the icon changes at the next bindData.
     */
    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_sign_store_layout;
    }

    public Investigation.Store getStore() {
        return store;
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> model) {
        if (!(model instanceof InvestigationStoreModel))
            return false;
        InvestigationStoreModel otherModel = (InvestigationStoreModel) model;
        return Utils.equals(otherModel.store, store);
    }


    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        if (store == null)
            return;
        ImageView imgStatus = holder.findViewById(R.id.img_status);
        // For a store that cannot be selected, the icon is made INVISIBLE rather than GONE, so it
        // keeps its space in the layout.
        if (store.isSelectFlag()) {
            imgStatus.setImageResource(isSelected ? R.drawable.icon_multiselect_selected : R.drawable.icon_multiselect_normal);
            imgStatus.setVisibility(View.VISIBLE);
        } else {
            imgStatus.setVisibility(View.INVISIBLE);
        }
        AppendTextView tvStoreName = holder.findViewById(R.id.tv_store_name);
        tvStoreName.setSize(14);
        // The suffix depends on the store name being non-empty, not on invDesc. Name "A" with
        // invDesc "B" shows "A (B)"; an empty name gives no suffix.
        String invDesc = TextUtils.isEmpty(store.getStoreName()) ? "" : " (" + store.getInvDesc() + ")";
        tvStoreName.setText(store.getStoreName(), invDesc);
        TextView tvStoreAddress = holder.findViewById(R.id.tv_store_address);
        tvStoreAddress.setText(store.getPosition());
        TextView tvCompleteStore = holder.findViewById(R.id.tv_complete_store);
        // The completed marker is shown only when isCompleted is true.
        tvCompleteStore.setVisibility(store.isCompleted() ? View.VISIBLE : View.GONE);
    }
}
