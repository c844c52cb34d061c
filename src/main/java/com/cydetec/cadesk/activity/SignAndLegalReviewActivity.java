/*
 * Shows how far a protocol has got in signing, for either online or offline signing. startAct puts
 * the protocol id in the intent under PROTOCOL_ID. init builds the presenter from that intent and
 * loads the data. The presenter then calls onlineSignState or offlineSignState, and that call sets
 * the toolbar title, step indicator, result icon, three description lines, one or two time lines
 * and which buttons show, all by status. Button taps go to the presenter. The back key, toolbar
 * navigation, the back-detail button and a successful invalidation all end in
 * ActivityHelper.finishAll. Activity results are forwarded to the presenter.
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.SignAndLegalInfo;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.cadesk.presenter.impl.SignAndLegalReviewImpl;
import com.cydetec.cadesk.utils.ActivityHelper;
import com.cydetec.cadesk.view.ISignAndLegalView;
import com.cydetec.cadesk.widget.FlowView;

import java.util.ArrayList;

/**
 * 签约进度
 */
public class SignAndLegalReviewActivity extends BaseAgreementActivity implements View.OnClickListener, ISignAndLegalView {

    /**
     * Intent extra key for the protocol id; startAct writes it and the presenter reads it from the
     * intent in init.
     */
    public static final String PROTOCOL_ID = "protoid";

    private Button mBtnSend, mBtnBackDetail, mBtnContactWorker;
    private Button mBtnCheckAgreement;
    /**
     * mTvSign1 to mTvSign3 show desc entries 0 to 2, mTvSign4 the send time, and mTvSign5 a second
     * time that is hidden when the status has none.
     */
    private TextView mTvSign1, mTvSign2, mTvSign3;
    private TextView mTvSign4, mTvSign5;

    /**
     * Step indicator; setCompletedPos marks how many steps are done and setLabels names them from
     * a string array.
     */
    private FlowView mFlowView;

    private ImageView mSignLogo;
    private SignAndLegalReviewImpl mPresenter;

    private FixedToolbar mToolbar;

    public static void startAct(Activity activity, String protoId) {
        Intent intent = new Intent(activity, SignAndLegalReviewActivity.class);
        intent.putExtra(PROTOCOL_ID, protoId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.act_sign_legalreview_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        mToolbar = getToolbar();
        mToolbar.setTitleTextSize(18);
        mToolbar.setTitleTextColor(UIUtils.getColor(R.color.color_FF243238));

        mFlowView = (FlowView) findViewById(R.id.flowview);
        mSignLogo = (ImageView) findViewById(R.id.iv_sign_logo);
        mTvSign1 = (TextView) findViewById(R.id.tv_sign1);
        mTvSign2 = (TextView) findViewById(R.id.tv_sign2);
        mTvSign3 = (TextView) findViewById(R.id.tv_sign3);
        mTvSign4 = (TextView) findViewById(R.id.tv_sign4);
        mTvSign5 = (TextView) findViewById(R.id.tv_sign5);

        mBtnSend = (Button) findViewById(R.id.btn_send);
        mBtnBackDetail = (Button) findViewById(R.id.btn_back_detail);
        mBtnContactWorker = (Button) findViewById(R.id.btn_contact_worker);
        mBtnCheckAgreement = (Button) findViewById(R.id.btn_check_agreement);
        mBtnSend.setOnClickListener(this);
        mBtnBackDetail.setOnClickListener(this);
        mBtnContactWorker.setOnClickListener(this);
        mBtnCheckAgreement.setOnClickListener(this);
    }

    @Override
    protected void init() {
        super.init();
        mPresenter = new SignAndLegalReviewImpl(this);
        mPresenter.init(getIntent());
        mPresenter.loadApi();
    }

    /**
     * 在线签约
     * status 1：签署完成（发送时间、签署时间）
     * status 3：待签署（发送时间）
     */
    @Override
    public void onlineSignState(SignAndLegalInfo signAndLegalInfo) {
        // The success icon is set for every online status, and any status other than 1 or 3 only
        // sets the icon and labels, leaving everything else as before.
        int status = signAndLegalInfo.getStatus();
        ArrayList<String> descs = signAndLegalInfo.getDesc();
        String[] labelsList = this.getResources().getStringArray(R.array.online_signing_steps);
        mSignLogo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_result_success));
        if (status == 1) {
            mToolbar.setTitle("签署完成");
            // Completed signing marks position 4 and hides both contact and send buttons, since
            // nothing is left to do.
            mFlowView.setCompletedPos(4);
            mTvSign5.setVisibility(View.VISIBLE);
            mBtnContactWorker.setVisibility(View.GONE);
            mBtnSend.setVisibility(View.GONE);
            // When desc is null the three lines keep their earlier text; a null or empty entry
            // shows an empty string.
            if (descs != null) {
                mTvSign1.setText(!TextUtils.isEmpty(descs.get(0)) ? descs.get(0) : "");
                mTvSign2.setText(!TextUtils.isEmpty(descs.get(1)) ? descs.get(1) : "");
                mTvSign3.setText(!TextUtils.isEmpty(descs.get(2)) ? descs.get(2) : "");
            }
            // 线上签约
            mTvSign4.setText("发送时间：" + signAndLegalInfo.getCreateTime());
            mTvSign5.setText("签署时间：" + signAndLegalInfo.getCheckTime());
        } else if (status == 3) {
            // 待签署
            mToolbar.setTitle("发送签约信息");
            // Waiting for the signature marks position 3, hides the second time line and shows
            // contact and send buttons.
            mFlowView.setCompletedPos(3);
            mTvSign5.setVisibility(View.GONE);
            mBtnContactWorker.setVisibility(View.VISIBLE);
            mBtnSend.setVisibility(View.VISIBLE);

            if (descs != null) {
                mTvSign1.setText(!TextUtils.isEmpty(descs.get(0)) ? descs.get(0) : "");
                mTvSign2.setText(!TextUtils.isEmpty(descs.get(1)) ? descs.get(1) : "");
                mTvSign3.setText(!TextUtils.isEmpty(descs.get(2)) ? descs.get(2) : "");
            }
            // 线上签约
            mTvSign4.setText("发送时间：" + signAndLegalInfo.getCreateTime());
        }

        // Labels are applied after the completed position in every branch, including unmatched
        // statuses.
        mFlowView.setLabels(labelsList);
    }

    /**
     * 线下签约
     * status 1：签署完成（发送时间、通过时间）
     * status 2：法务审核驳回（发送时间、驳回时间）
     * status 3：法务审核中（发送时间）
     */
    @Override
    public void offlineSignState(SignAndLegalInfo signAndLegalInfo) {
        int status = signAndLegalInfo.getStatus();
        ArrayList<String> descs = signAndLegalInfo.getDesc();
        String[] labelsList = this.getResources().getStringArray(R.array.offline_signing_steps);
        // Both buttons start hidden for offline signing; only the rejected branch shows the send
        // button again.
        mBtnContactWorker.setVisibility(View.GONE);
        mBtnSend.setVisibility(View.GONE);
        if (status == 1) {
            mSignLogo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_result_success));
            mToolbar.setTitle("签署完成");
            mFlowView.setCompletedPos(3);
            mTvSign5.setVisibility(View.VISIBLE);

            if (descs != null) {
                mTvSign1.setText(!TextUtils.isEmpty(descs.get(0)) ? descs.get(0) : "");
                mTvSign2.setText(!TextUtils.isEmpty(descs.get(1)) ? descs.get(1) : "");
                mTvSign3.setText(!TextUtils.isEmpty(descs.get(2)) ? descs.get(2) : "");
            }
            mTvSign4.setText("发送时间：" + signAndLegalInfo.getCreateTime());
            mTvSign5.setText("通过时间：" + signAndLegalInfo.getCheckTime());
        } else if (status == 2) {
            // Rejection uses the fail icon and shows the rejection time in mTvSign5.
            mSignLogo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_result_fail));
            mToolbar.setTitle("法务审核");
            mFlowView.setCompletedPos(2);
            mBtnSend.setVisibility(View.VISIBLE);
            mTvSign5.setVisibility(View.VISIBLE);
            if (descs != null) {
                mTvSign1.setText(!TextUtils.isEmpty(descs.get(0)) ? descs.get(0) : "");
                mTvSign2.setText(!TextUtils.isEmpty(descs.get(1)) ? descs.get(1) : "");
                mTvSign3.setText(!TextUtils.isEmpty(descs.get(2)) ? descs.get(2) : "");
            }
            mTvSign4.setText("发送时间：" + signAndLegalInfo.getCreateTime());
            mTvSign5.setText("驳回时间：" + signAndLegalInfo.getCheckTime());
        } else if (status == 3) {
            // Under review sits at the same step as rejection (2) but keeps the success icon and
            // hides the second time line.
            mSignLogo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_result_success));
            mToolbar.setTitle("法务审核");
            mFlowView.setCompletedPos(2);
            mTvSign5.setVisibility(View.GONE);

            if (descs != null) {
                mTvSign1.setText(!TextUtils.isEmpty(descs.get(0)) ? descs.get(0) : "");
                mTvSign2.setText(!TextUtils.isEmpty(descs.get(1)) ? descs.get(1) : "");
                mTvSign3.setText(!TextUtils.isEmpty(descs.get(2)) ? descs.get(2) : "");
            }
            mTvSign4.setText("发送时间：" + signAndLegalInfo.getCreateTime());
        }

        mFlowView.setLabels(labelsList);
    }

    @Override
    public void invalidSuccess() {
        // Called after the presenter invalidates the protocol; closes every activity tracked by
        // ActivityHelper.
        ActivityHelper.finishAll();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so results of screens the presenter opened reach it.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back_detail) {
            ActivityHelper.finishAll();
        } else if (v.getId() == R.id.btn_contact_worker) {
            mPresenter.contactWorker();
        } else if (v.getId() == R.id.btn_check_agreement) {
            mPresenter.checkAgreement();
        } else if (v.getId() == R.id.btn_send) {
            // The send button asks the presenter to invalidate the protocol; success comes back
            // through invalidSuccess.
            mPresenter.invalidProto();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through finishAll rather than finishing only this screen, as does toolbar
        // navigation below.
        ActivityHelper.finishAll();
    }

    @Override
    protected void navigation() {
        ActivityHelper.finishAll();
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
