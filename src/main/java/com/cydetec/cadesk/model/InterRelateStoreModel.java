/*
 * Shows up to two related stores, each with a name and an address, under a title and an optional
 * enter label, as a WeightModel. Stores come from the constructor or setRelateStore, and the
 * header comes from setHeader. bindData reads the fields at bind time, so setter changes appear on
 * the next bind. Each store slot hides its own two views when its store is null.
 */
package com.cydetec.cadesk.model;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.RelateStoreList;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class InterRelateStoreModel extends WeightModel {
    private RelateStoreList.RelateStore store1;
    private RelateStoreList.RelateStore store2;
    private String title;
    private String enter;

    public InterRelateStoreModel(int weight) {
        // Both stores start null, so both slots stay hidden until setRelateStore supplies them.
        this(weight, null, null);
    }

    public InterRelateStoreModel(int weight, RelateStoreList.RelateStore store1, RelateStoreList.RelateStore store2) {
        super(weight);
        this.store1 = store1;
        this.store2 = store2;
    }

    public RelateStoreList.RelateStore getStore1() {
        return store1;
    }

    public RelateStoreList.RelateStore getStore2() {
        return store2;
    }

    public void setHeader(String title, String enter) {
        this.title = title;
        this.enter = enter;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_relate_store_layout;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        TextView tvTitle = holder.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        TextView tvEnter = holder.findViewById(R.id.tv_enter);
        // A null or empty enter text hides the label.
        if (!TextUtils.isEmpty(enter)) {
            tvEnter.setText(enter);
            tvEnter.setVisibility(View.VISIBLE);
        } else {
            tvEnter.setVisibility(View.GONE);
        }
        TextView tvStoreName = holder.findViewById(R.id.tv_store_name);
        TextView tvStoreAddress = holder.findViewById(R.id.tv_store_address);
        TextView tvStoreName1 = holder.findViewById(R.id.tv_store_name_1);
        TextView tvStoreAddress1 = holder.findViewById(R.id.tv_store_address_1);
        // The two slots are checked on their own: store1 set with store2 null shows one store, and
        // both null leaves only the header.
        if (store1 == null) {
            tvStoreName.setVisibility(View.GONE);
            tvStoreAddress.setVisibility(View.GONE);
        } else {
            tvStoreName.setVisibility(View.VISIBLE);
            tvStoreAddress.setVisibility(View.VISIBLE);
            tvStoreName.setText(store1.getStoreName());
            tvStoreAddress.setText(store1.getStoreAddress());
        }
        if (store2 == null) {
            tvStoreName1.setVisibility(View.GONE);
            tvStoreAddress1.setVisibility(View.GONE);
        } else {
            tvStoreName1.setVisibility(View.VISIBLE);
            tvStoreAddress1.setVisibility(View.VISIBLE);
            tvStoreName1.setText(store2.getStoreName());
            tvStoreAddress1.setText(store2.getStoreAddress());
        }
    }

    /**
     * Both slots are replaced together; passing null for one hides that slot on the next bind.
     */
    public void setRelateStore(RelateStoreList.RelateStore store1, RelateStoreList.RelateStore store2) {
        this.store1 = store1;
        this.store2 = store2;
    }
}
