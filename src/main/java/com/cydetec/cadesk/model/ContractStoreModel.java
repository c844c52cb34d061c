/*
 * Binds one signing store's name and address into a list row, and tells the adapter whether a new
 * item shows the same content by comparing the store objects with Utils.equals.
 */
package com.cydetec.cadesk.model;

import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.ContractStoreList;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class ContractStoreModel  extends OrdinaryAdapter.AbstractModelWrapper {

    /**
     * Store data for this row; null leaves the row's text untouched on bind.
     */
    private ContractStoreList.ApplySignStoreDtos storeDtos;

    public ContractStoreModel(ContractStoreList.ApplySignStoreDtos storeDtos) {
        this.storeDtos = storeDtos;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_contract_store_layout;
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> newItem) {
        // Any other model type counts as different content before the cast is attempted.
        if (!ContractStoreModel.class.isInstance(newItem)) {
            return false;
        }
        ContractStoreModel hotelModel = (ContractStoreModel) newItem;
        return Utils.equals(hotelModel.storeDtos, storeDtos);
    }
    
    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        // Checked after super.bindData, so the base call receives even a null holder.
        if (holder==null||storeDtos==null){
            return;
        }
        ((TextView)holder.findViewById(R.id.tv_name)).setText(storeDtos.getStoreName());
        ((TextView)holder.findViewById(R.id.tv_store_address)).setText(storeDtos.getStoreAddress());
    }
}
