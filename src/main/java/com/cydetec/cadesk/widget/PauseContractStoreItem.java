/*
 * A selectable row that shows a store's name, address and status beside a multiselect check image.
 * The selected state lives on the image view: setSelectStatus() writes it and isStoreSelected()
 * reads it back. storeId is only held so callers can tell rows apart. setEnabled() passes the
 * enabled state on to the three text views as well as the row.
 */
package com.cydetec.cadesk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.cadesk.R;

/**
 * 暂停合同门店Item
 */
public class PauseContractStoreItem extends LinearLayout {
    private ImageView imgStatus;
    private TextView tvStoreName;
    private TextView tvStoreAddress;
    private TextView tvStoreStatus;

    /**
     * Stays 0 until setStoreId() is called.
     */
    private long storeId;

    public PauseContractStoreItem(Context context) {
        this(context, null);
    }

    public PauseContractStoreItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(getContext(), R.layout.item_pause_contract_store_layout, this);
        imgStatus = findViewById(R.id.img_select_status);
        tvStoreName = findViewById(R.id.tv_store_name);
        tvStoreAddress = findViewById(R.id.tv_store_address);
        tvStoreStatus = findViewById(R.id.tv_store_status);
    }

    public boolean isStoreSelected() {
        return imgStatus.isSelected();
    }

    public void setSelectStatus(boolean status) {
        imgStatus.setSelected(status);
        // The image is swapped by hand as well as the selected flag being set, so the icon matches
        // the state read by isStoreSelected().
        int drawableId = status ? R.drawable.icon_multiselect_selected : R.drawable.icon_multiselect_normal;
        imgStatus.setImageResource(drawableId);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        tvStoreName.setEnabled(enabled);
        tvStoreAddress.setEnabled(enabled);
        tvStoreStatus.setEnabled(enabled);
    }

    public void setStoreName(String name) {
        tvStoreName.setText(name);
    }

    public void setStoreAddress(String address) {
        tvStoreAddress.setText(address);
    }

    public void setStoreStatus(String status) {
        tvStoreStatus.setText(status);
        // Only the exact text "已签约" marks the status view selected; any other text, including
        // null, clears it.
        tvStoreStatus.setSelected(TextUtils.equals(status, "已签约"));
    }

    public long getStoreId() {
        return storeId;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }
}
