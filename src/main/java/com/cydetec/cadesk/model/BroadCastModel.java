/*
 * Renders a data-board card that lists the broadcast items of a DataBoardCast. bindData rebuilds
 * the item views on every bind. In edit mode it also shows an add or delete icon, chosen by the
 * isAdd flag that callers set through setAdd.
 */
package com.cydetec.cadesk.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.DataBoardCast;
import com.cydetec.cadesk.presenter.IMainDataBoardPresenter;
import com.cydetec.cadesk.widget.BroadCastItemView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class BroadCastModel extends BaseDataBoardModel {

    private DataBoardCast mDataBoardCast;
    private boolean isAdd;

    public BroadCastModel(int weight, IMainDataBoardPresenter presenter, DataBoardCast dataBoardCast) {
        super(weight, presenter);
        this.mDataBoardCast = dataBoardCast;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_broadcast_layout;
    }

    public String getConfigKey() {
        // With no cast this returns an empty key instead of null.
        if (mDataBoardCast == null) {
            return "";
        }
        return mDataBoardCast.getConfigKey();
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public boolean isAdd() {
        return isAdd;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holderWrapper) {
        super.bindData(holderWrapper);
        // Binding stops before any view is touched when there is no cast or no item list, so the
        // edit icon and the container keep whatever an earlier bind left in them.
        if (mDataBoardCast == null || mDataBoardCast.getBroadcastList() == null) {
            return;
        }
        ImageView imgEdit = (ImageView) holderWrapper.findViewById(R.id.img_edit);
        // The icon image changes only in edit mode; outside it the icon is hidden, so its image
        // does not matter.
        if (isEdit()) {
            imgEdit.setImageResource(isAdd ? R.drawable.shape_data_board_edit_add : R.drawable.shape_data_board_edit_delete);
        }
        imgEdit.setVisibility(isEdit() ? View.VISIBLE : View.GONE);

        LinearLayout llContainer = (LinearLayout) holderWrapper.findViewById(R.id.ll_broadcast_container);
        // The container is cleared first so that recycled views do not stack items from an earlier
        // bind; null entries in the list are skipped.
        llContainer.removeAllViews();
        for (DataBoardCast.BroadCastItem item : mDataBoardCast.getBroadcastList()) {
            if (item == null) {
                continue;
            }
            BroadCastItemView view = new BroadCastItemView(holderWrapper.itemView.getContext());
            view.setItemContent(item);
            llContainer.addView(view);
        }
    }

}
