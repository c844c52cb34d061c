/*
 * ViewPager adapter that creates a new PhotoView for each page, adds it to the container at full
 * size, and returns the view itself as the page key. destroyItem removes that view. The
 * ImageCallback is optional; without it pages stay empty, and pages created before it is set are
 * not filled afterwards.
 */
package com.cydetec.common.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.common.ui.view.photoview.PhotoView;

import java.util.List;

/**
 * One PhotoView page per image path or URL. The adapter loads nothing itself: the ImageCallback
 * fills each page as it is created and hears when it is destroyed.
 */
public class PhotoCommonAdapter extends PagerAdapter {

    private final Context mContext;
    private final List<String> mImages;
    private ImageCallback mImageCallback;

    public interface ImageCallback {
        void onItemInstantiate(String path, PhotoView photoView);

        void onItemDestroy(String path, PhotoView photoView);
    }

    public PhotoCommonAdapter(Context context, List<String> images) {
        mContext = context;
        mImages = images;
    }

    public void setImageCallback(ImageCallback imageCallback) {
        mImageCallback = imageCallback;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return mImages == null ? 0 : mImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view itself, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // No view reuse: every page gets a new PhotoView, and a destroyed one is dropped.
        PhotoView photoView = new PhotoView(mContext);
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (mImageCallback != null) {
            // Called after addView, so the callback gets a view that is already in the pager.
            mImageCallback.onItemInstantiate(mImages.get(position), photoView);
        }
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        PhotoView photoView = (PhotoView) object;
        container.removeView(photoView);
        if (mImageCallback != null) {
            // Called after the view is removed, with the path at that position, so the list must
            // still hold that entry.
            mImageCallback.onItemDestroy(mImages.get(position), photoView);
        }
    }
}
