/*
 * Wraps one store of a signed contract as a selectable row showing its name with status, address,
 * a completed mark and a performance action label. The model keeps its own selection and edit
 * flags separate from the store data. enableEdit decides whether the select icon shows at all.
 * isContentTheSame looks only at the store, so a change in selection alone does not make two rows
 * differ.
 */
package com.cydetec.cadesk.model;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.SignContractInfo;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.cadesk.widget.AppendTextView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class SignStoreModel extends OrdinaryAdapter.AbstractModelWrapper {

    private boolean isSelected;

    /**
     * Starts false and flips on every setSelected call, whatever value is passed. For example,
     * setSelected(true) called twice leaves it false again. It therefore tracks whether the number
     * of calls is odd, not whether the selection differs from the start.
     */
    private boolean isEdited;

    private SignContractInfo.SignStoreDtos signStore;

    private boolean enableEdit;

    public SignStoreModel(SignContractInfo.SignStoreDtos signStore, boolean isSelected, boolean enableEdit) {
        this.signStore = signStore;
        this.isSelected = isSelected;
        this.enableEdit = enableEdit;
        this.isEdited = false;
    }
    public boolean isEnableEdit() {
        return enableEdit;
    }

    public void setEnableEdit(boolean enableEdit) {
        this.enableEdit = enableEdit;
    }

    public boolean isEdited() {
        return isEdited;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
        isEdited = !isEdited;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_sign_store_layout;
    }

    public SignContractInfo.SignStoreDtos getSignStore(){
        return signStore;
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> other) {
        if (!(other instanceof SignStoreModel)) { return false; }
        return Utils.equals(((SignStoreModel) other).signStore, signStore);
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        if (signStore == null) { return; }
        ImageView selectedIcon = (ImageView) holder.findViewById(R.id.img_status);
        // With editing off, the icon is INVISIBLE rather than GONE, so the row keeps the icon's
        // space.
        if (enableEdit) {
            selectedIcon.setImageResource(isSelected ? R.drawable.icon_multiselect_selected
                    : R.drawable.icon_multiselect_normal);
            selectedIcon.setVisibility(View.VISIBLE);
        } else {
            selectedIcon.setVisibility(View.INVISIBLE);
        }
        AppendTextView storeName = (AppendTextView) holder.findViewById(R.id.tv_store_name);
        storeName.setSize(14f);
        // The status is appended only when present. storeName "X" with statusDesc "Y" gives the
        // parts "X" and " (Y)". An empty statusDesc adds "".
        String storeStatus = TextUtils.isEmpty(signStore.statusDesc) ? "" : " (" + signStore.statusDesc + ")";
        storeName.setText(signStore.storeName, storeStatus);
        ((TextView) holder.findViewById(R.id.tv_store_address)).setText(signStore.storeAddress);
        ((TextView) holder.findViewById(R.id.tv_complete_store)).setVisibility(signStore.completed ? View.VISIBLE : View.GONE);
        TextView performanceStore = (TextView) holder.findViewById(R.id.tv_performance_store);
        // There are three cases. A completed store, or editPerformance equal to "none", hides the
        // label. "edit" shows the fill-in text. Any other value shows the modify text.
        // editPerformance must be non-null here.
        if (signStore.completed || signStore.editPerformance.equals("none")) {
            performanceStore.setVisibility(View.GONE);
        } else {
            performanceStore.setVisibility(View.VISIBLE);
            performanceStore.setText(signStore.editPerformance.equals("edit") ? "填写绩效" : "修改绩效");
        }
    }
}
