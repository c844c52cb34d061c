/*
 * Drives the footer row of a paged list through the four state callbacks it overrides from
 * AbstractLoadMoreModel: each callback sets a status text and either starts or stops a rotating
 * image. One ObjectAnimator field is shared across calls. Starting a spin therefore cancels any
 * earlier one before creating a new one. Every non-loading state cancels it and hides the image.
 * getViewHolderCreator supplies the ViewHolder, which looks up the text and image views once per
 * item view.
 */
package com.cydetec.cadesk.model;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.model.AbstractLoadMoreModel;

public class LoadMoreItemModel extends AbstractLoadMoreModel<LoadMoreItemModel.ViewHolder> {
    /**
     * Only the most recently started animation is kept. cancelLoading stops that one whichever
     * holder is passed in.
     */
    private ObjectAnimator loadingAnimator;

    @Override
    public int getLayoutRes() {
        return R.layout.recyclerview_layout_load_more_item;
    }

    @Override
    public void onLoadMoreStart(ViewHolder holder) {
        // The loading state is the only one that shows and spins the image. The other three
        // callbacks all hide it.
        holder.tvLoadMore.setText("正在加载...");
        showLoading(holder);
    }

    @Override
    public void onLoadMoreComplete(ViewHolder holder) {
        holder.tvLoadMore.setText("即将加载更多...");
        cancelLoading(holder);
    }

    @Override
    public void onLoadMoreFinish(ViewHolder holder) {
        holder.tvLoadMore.setText("没有更多了~");
        cancelLoading(holder);
    }

    @Override
    public void onLoadMoreFailed(ViewHolder holder) {
        holder.tvLoadMore.setText("加载更多失败");
        cancelLoading(holder);
    }

    public OrdinaryAdapter.IViewHolderCreator<ViewHolder> getViewHolderCreator() {
        return new OrdinaryAdapter.IViewHolderCreator<ViewHolder>() {
            @Override
            public ViewHolder create(View itemView) {
                return new ViewHolder(itemView);
            }
        };
    }

    private void showLoading(ViewHolder holder) {
        if (holder == null) {
            return;
        }

        // Cancel first so the earlier animator is not left running untracked once the field is
        // replaced.
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
        }

        if (holder.imgLoadMore != null) {
            holder.imgLoadMore.setVisibility(View.VISIBLE);
        }

        // One full turn from 0 to 360 degrees every 500 ms, restarting at 0 forever. It runs until
        // cancelLoading or the next showLoading cancels it.
        loadingAnimator = ObjectAnimator.ofFloat(holder.imgLoadMore, View.ROTATION, 0, 360);
        loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        loadingAnimator.setRepeatMode(ValueAnimator.RESTART);
        loadingAnimator.setDuration(500);
        loadingAnimator.start();
    }

    private void cancelLoading(ViewHolder holder) {
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
        }
        // The image is hidden even when no animator was ever created, so a finished or failed
        // footer never shows it.
        if (holder != null && holder.imgLoadMore != null) {
            holder.imgLoadMore.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the status text and image views, found by id once when the holder is created.
     */
    class ViewHolder extends OrdinaryAdapter.ViewHolder {
        TextView tvLoadMore;
        ImageView imgLoadMore;

        ViewHolder(View itemView) {
            super(itemView);
            tvLoadMore = (TextView) itemView.findViewById(R.id.tv_load_more);
            imgLoadMore = (ImageView) itemView.findViewById(R.id.img_load_more);
        }
    }
}
