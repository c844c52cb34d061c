/*
 * Adapter row model for one store in a contract-cancel list. It holds a SignStoreDto plus a
 * selection flag and an edit flag, and bindData draws into model_cancel_contract_store_layout a
 * selection icon, the store name with an optional status suffix, and the store address.
 * setSelected can change the selection flag and a later bind shows it. enableEdit is fixed when
 * the model is built and decides whether the icon is shown at all.
 */
package com.cydetec.cadesk.model;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.SignStoreDto;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.cadesk.widget.AppendTextView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class CancelContractStoreModel extends OrdinaryAdapter.AbstractModelWrapper {
    private SignStoreDto signStore;
    /**
     * Read by bindData only when enableEdit is true; otherwise it has no visible effect.
     */
    private boolean isSelected;
    private boolean enableEdit;

    public CancelContractStoreModel(SignStoreDto signStore, boolean isSelected, boolean enableEdit) {
        this.signStore = signStore;
        this.isSelected = isSelected;
        this.enableEdit = enableEdit;
    }

    public boolean enableEdit() {
        return enableEdit;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_cancel_contract_store_layout;
    }

    public SignStoreDto getSignStore() {
        return signStore;
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> model) {
        // Any other model type, and null, never counts as the same content. Only the store is
        // compared, so two rows with the same store but different selection or edit flags count as
        // equal.
        if (!CancelContractStoreModel.class.isInstance(model)) {
            return false;
        }
        return Utils.equals(((CancelContractStoreModel) model).signStore,signStore);
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        if (null == signStore) return;

        ImageView imgStatus = (ImageView) holder.findViewById(R.id.img_status);
        // In the non-edit case the icon is set INVISIBLE rather than GONE, so it keeps its space
        // and rows stay aligned whether or not editing is on.
        if (enableEdit) {
            imgStatus.setImageResource(isSelected ? R.drawable.icon_multiselect_selected : R.drawable.icon_multiselect_normal);
            imgStatus.setVisibility(View.VISIBLE);
        } else imgStatus.setVisibility(View.INVISIBLE);

        AppendTextView tvStoreName = (AppendTextView) holder.findViewById(R.id.tv_store_name);
        tvStoreName.setSize(14);
        // Example: a status description "A" gives the suffix " (A)". A null or empty description
        // gives "", so no empty parentheses appear.
        String content =TextUtils.isEmpty(signStore.getStatusDesc())?"":" ("+signStore.getStatusDesc()+")";
        tvStoreName.setText( signStore.getStoreName(),content);

        TextView tvStoreAddress = (TextView) holder.findViewById(R.id.tv_store_address);
        tvStoreAddress.setText(signStore.getStoreAddress());
    }


}
