/*
 * Loads a store ranking through a presenter, draws one row per entry, and lets the user save the
 * visible share area as a picture or share it to WeChat. init creates the presenter, hands it the
 * launch intent, shows progress and starts the request. The presenter answers through
 * setShopRankList, setConfigName and showProgressNone. A click snapshots mShareView into a bitmap
 * for ShareDirectUtils, which reports back through onSuccess and onFail.
 */
package com.cydetec.cadesk.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.AgentShareInfo;
import com.cydetec.cadesk.framework.activity.BaseActivity;
import com.cydetec.cadesk.framework.activity.LoadingActivity;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.points.Digs;
import com.cydetec.cadesk.presenter.impl.ShopRankSharePresenterImpl;
import com.cydetec.cadesk.utils.BitmapUtils;
import com.cydetec.cadesk.utils.ShareDirectUtils;
import com.cydetec.cadesk.view.IShopShareView;
import com.cydetec.cadesk.widget.ShopRankItemView;

import java.util.List;

public class ShopRankShareActivity extends LoadingActivity implements IShopShareView, View.OnClickListener, ShareDirectUtils.SaveStateListener {

    /**
     * Holds one ShopRankItemView per non-null rank item and is emptied on every refresh.
     */
    private LinearLayout mRankContainer;
    private ShopRankSharePresenterImpl mPresenter;
    /**
     * Region captured as a bitmap on each click, so the picture shows whatever it currently draws.
     */
    private View mShareView;
    private TextView mTvRankTitle;

    @Override
    protected int getLayoutRes() {
        return R.layout.act_shop_rank_share_layout;
    }

    @Override
    protected void init() {
        super.init();
        mPresenter = new ShopRankSharePresenterImpl(this);
        mPresenter.init(getIntent());
        showProgress();
        mPresenter.loadApi();
    }

    @Override
    protected void initView() {
        super.initView();
        mRankContainer = (LinearLayout) findViewById(R.id.ll_shop_rank_container);
        Button saveBtn = (Button) findViewById(R.id.btn_save_picture);
        saveBtn.setOnClickListener(this);

        Button shareBtn = (Button) findViewById(R.id.btn_share_wechat);
        shareBtn.setOnClickListener(this);

        mShareView = findViewById(R.id.ll_share_content);
        mTvRankTitle = (TextView) findViewById(R.id.tv_rank_title);
    }

    @Override
    public void showProgressNone() {
        showSuccess();
    }

    @Override
    public void setShopRankList(List<AgentShareInfo.RankItem> rankItemList) {
        // A response can arrive after the user has left, so a finishing activity is not touched.
        if (isFinishing()) {
            return;
        }
        // Clearing first makes repeated calls replace rows instead of appending; null items are
        // skipped, so a list of 3 with one null gives 2 rows.
        mRankContainer.removeAllViews();
        for (AgentShareInfo.RankItem rankItem : rankItemList) {
            if (rankItem != null) {
                ShopRankItemView shopRankItemView = new ShopRankItemView(this);
                shopRankItemView.setRankItemData(rankItem);
                mRankContainer.addView(shopRankItemView);
            }
        }
    }

    @Override
    public void setConfigName(String configName) {
        mTvRankTitle.setText(configName);
    }

    @Override
    public void onClick(View view) {
        // Taken before checking the button, so both actions use the same snapshot; the tracking
        // call runs right after the hand-off, whatever its outcome.
        Bitmap bitmap = BitmapUtils.loadBitmapFromView(mShareView);
        if (view.getId() == R.id.btn_save_picture) {
            ShareDirectUtils.getInstance().saveImgToFileFromBitmap(this, bitmap, this);
            Digs.trackAppClick("20282", "sjkb", "数据看板", "sjkb_zhanbao_storeShare",
                    "门店排行", "sjkb_zhanbao_storeShare_album",
                    "门店排行保存到相册");
        } else if (view.getId() == R.id.btn_share_wechat) {
            ShareDirectUtils.getInstance().shareToWechat(this, bitmap, this);
            Digs.trackAppClick("20282", "sjkb", "数据看板", "sjkb_zhanbao_storeShare",
                    "门店排行", "sjkb_zhanbao_storeShare_wechat",
                    "门店排行分享到微信");
        }
    }

    @Override
    public void onSuccess(int shareModel) {
        ToastWrapperUtil.toast("保存成功");
    }

    @Override
    public void onFail(int shareModel) {
        ToastWrapperUtil.toast("保存失败");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check covers a destroy that happens before init created the presenter.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }
}
