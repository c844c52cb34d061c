/*
 * Payment-collection QR screen for a ReceiveEntity passed in the launching intent.
 * QRReceivePresenterImpl gets the intent in init and then generates the QR code, pushing the
 * countdown, order number, fund type, payee, amount and bitmap through the IQRReceiveView setters.
 * refreshStatus switches the QR block and its status texts between shown and hidden, and the
 * refresh link simply closes the screen.
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.ReceiveEntity;
import com.cydetec.cadesk.framework.activity.LoadingActivity;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.cadesk.presenter.IQRReceivePresenter;
import com.cydetec.cadesk.presenter.impl.QRReceivePresenterImpl;
import com.cydetec.cadesk.view.IQRReceiveView;
import com.cydetec.cadesk.widget.FormItemView;

public class QRReceiveActivity extends LoadingActivity implements IQRReceiveView {
    /**
     * putExtra accepts the entity only because ReceiveEntity is Parcelable or Serializable, and
     * the presenter reads it back from the intent.
     */
    public static final String KEY_RECEIVE_ENTITY = "key_receive_entity";
    private TextView tvCountDown;
    private FormItemView formOrderNo;
    private FormItemView formFundType;
    private FormItemView formReceiveEntity;
    private FormItemView formReceiveCount;
    private ImageView imgQR;
    private TextView tvRefresh;
    private TextView tvQrStatus;
    private TextView tvDetail;
    private View llQRContainer;
    private IQRReceivePresenter presenter;

    public static void start(Activity act, ReceiveEntity receiveEntity) {
        Intent intent = new Intent(act, QRReceiveActivity.class);
        intent.putExtra(KEY_RECEIVE_ENTITY, receiveEntity);
        act.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.act_qr_receive_layout;
    }

    @Override
    protected void setContentViewAfter(View contentView) {
        super.setContentViewAfter(contentView);
        FixedToolbar toolbar = getToolbar();
        toolbar.setTitle("扫码支付");
        toolbar.setTitleTextSize(18);
    }

    @Override
    protected void initView() {
        super.initView();
        tvCountDown = findViewById(R.id.tv_count_down);
        formOrderNo = findViewById(R.id.form_order_no);
        formFundType = findViewById(R.id.form_fund_type);
        formReceiveEntity = findViewById(R.id.form_receive_entity);
        formReceiveCount = findViewById(R.id.form_receive_count);
        llQRContainer = findViewById(R.id.ll_qr_container);
        imgQR = findViewById(R.id.img_qr_code);
        tvRefresh = findViewById(R.id.tv_qr_refresh);
        tvQrStatus = findViewById(R.id.tv_qr_status);
        tvDetail = findViewById(R.id.tv_qr_detail);

        // The refresh link closes this screen instead of generating a new code.
        tvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        presenter = new QRReceivePresenterImpl(this);
        presenter.init(getIntent());
        // generateQRCode comes after init so that the presenter already holds the entity from the
        // intent.
        presenter.generateQRCode();
    }

    @Override
    public void setCountDown(String countDown) {
        // The countdown text arrives already formatted, and this screen only displays it.
        tvCountDown.setText(countDown);
    }

    @Override
    public void setOrderNo(String orderNo) {
        formOrderNo.setContentText(orderNo);
    }

    @Override
    public void setFundType(String fundType) {
        formFundType.setContentText(fundType);
    }

    @Override
    public void setReceiveEntity(String receiveEntity) {
        formReceiveEntity.setContentText(receiveEntity);
    }

    @Override
    public void setReceiveCount(String receiveCount) {
        formReceiveCount.setContentText(receiveCount);
    }

    @Override
    public void setQRBitmap(Bitmap qrBitmap) {
        // A null bitmap leaves the previous image in place.
        if (qrBitmap != null) {
            imgQR.setImageBitmap(qrBitmap);
        }
    }

    @Override
    public void refreshStatus(boolean expire) {
        // true shows the QR container, status text and detail link together, and false hides all
        // three.
        if (expire) {
            llQRContainer.setVisibility(View.VISIBLE);
            tvQrStatus.setVisibility(View.VISIBLE);
            tvDetail.setVisibility(View.VISIBLE);
        } else {
            llQRContainer.setVisibility(View.GONE);
            tvQrStatus.setVisibility(View.GONE);
            tvDetail.setVisibility(View.GONE);
        }
    }

    @Override
    public QRReceiveActivity getActivity() {
        return this;
    }
}
