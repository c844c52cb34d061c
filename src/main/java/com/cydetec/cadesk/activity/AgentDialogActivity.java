/*
 * Shows an agent ranking poster in a toolbar-less, transparent window and lets the user save it to
 * the gallery or share it to WeChat. init builds AgentSharePresenterImpl, gives it the intent,
 * shows progress and starts the load. The presenter then calls setAgentInfo to fill the poster
 * views and showProgressNone to show the content. On save or share, the poster view is rendered to
 * a bitmap and handed to ShareDirectUtils, whose result comes back through onSuccess or onFail.
 */
package com.cydetec.cadesk.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.AgentShareInfo;
import com.cydetec.cadesk.framework.activity.BaseActivity;
import com.cydetec.cadesk.framework.activity.LoadingActivity;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.points.Digs;
import com.cydetec.cadesk.presenter.impl.AgentSharePresenterImpl;
import com.cydetec.cadesk.utils.BitmapUtils;
import com.cydetec.cadesk.utils.ImageUtil;
import com.cydetec.cadesk.utils.ShareDirectUtils;
import com.cydetec.cadesk.view.IAgentShareView;

/**
 * 经纪人海报分享Activity
 */

public class AgentDialogActivity extends LoadingActivity implements IAgentShareView, View.OnClickListener, ShareDirectUtils.SaveStateListener {

    private AgentSharePresenterImpl mPresenter;

    private View mShareContentView;

    private ImageView mIvAgentRank;
    private LinearLayout mLlAgentBg;
    private ImageView mIvAgentLogo;
    private TextView mTvAgentName;
    private TextView mTvShopName;
    private TextView mTvCAName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The transparent background and disabled window animation let the screen appear at once
        // over the previous one.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setWindowAnimations(0);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_agent_share_layout;
    }

    @Override
    protected void setContentViewAfter(View view) {
        super.setContentViewAfter(view);
        ImageView ivShareClose = findViewById(R.id.iv_share_close);
        ivShareClose.setOnClickListener(this);
        Button btnSavePicture = findViewById(R.id.btn_save_picture);
        btnSavePicture.setOnClickListener(this);
        Button btnShareWeChat = findViewById(R.id.btn_share_wechat);
        btnShareWeChat.setOnClickListener(this);

        // This view is the region rendered to a bitmap for saving and sharing.
        mShareContentView = findViewById(R.id.ll_share_content);

        mIvAgentRank = findViewById(R.id.iv_agent_rank);
        mLlAgentBg = findViewById(R.id.ll_agent_bg);
        mIvAgentLogo = findViewById(R.id.iv_agent_logo);
        mTvAgentName = findViewById(R.id.tv_agent_name);
        mTvShopName = findViewById(R.id.tv_shop_name);
        mTvCAName = findViewById(R.id.tv_ca_name);
    }

    @Override
    protected void init() {
        super.init();
        mPresenter = new AgentSharePresenterImpl(this);
        mPresenter.init(getIntent());
        // Progress is shown before the load, and showProgressNone later swaps it for the content.
        showProgress();
        mPresenter.loadApi();
    }

    @Override
    public void showProgressNone() {
        showSuccess();
    }

    @Override
    public void setAgentInfo(AgentShareInfo.RankItem item, int mPositionRank) {
        // A null item or a screen already finishing leaves the views as they are.
        if (item == null) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        // 第一名/第二名/第三名
        if (mPositionRank == 1) {
            mIvAgentRank.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_agent_share_top1));
            mLlAgentBg.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_agent_share_best));
        } else if (mPositionRank == 2) {
            mIvAgentRank.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_agent_share_top2));
            mLlAgentBg.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_agent_share_normal));
        } else if (mPositionRank == 3) {
            mIvAgentRank.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_agent_share_top3));
            mLlAgentBg.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_agent_share_normal));
        }
        // The default avatar is used both while loading and when loading fails.
        ImageUtil.loadImageCircle(this, item.getAgentAvatar(), R.drawable.img_avatar_default, R.drawable.img_avatar_default, mIvAgentLogo);
        mTvAgentName.setText(item.getAgentName());
        mTvShopName.setText(item.getShopName());
        mTvCAName.setText(item.getCaName());
    }

    @Override
    public void onClick(View v) {
        // Renders the poster's current on-screen state into a bitmap before the branch, so it is
        // produced for every click.
        Bitmap bitmap = BitmapUtils.loadBitmapFromView(mShareContentView);
        if (v.getId() == R.id.iv_share_close) {
            //关闭当前页面
            finish();
        } else if (v.getId() == R.id.btn_save_picture) {
            //保存到相册
            ShareDirectUtils.getInstance().saveImgToFileFromBitmap(this, bitmap, this);
            // The click is tracked right after the save request is made, before its result
            // arrives.
            Digs.trackAppClick("20282", "sjkb", "数据看板", "sjkb_zhanbao_agentShare",
                    "经纪人海报", "sjkb_zhanbao_agentShare_album",
                    "经纪人海报保存到相册");
        } else if (v.getId() == R.id.btn_share_wechat) {
            //分享到微信
            ShareDirectUtils.getInstance().shareToWechat(this, bitmap, this);
            Digs.trackAppClick("20282", "sjkb", "数据看板", "sjkb_zhanbao_agentShare",
                    "经纪人海报", "sjkb_zhanbao_agentShare_wechat",
                    "经纪人海报分享到微信");
        }
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    protected boolean enableTooleBar() {
        return false;
    }

    @Override
    public void onSuccess(int action) {
        // Both callbacks ignore the action code.
        ToastWrapperUtil.toast("保存成功");
        navigation();
    }

    @Override
    public void onFail(int action) {
        ToastWrapperUtil.toast("保存失败");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded for the case where the screen is destroyed before init creates the presenter.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
