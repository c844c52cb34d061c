/*
 * Result screen shown after a legal entity change or a payment, with its title and behaviour
 * chosen by the KEY_PRESENTER_TYPE extra. Each launcher writes that extra. init maps
 * PRESENTER_BRANCH to BranchMessageTipPresenterImpl and PRESENTER_PAY_QR through PRESENTER_CASHIER
 * to PayMessagePresenterImpl, then passes the Intent to presenter.init. The presenter fills the
 * screen through the setter methods, taps on the status text go back to it as onTry, and it is
 * released in onDestroy.
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.activity.LoadingActivity;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.cadesk.presenter.IMessageTipPresenter;
import com.cydetec.cadesk.presenter.impl.BranchMessageTipPresenterImpl;
import com.cydetec.cadesk.presenter.impl.PayMessagePresenterImpl;
import com.cydetec.cadesk.view.IMessageTipView;
import com.cydetec.cadesk.widget.SpannableTextView;

/**
 * 业务通知
 */
public class MessageTipActivity extends LoadingActivity implements IMessageTipView {


    /**
     * Values for KEY_STATUS; updateStatus shows the success or failure icon for them and leaves
     * the icon unchanged for any other value.
     */
    public static final int STATUS_SUCESS = 0x01;
    public static final int STATUS_FAILED = 0x02;


    public final static String KEY_STATUS = "key_status";
    public final static String KEY_LEGAL_ENTITY_NAME = "key_legal_entity_name";
    public final static String KEY_WORKER_PHONE = "key_worker_phone";
    public final static String KEY_FRANCHISER_ID = "key_franchiser_id";
    public final static String KEY_ORDER_NO = "key_order_no";
    public final static String KEY_PAY_WAY = "key_pay_way";

    /**
     * Selects the presenter; init throws IllegalArgumentException when it is missing (read as -1)
     * or outside 0 to 4.
     */
    public final static String KEY_PRESENTER_TYPE = "key_presenter_type";

    public final static int PRESENTER_BRANCH = 0;
    public final static int PRESENTER_PAY_QR = 1;
    public final static int PRESENTER_PAY_POS = 2;
    public final static int PRESENTER_TRANSFER = 3;
    public final static int PRESENTER_CASHIER = 4;

    private ImageView imgStatus;
    private TextView tvDesc;
    private SpannableTextView tvRank;
    private TextView tvStatus;

    private IMessageTipPresenter presenter;

    /**
     * 法人主体变更后跳转
     */
    public static void startForResult(Activity activity, int status, String entityName, String phoneNumber, String franchiserId, int requestCode) {
        Intent intent = new Intent(activity, MessageTipActivity.class);
        // The legal entity change result carries the status, new entity name, worker phone and
        // franchiser id for the branch presenter.
        intent.putExtra(KEY_STATUS, status);
        intent.putExtra(KEY_LEGAL_ENTITY_NAME, entityName);
        intent.putExtra(KEY_WORKER_PHONE, phoneNumber);
        intent.putExtra(KEY_FRANCHISER_ID, franchiserId);
        intent.putExtra(KEY_PRESENTER_TYPE, PRESENTER_BRANCH);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 支付完成后跳转
     *
     * @param status  {@link #STATUS_FAILED} | {@link #STATUS_SUCESS}
     * @param wayType 页面类型，PRESENTER_* 之一
     */
    public static void startForResult(Activity activity, int requestCode,
                                      int status, String transNo, int wayType) {
        // wayType goes straight into KEY_PRESENTER_TYPE, so init accepts it only as one of the
        // PRESENTER_* values 0 to 4.
        Intent intent = new Intent(activity, MessageTipActivity.class);
        intent.putExtra(KEY_PRESENTER_TYPE, wayType);
        intent.putExtra(KEY_STATUS, status);
        intent.putExtra(KEY_ORDER_NO, transNo);
        activity.startActivityForResult(intent, requestCode);
    }


    public static void start(Activity activity,
                             int status, int wayType, String transNo) {
        // Unlike the overload above, wayType is stored under KEY_PAY_WAY, the presenter type is
        // fixed to PRESENTER_PAY_QR, and the screen is started without expecting a result.
        Intent intent = new Intent(activity, MessageTipActivity.class);
        intent.putExtra(KEY_STATUS, status);
        intent.putExtra(KEY_PAY_WAY, wayType);
        intent.putExtra(KEY_ORDER_NO, transNo);
        intent.putExtra(KEY_PRESENTER_TYPE, PRESENTER_PAY_QR);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.act_message_tip_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        imgStatus = (ImageView) findViewById(R.id.img_status);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        tvRank = (SpannableTextView) findViewById(R.id.tv_rank);
        tvStatus = (TextView) findViewById(R.id.tv_status);

        // The status text also acts as a retry button; the listener assumes init has already
        // assigned presenter.
        tvStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onTry();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    protected void init() {
        super.init();
        FixedToolbar toolbar = getToolbar();
        // Example: type 2 falls in the 1 to 4 range, gets the POS title and a
        // PayMessagePresenterImpl built with 2; type -1 or 5 matches neither branch and leaves
        // presenter null.
        int type = getIntent().getIntExtra(KEY_PRESENTER_TYPE, -1);
        if (type == PRESENTER_BRANCH) {
            toolbar.setTitle("示例主体变更签约");
            presenter = new BranchMessageTipPresenterImpl(this);
        } else if (PRESENTER_PAY_QR <= type && type <= PRESENTER_CASHIER) {
            if (type == PRESENTER_PAY_QR) {
                toolbar.setTitle("扫码支付");
            } else if (type == PRESENTER_PAY_POS) {
                toolbar.setTitle("POS机支付");
            } else if (type == PRESENTER_TRANSFER) {
                toolbar.setTitle("线下转账");
            } else if (type == PRESENTER_CASHIER) {
                toolbar.setTitle("付款方自助支付");
            }
            presenter = new PayMessagePresenterImpl(this, type);
        }
        // Stops the screen here instead of letting it run with no presenter.
        if (presenter == null) {
            throw new IllegalArgumentException("the presenter type is error");
        }
        presenter.init(getIntent());
    }


    @Override
    public void updateStatus(int status) {
        if (status == STATUS_SUCESS) {
            imgStatus.setImageResource(R.drawable.icon_copy_success);
        } else if (status == STATUS_FAILED) {
            imgStatus.setImageResource(R.drawable.icon_message_failed);
        }
    }

    @Override
    public MessageTipActivity getActivity() {
        return this;
    }

    @Override
    public void setDesc(String desc) {
        tvDesc.setText(desc);
    }

    @Override
    public void setRank(String content) {
        tvRank.setContents(content);
    }

    @Override
    public void setRankColor(int color) {
        tvRank.setColors(color);
    }

    @Override
    public void setRankVisiable(boolean visiable) {
        // Hidden states use GONE, so the surrounding layout closes the gap.
        tvRank.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setStatusVisiable(boolean visiable) {
        tvStatus.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setStatusTextColor(int color) {
        tvStatus.setTextColor(color);
    }

    @Override
    public void setStatusBackground(int resId) {
        tvStatus.setBackgroundResource(resId);
    }

    @Override
    public void setStatusText(String text) {
        tvStatus.setText(text);
    }

}
