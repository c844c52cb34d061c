/*
 * Binds one StoreImageInfo to a grid cell for a list adapter. It supplies the layout and a
 * view-holder factory, then fills the cell in bindData. bindData draws the picture from the best
 * available source and maps the upload status to three overlays: a progress bar, a status text and
 * a delete icon. The view holder sizes each cell from the screen width when it is created.
 */
package com.cydetec.cadesk.model;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.StoreImageInfo;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.utils.ImageUtil;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class StoreImageModel extends OrdinaryAdapter.AbstractModel<StoreImageModel.ViewHolder> {
    private StoreImageInfo imageInfo;
    /**
     * When false, the delete icon stays hidden for every status.
     */
    private boolean enableEdit;

    public StoreImageModel(StoreImageInfo imageInfo, boolean enableEdit) {
        this.imageInfo = imageInfo;
        this.enableEdit = enableEdit;
    }

    public StoreImageInfo getStoreImageInfo(){
        return imageInfo;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_store_create_image;
    }

    @Override
    public OrdinaryAdapter.IViewHolderCreator<ViewHolder> getViewHolderCreator() {
        return new OrdinaryAdapter.IViewHolderCreator<ViewHolder>() {
            @Override
            public ViewHolder create(View itemView) {
                return new ViewHolder(itemView);
            }
        };
    }

    @Override
    public void bindData(ViewHolder holder) {
        // A model built with a null info binds nothing, so the views keep their inflated or
        // recycled contents.
        if (imageInfo == null) return;
        String serverUrl = imageInfo.getServerUrl();
        String localPath = imageInfo.getLocalPath();
        // Picks a source by priority: the server URL wins over the local path, which wins over the
        // bitmap. An info with both a URL and a path loads the URL, and a bitmap is drawn only
        // when both strings are empty.
        if (!TextUtils.isEmpty(serverUrl)) {
            ImageUtil.loadCenterCrop(holder.imgBitmap.getContext(), serverUrl, R.drawable.icon_store_pic_default, R.drawable.icon_store_pic_default, holder.imgBitmap);
        }  else if (!TextUtils.isEmpty(localPath)) {
            ImageUtil.loadCenterCrop(holder.imgBitmap.getContext(), localPath, R.drawable.icon_store_pic_default, R.drawable.icon_store_pic_default, holder.imgBitmap);
        } else if (imageInfo.getBitmap() != null) {
            holder.imgBitmap.setImageBitmap(imageInfo.getBitmap());
        }
        // A status outside the five constants matches no case, so the overlays keep their previous
        // visibility.
        switch (imageInfo.getStatus()) {
            case StoreImageInfo.STATUS_DEFAULT:
                holder.updateStatus(false, false, false);
                break;
            case StoreImageInfo.STATUS_PRE_UPLOADING:
                holder.updateStatus(true, false, false);
                break;
            case StoreImageInfo.STATUS_UPLOADING:
                holder.updateStatus(true, false, false);
                break;
            case StoreImageInfo.STATUS__SUCESS:
                // Success and failure are the only states where the delete icon can appear, and
                // only if editing is enabled.
                holder.updateStatus(false, false, enableEdit);
                break;
            case StoreImageInfo.STATUS__FAILED:
                holder.updateStatus(false, true, enableEdit);
                // This is the only place the status text is set, so it always reads the failure
                // message when shown.
                holder.tvStatus.setText("上传失败");
                break;
        }
    }

    public static class ViewHolder extends OrdinaryAdapter.ViewHolder {

        public ImageView imgBitmap;
        ProgressBar pbLoading;
        TextView tvStatus;
        public ImageView imgDelete;

        ViewHolder(View itemView) {
            super(itemView);
            imgBitmap = itemView.findViewById(R.id.img_bitmap);
            

            // three images per row, height is 0.8 of the width
            int itemW = (UIUtils.getScreenWidth() - UIUtils.getPixel(72)) / 3;
            // For example, if the screen is 1080 px wide and getPixel(72) returns 216, itemW is
            // (1080 − 216) / 3 = 288 and the height is (int) 230.4 = 230.
            ViewGroup.LayoutParams LayoutParams = imgBitmap.getLayoutParams();
            LayoutParams.width = itemW;
            LayoutParams.height = (int) (itemW * 0.8);
            // The params object taken from the image view is handed to the row view, so both views
            // share one LayoutParams instance.
            itemView.setLayoutParams(LayoutParams);
            pbLoading = itemView.findViewById(R.id.pb_loading);
            tvStatus = itemView.findViewById(R.id.tv_status);
            imgDelete = itemView.findViewById(R.id.img_delete);
        }

        /**
         * Each flag maps to VISIBLE or GONE, so a hidden view takes no space in the layout.
         */
        public void updateStatus(boolean showProgress, boolean showStatus, boolean showDelete) {
            pbLoading.setVisibility(showProgress ? View.VISIBLE : View.GONE);
            tvStatus.setVisibility(showStatus ? View.VISIBLE : View.GONE);
            imgDelete.setVisibility(showDelete ? View.VISIBLE : View.GONE);
        }
    }
}
