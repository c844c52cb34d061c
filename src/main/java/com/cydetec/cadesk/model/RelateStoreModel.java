/*
 * Renders one related store as a row showing company name plus store name, the address, and the
 * follow-up worker when there is one. Two rows have the same content only when both are
 * RelateStoreModel and Utils.equals finds their stores equal.
 */
package com.cydetec.cadesk.model;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.RelateStoreList;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.cadesk.widget.AppendTextView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class RelateStoreModel extends OrdinaryAdapter.AbstractModelWrapper {

    private RelateStoreList.RelateStore store;

    public RelateStoreModel(RelateStoreList.RelateStore store) {
        this.store = store;
    }

    public RelateStoreList.RelateStore getStore() {
        return store;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_search_relate_store_layout;
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> other) {
        if (!RelateStoreModel.class.isInstance(other)) { return false; }
        return Utils.equals(((RelateStoreModel) other).store, store);
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        // With no store, nothing beyond the parent binding is set on the views.
        if (store == null) { return; }
        ((TextView) holder.findViewById(R.id.tv_name)).setText(store.getCompanyName() + store.getStoreName());
        ((TextView) holder.findViewById(R.id.tv_address)).setText(store.getStoreAddress());
        AppendTextView followName = (AppendTextView) holder.findViewById(R.id.tv_follow);
        String workName = store.getWorkerName();
        // A null or empty worker name makes the follow-up view GONE. The layout then closes the
        // gap instead of leaving blank space.
        if (!TextUtils.isEmpty(workName)) {
            followName.setText("跟进人:  ", workName);
            followName.setVisibility(View.VISIBLE);
        } else {
            followName.setVisibility(View.GONE);
        }
    }
}
