/*
 * Fills a SlideShowContainer with a pager of banner images, with a weight kept by WeightModel.
 * Each bind with a non-empty list builds a new SlideShowPagerAdapter and sets it on the container.
 * A null or empty list leaves the container as it was. Tapping a page reports the click through
 * Digs.trackSJKB and opens that image's action URL through CoreBus.
 */
package com.cydetec.cadesk.model;

import android.view.View;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.adapter.SlideShowPagerAdapter;
import com.cydetec.cadesk.core.CoreBus;
import com.cydetec.cadesk.entity.SlideShowImageList;
import com.cydetec.cadesk.points.Digs;
import com.cydetec.cadesk.widget.SlideShowContainer;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.List;

public class SlideShowModel extends WeightModel {

    private List<SlideShowImageList.Image> mImageList;

    public SlideShowModel(int weight, List<SlideShowImageList.Image> imageList) {
        super(weight);
        this.mImageList = imageList;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_slide_show;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        if (mImageList != null && !mImageList.isEmpty()) {
            final SlideShowContainer mBannerView = (SlideShowContainer) holder.findViewById(R.id.slide_show_container);
            SlideShowPagerAdapter pagerAdapter = new SlideShowPagerAdapter(mBannerView.getContext(), mImageList);
            pagerAdapter.setOnPageItemClickListener(new SlideShowPagerAdapter.OnPageItemClickListener() {
                @Override
                public void onClick(View clickView, int position) {
                    // position indexes mImageList, the same list given to the pager adapter, so it
                    // picks the tapped image. Its content is reported first, then its action URL
                    // opens with an empty title argument.
                    Digs.trackSJKB("top_lun_bo_tu", "轮播图", mImageList.get(position).getContent(), null, null);
                    CoreBus.startCommonWebview(mBannerView.getContext(), mImageList.get(position).getActionUrl(), "");
                }
            });
            mBannerView.setAdapter(pagerAdapter);
        }
    }
}
