/*
 * Turns one rank record, passed in the launching Intent, into a shareable view inside the screen's
 * container, then on continue captures that view as a bitmap and offers it through a share dialog.
 * `init` must run first: it sets `mData` and `mRankShareView`, which `clickContinue` and the share
 * listener read. The view is held weakly, so each entry point returns early once the view or its
 * activity is gone. Each share a user executes is reported to tracking along with the rank's card
 * name and channel.
 */
package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.cydetec.alliance.share.ShareDialog;
import com.cydetec.alliance.share.util.ShareInfoUtil;
import com.cydetec.cadesk.entity.DataBoardRank;
import com.cydetec.cadesk.framework.config.Config;
import com.cydetec.cadesk.helper.RankViewHelper;
import com.cydetec.cadesk.points.Digs;
import com.cydetec.cadesk.presenter.IRankSharePresenter;
import com.cydetec.cadesk.utils.BitmapUtils;
import com.cydetec.cadesk.utils.PluginDialogContext;
import com.cydetec.cadesk.view.IRankShareView;

import java.lang.ref.WeakReference;
import java.util.List;

public class RankSharePresenterImpl extends LifeRecyclePresenterImpl implements IRankSharePresenter {

    private DataBoardRank.Data mData;

    /**
     * Held weakly so the presenter does not keep the screen alive; `getView` returns null once it
     * has been collected.
     */
    private WeakReference<IRankShareView> mView;

    private View mRankShareView;

    private Bitmap mShareBmp;

    public RankSharePresenterImpl(IRankShareView view) {
        mView = new WeakReference<>(view);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        IRankShareView view = getView();
        final Activity activity = getActivity();
        if (view == null || activity == null) {
            return;
        }

        // If the extra is absent or has no ranks, nothing is added and `mRankShareView` stays
        // null.
        mData = (DataBoardRank.Data) intent.getSerializableExtra("key_rank_data");
        if (mData == null || mData.ranks == null) {
            return;
        }

        // Built from the activity so it can be captured later by `clickContinue`; it is the only
        // view this presenter adds.
        mRankShareView = RankViewHelper.newRankShare(activity, mData);
        view.getContainer().addView(mRankShareView);
    }

    IRankShareView getView() {
        return mView == null ? null : mView.get();
    }

    Activity getActivity() {
        IRankShareView view = getView();
        return view == null ? null : view.getActivity();
    }

    @Override
    public void clickContinue() {
        IRankShareView view = getView();
        final Activity activity = getActivity();
        if (view == null || activity == null) {
            return;
        }

        // 1、获取截图
        mShareBmp = BitmapUtils.loadBitmapFromView(mRankShareView);

        // 2、分享截图
        int[] shareChannels = new int[]{0, 1, 2, 3, 5, 9};

        // The dialog context pairs the activity with the application context, and the share bean
        // carries only the captured bitmap, with its other slots null.
        final ShareDialog dialog = new ShareDialog.Builder(new PluginDialogContext(activity,
                Config.getContext().getApplicationContext()))
                .setShareChannels(shareChannels)
                .setShareType(1)
                .setShareToThirdAppBean(new ShareDialog.ShareToThirdAppBean(null, null,
                        null, mShareBmp, null))
                .build();
        dialog.setTransientStateListener(new ShareDialog.IShareStateListener() {
            @Override
            public void onShareSucc(int channel, List<String> picPaths) {
            }

            @Override
            public void onShareExecute(int channel, ShareDialog.ShareToThirdAppBean bean) {
                String channelValue = ShareInfoUtil.getShareChannelValue(channel);
                // Channel 9 is reported under a fixed value in place of the value the lookup
                // returns.
                if (channel == 9) {
                    channelValue = "bcdxc";
                }
                // Dereferences `mData`, so this relies on `init` having stored a non-null record.
                Digs.trackSJKB("pai_hang_bang_fx", "排行榜分享", "", mData.cardName, channelValue);
            }
        });
        // A tap outside the dialog closes it without sharing.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

}
