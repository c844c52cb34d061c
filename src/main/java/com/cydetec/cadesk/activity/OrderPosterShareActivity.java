/*
 * Shows an order share poster and lets the user save it as an image or share it to WeChat. init
 * creates the presenter, hands it the launching intent, shows the progress state and starts
 * loading. The presenter then calls back through IOrderShareView: setOrderShareInfo fills the
 * poster views, setErrorInfo reveals the error panel, and showProgressNone ends the loading state.
 * A button tap renders the poster container to a bitmap and passes it to ShareDirectUtils. This
 * activity is also the SaveStateListener for that call, and a success reports the share back to
 * the presenter.
 */
package com.cydetec.cadesk.activity;

import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.OrderShareInfo;
import com.cydetec.cadesk.framework.activity.BaseActivity;
import com.cydetec.cadesk.framework.activity.LoadingActivity;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.points.Digs;
import com.cydetec.cadesk.presenter.impl.OrderPosterSharePresenterImpl;
import com.cydetec.cadesk.utils.BitmapUtils;
import com.cydetec.cadesk.utils.ImageUtil;
import com.cydetec.cadesk.utils.ShareDirectUtils;
import com.cydetec.cadesk.view.IOrderShareView;

public class OrderPosterShareActivity extends LoadingActivity implements IOrderShareView, View.OnClickListener, ShareDirectUtils.SaveStateListener {

    private OrderPosterSharePresenterImpl mPresenter;
    private ImageView mIvAgentAvator;
    private TextView mTvAgentName;
    private TextView mTvProjectName;
    private TextView mTvStoreName;
    private TextView mTvMarketManager;
    private TextView mTvCaName;
    private View mLlPosterBtn;
    private ScrollView mScrollView;
    private View mShareView;
    private View mErrorView;
    private TextView mTvErrorInfo;

    /**
     * Stays null until the presenter delivers data, so onSuccess checks it before reading the
     * subscribe id.
     */
    private OrderShareInfo mOrderShareInfo;

    @Override
    protected int getLayoutRes() {
        return R.layout.act_order_poster_share_layout;
    }

    @Override
    protected void init() {
        super.init();
        mPresenter = new OrderPosterSharePresenterImpl(this);
        mPresenter.init(getIntent());
        // Progress is shown before loadApi so the loading state is already up when the presenter
        // answers.
        showProgress();
        mPresenter.loadApi();
    }

    @Override
    protected void initView() {
        super.initView();
        mIvAgentAvator = (ImageView) findViewById(R.id.iv_agent_avator);
        mTvAgentName = (TextView) findViewById(R.id.tv_agent_name);
        mTvProjectName = (TextView) findViewById(R.id.tv_project_name);
        mTvStoreName = (TextView) findViewById(R.id.tv_store_name);
        mTvMarketManager = (TextView) findViewById(R.id.tv_market_manager);
        mTvCaName = (TextView) findViewById(R.id.tv_ca_name);
        ((Button) findViewById(R.id.btn_save_picture)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_share_wechat)).setOnClickListener(this);
        mScrollView = (ScrollView) findViewById(R.id.scrollview_share);
        mShareView = findViewById(R.id.ll_share_content);
        mErrorView = findViewById(R.id.ll_share_poster_error);
        mTvErrorInfo = (TextView) findViewById(R.id.tv_error_info);
    }

    @Override
    public void showProgressNone() {
        showSuccess();
    }

    @Override
    public void setOrderShareInfo(OrderShareInfo orderShareInfo) {
        // The load can finish after the user has left the screen, so views are not touched while
        // finishing.
        if (isFinishing()) {
            return;
        }
        mOrderShareInfo = orderShareInfo;
        ImageUtil.loadImageCircle(this, orderShareInfo.getAgentAvatar(), R.drawable.img_avatar_default,
                R.drawable.img_avatar_default, mIvAgentAvator);
        mTvAgentName.setText(orderShareInfo.getAgentName());
        mTvProjectName.setText(orderShareInfo.getProjectName());
        mTvStoreName.setText(orderShareInfo.getShopName());
        mTvMarketManager.setText(orderShareInfo.getManagerNames());
        mTvCaName.setText(orderShareInfo.getCaName());
    }

    @Override
    public void setErrorInfo(String errorInfo) {
        if (isFinishing()) {
            return;
        }
        // An empty or null message leaves the error panel hidden and the scroll background
        // unchanged.
        if (!TextUtils.isEmpty(errorInfo)) {
            mErrorView.setVisibility(View.VISIBLE);
            mTvErrorInfo.setText(errorInfo);
            mScrollView.setBackground(ContextCompat.getDrawable(this, R.color.color_FFFFFF));
        }
    }

    @Override
    public void onClick(View v) {
        // The bitmap is a snapshot of mShareView's current drawing, so it holds whatever the
        // presenter has filled in by the time of the tap.
        Bitmap bitmap = BitmapUtils.loadBitmapFromView(mShareView);
        if (v.getId() == R.id.btn_save_picture) {
            // Passing this as the listener routes the outcome to onSuccess or onFail below.
            ShareDirectUtils.getInstance().saveImgToFileFromBitmap(this, bitmap, this);
            Digs.trackAppClick("20282", "sjkb", "数据看板", "sjkb_zhanbao_posterShare",
                    "认购战报海报", "sjkb_zhanbao_posterShare_album", "认购战报海报保存到相册");
        } else if (v.getId() == R.id.btn_share_wechat) {
            ShareDirectUtils.getInstance().shareToWechat(this, bitmap, this);
            Digs.trackAppClick("20282", "sjkb", "数据看板", "sjkb_zhanbao_posterShare",
                    "认购战报海报", "sjkb_zhanbao_posterShare_wechat", "认购战报海报分享到微信");
        }
    }

    @Override
    public void onSuccess(int position) {
        // Both the save and the WeChat paths use this callback. The share state is sent to the
        // presenter only when the data has loaded and carries a non-empty subscribe id.
        ToastWrapperUtil.toast("保存成功");
        if (mOrderShareInfo != null && !TextUtils.isEmpty(mOrderShareInfo.getSubscribeId())) {
            mPresenter.transShareStateToRd(mOrderShareInfo.getSubscribeId());
        }
    }

    @Override
    public void onFail(int position) {
        ToastWrapperUtil.toast("保存失败");
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released only if it exists.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
