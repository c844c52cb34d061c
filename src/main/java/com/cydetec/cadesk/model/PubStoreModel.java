/*
 * Wraps one PubStores.Store as a list row and binds its name, status text, address and select icon
 * into model_pub_store_layout. Selection is kept on the Store object itself, not in this model.
 * switchSelect and isSelected therefore read and write that shared object. A toggle shows on
 * screen only after the row is bound again.
 */
package com.cydetec.cadesk.model;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.PubStores;
import com.cydetec.cadesk.widget.SpannableTextView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class PubStoreModel extends OrdinaryAdapter.AbstractModelWrapper{

    private PubStores.Store mStore;

    public PubStoreModel(PubStores.Store store) {
        mStore = store;
    }

    /**
     * Flips ifSelect on the wrapped store. The icon does not change until bindData runs again for
     * this row.
     */
    public void switchSelect(){
        mStore.ifSelect = !mStore.ifSelect;
    }

    public boolean isSelected(){
        return mStore.ifSelect;
    }

    public String getStoreId() {
        return mStore.storeId;
    }

    public boolean getSelectFlag(){ return mStore.selectFlag; }

    @Override
    public int getLayoutRes() {
        return R.layout.model_pub_store_layout;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        if (mStore == null) { return; }
        ImageView selectIcon = (ImageView) holder.findViewById(R.id.img_status);
        selectIcon.setImageResource(mStore.ifSelect ? R.drawable.icon_multiselect_selected:R.drawable.icon_multiselect_normal);
        // selectFlag decides whether the icon or the status text shows. When it is true, the icon
        // is visible and the text is GONE. When it is false, the icon is INVISIBLE but keeps its
        // space, and the text shows.
        selectIcon.setVisibility(mStore.selectFlag?View.VISIBLE:View.INVISIBLE);
        TextView desc = (TextView) holder.findViewById(R.id.tv_status);
        desc.setText(mStore.invDesc);
        desc.setVisibility(mStore.selectFlag?View.GONE: View.VISIBLE);
        SpannableTextView storeName = (SpannableTextView) holder.findViewById(R.id.tv_store_name);
        // The name has one part, or two when invDesc is non-empty. For example, storeName "A" with
        // invDesc "B" gives ["A", "（B）"], and both parts are drawn at size 16.
        int showsSize = TextUtils.isEmpty(mStore.invDesc) ? 1:2;
        String[] storeNameStr = new String[showsSize];
        storeNameStr[0] = mStore.storeName;
        if (showsSize >= 2){
            storeNameStr[1] = "（" + mStore.invDesc + "）";
        }
        storeName.setContents(storeNameStr);
        storeName.setSizes(16, 16);

        TextView storeAddress = (TextView) holder.findViewById(R.id.tv_store_address);
        storeAddress.setText("地址：" + mStore.position);
    }
}
