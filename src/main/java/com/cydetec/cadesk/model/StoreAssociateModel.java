/*
 * Wraps one associated store as an OrdinaryAdapter row showing its name, address and a
 * multi-select marker. The owner changes selection mode and per-row selection through the setters
 * and then rebinds. bindData shows the marker only when the row is in selection mode and the
 * store's canDelete flag is 1; in every other case it hides the marker and clears the selection.
 */
package com.cydetec.cadesk.model;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.StoreAssociateList;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class StoreAssociateModel extends OrdinaryAdapter.AbstractModelWrapper {

    private StoreAssociateList.StoreAssociateInfo storeAssociateInfo;

    private boolean isSelectedMode;
    private boolean isSelected;
    public StoreAssociateModel(StoreAssociateList.StoreAssociateInfo info, boolean selected, boolean isSelectedMode) {
        this.storeAssociateInfo = info;
        this.isSelected = selected;
        this.isSelectedMode = isSelectedMode;
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> other) {
        // Only another StoreAssociateModel can match. The selection flags are not compared, so two
        // rows with equal info but different selection count as the same content.
        if (!StoreAssociateModel.class.isInstance(other)) {
            return false;
        }

        StoreAssociateModel model = (StoreAssociateModel) other;
        return Utils.equals(model.getStoreAssociateInfo(), storeAssociateInfo);
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public void setSelectedMode(boolean selectedMode) {
        this.isSelectedMode = selectedMode;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * True only when info is present, canDelete equals 1 and selection mode is on, which is the
     * same test bindData uses to show the marker.
     */
    public boolean enableDelete() {
        return storeAssociateInfo != null && storeAssociateInfo.canDelete == 1 && isSelectedMode;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);

        if (storeAssociateInfo == null) return;

        ImageView statusView = (ImageView) holder.findViewById(R.id.iv_store_status);
        TextView nameView = (TextView) holder.findViewById(R.id.tv_name);
        TextView addressView = (TextView) holder.findViewById(R.id.tv_store_address);

        nameView.setText(storeAssociateInfo.storeName);
        addressView.setText(storeAssociateInfo.storeAddress);

        if (isSelectedMode && storeAssociateInfo.canDelete == 1) {
            statusView.setVisibility(View.VISIBLE);
            Drawable draw = isSelected ? UIUtils.getDrawable(R.drawable.icon_multiselect_selected) : UIUtils.getDrawable(R.drawable.icon_multiselect_normal);
            statusView.setBackgroundDrawable(draw);
        } else {
            // Clearing the flag here means a row that cannot be deleted, or any row outside
            // selection mode, reports isSelected() false after its next bind, even if
            // setSelected(true) was called before.
            isSelected = false;
            Drawable draw = UIUtils.getDrawable(R.drawable.icon_multiselect_normal);
            statusView.setBackgroundDrawable(draw);
            statusView.setVisibility(View.GONE);
        }
    }

    public boolean isSelectedMode() {
        return isSelectedMode;
    }

    public int getLayoutRes() {
        return R.layout.model_store_associate_list_item_layout;
    }

    public StoreAssociateList.StoreAssociateInfo getStoreAssociateInfo() {
        return storeAssociateInfo;
    }

}
