/*
 * Binds one file tile in an upload grid: a thumbnail, a progress bar, a failure text and a delete
 * icon. It supplies its own ViewHolder through getViewHolderCreator, and the holder fixes each
 * tile's size when it is created. bindData picks the thumbnail source from the StoreMultyFileInfo,
 * then maps its upload status to the three overlays through updateStatus. enableEdit decides
 * whether finished or failed files can show the delete icon.
 */
package com.cydetec.cadesk.model;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.StoreMultyFileInfo;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.utils.ImageUtil;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class StoreMultyFileModel extends OrdinaryAdapter.AbstractModel<StoreMultyFileModel.ViewHolder> {
    private StoreMultyFileInfo imageInfo;
    /**
     * Whether the delete icon may appear. The icon is never shown while a file is at its default
     * state or waiting or uploading.
     */
    private boolean enableEdit;

    public StoreMultyFileModel(StoreMultyFileInfo imageInfo,boolean enableEdit) {
        this.imageInfo = imageInfo;
        this.enableEdit = enableEdit;
    }

    public StoreMultyFileInfo getStoreImageInfo() {
        return imageInfo;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_store_create_image;
    }

    public OrdinaryAdapter.IViewHolderCreator<ViewHolder> getViewHolderCreator() {
        return new OrdinaryAdapter.IViewHolderCreator<ViewHolder>() {
            @Override
            public ViewHolder create(View view) {
                return new ViewHolder(view);
            }
        };
    }

    @Override
    public void bindData(ViewHolder holder) {
        // A null info leaves the holder's image and overlays as they were.
        if (imageInfo == null) return;

        String url = imageInfo.getServerUrl();
        String localPath = imageInfo.getLocalPath();
        // file type 1 is a document, shown with the pdf placeholder
        if(imageInfo.getMultyFileType()==StoreMultyFileInfo.FILE_TYPE_PDF){
            ImageUtil.loadCenterCrop(holder.imgBitmap.getContext(), url, R.drawable.icon_pdf_default,R.drawable.icon_pdf_default,holder.imgBitmap);
        }else{
            if (!TextUtils.isEmpty(url)) {
                ImageUtil.loadCenterCrop(holder.imgBitmap.getContext(), url, R.drawable.icon_store_pic_default, R.drawable.icon_store_pic_default, holder.imgBitmap);
            } else if (!TextUtils.isEmpty(localPath)) {
                ImageUtil.loadCenterCrop(holder.imgBitmap.getContext(), localPath, R.drawable.icon_store_pic_default, R.drawable.icon_store_pic_default, holder.imgBitmap);
            } else if (imageInfo.getBitmap() != null) {
                holder.imgBitmap.setImageBitmap(imageInfo.getBitmap());
            }
        }

        // 0 init, 1 waiting, 2 uploading, 3 success, 4 failed
        switch (imageInfo.getStatus()) {
            // The delete icon needs both a finished upload (success or failure) and enableEdit.
            // Only failure shows the status text, which is set to the failure message. A status
            // outside these cases leaves all three overlays as previously set.
            case StoreMultyFileInfo.STATUS_DEFAULT:
                holder.updateStatus(false, false,false);
                break;
            case StoreMultyFileInfo.STATUS_PRE_UPLOADING:
            case StoreMultyFileInfo.STATUS_UPLOADING:
                holder.updateStatus(true, false,false);
                break;
            case StoreMultyFileInfo.STATUS__SUCESS:
                holder.updateStatus(false, false,enableEdit);
                break;
            case StoreMultyFileInfo.STATUS__FAILED:
                holder.updateStatus(false, true,enableEdit);
                holder.tvStatus.setText("上传失败");
                break;
            default:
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
            imgBitmap = (ImageView) itemView.findViewById(R.id.img_bitmap);
            // Tiles are a third of the screen width after 72 units of spacing are subtracted, with
            // height 0.8 of the width. On a 1080-pixel screen where getPixel(72) is 216, w = 864 /
            // 3 = 288 and height = (int) 230.4 = 230. The image's params object is resized and
            // also set on the item view.
            int w = (UIUtils.getScreenWidth() - UIUtils.getPixel(72.0F)) / 3;
            ViewGroup.LayoutParams layoutParams = imgBitmap.getLayoutParams();
            layoutParams.width = w;
            layoutParams.height = (int) (w * 0.8); //按照5:4的比例
            itemView.setLayoutParams(layoutParams);

            pbLoading = (ProgressBar) itemView.findViewById(R.id.pb_loading);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            imgDelete = (ImageView) itemView.findViewById(R.id.img_delete);
        }

        /**
         * Each flag maps to VISIBLE or GONE, so hidden overlays take no space.
         */
        public void updateStatus(boolean pbVisible, boolean tvVisible,boolean imgDeleteVisible) {
            pbLoading.setVisibility(pbVisible ? View.VISIBLE : View.GONE);
            tvStatus.setVisibility(tvVisible ? View.VISIBLE : View.GONE);

            imgDelete.setVisibility(imgDeleteVisible? View.VISIBLE : View.GONE);
        }
    }
}
