/*
 * Pager adapter that shows one rounded, clickable image per SlideShowImageList.Image. Each page is
 * a RoundRectImageView created in instantiateItem, added to the container and returned as the page
 * key. isViewFromObject therefore compares by identity, and destroyItem removes that same view.
 */
package com.cydetec.cadesk.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.SlideShowImageList;
import com.cydetec.cadesk.utils.ImageUtil;
import com.cydetec.cadesk.widget.RoundRectImageView;

import java.util.List;

public class SlideShowPagerAdapter extends PagerAdapter {
    private Context mContext;
    private List<SlideShowImageList.Image> mImageList;

    private OnPageItemClickListener mListener;

    public interface OnPageItemClickListener {
        void onClick(View view, int position);
    }

    public SlideShowPagerAdapter(Context context, List<SlideShowImageList.Image> imageList) {
        mContext = context;
        mImageList = imageList;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages rather than failing.
        return mImageList == null ? 0 : mImageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final RoundRectImageView imageView = new RoundRectImageView(mContext);
        imageView.setRadius(4, 4);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        // banner_error serves as both the placeholder and the error image, so a page shows it
        // until its icon loads, or for good if the load fails.
        ImageUtil.loadCenterCrop(mContext, mImageList.get(position).getIcon(), R.drawable.banner_error, R.drawable.banner_error, imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after the pages exist still
                // receives clicks, and a null listener just ignores them.
                if (mListener != null) {
                    mListener.onClick(imageView, position);
                }
            }
        });

        // The view is both added here and returned as the key that destroyItem later removes.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setOnPageItemClickListener(OnPageItemClickListener listener) {
        mListener = listener;
    }
}
