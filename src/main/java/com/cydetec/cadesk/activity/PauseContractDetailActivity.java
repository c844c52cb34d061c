/*
 * Shows the details of one pause-cooperation application. init builds a presenter from the launch
 * intent and starts loading, and the loaded record arrives through setDetail. setDetail fills four
 * sections in a fixed order: basic fields, store results, follow-up records and operation records.
 * Each list section clears its container first and hides both the container and its heading when
 * the list is null or empty, so a second setDetail call replaces rows rather than appending them.
 * Rows are built in code as label/value SpannableTextViews, and each follow-up record's
 * attachments are handed to the presenter to load into a RecyclerView made for that record.
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.PauseContractHistory;
import com.cydetec.cadesk.framework.activity.LoadingActivity;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.cadesk.presenter.IPauseContractDetailPresenter;
import com.cydetec.cadesk.presenter.impl.PauseContractDetailPresenterImpl;
import com.cydetec.cadesk.view.IPauseContractDetailView;
import com.cydetec.cadesk.framework.widget.DefaultSpiltView;
import com.cydetec.cadesk.widget.SpannableTextView;

import java.util.List;

/**
 * 申请暂停合作详情页面
 */
public class PauseContractDetailActivity extends LoadingActivity implements IPauseContractDetailView {

    /**
     * Intent extra key for the record id. start writes it as a long, and the whole intent is
     * passed to the presenter in init.
     */
    public static final String KEY_DETAIL_ID = "key_detail_id";
    private IPauseContractDetailPresenter presenter;

    /**
     * Launches the detail screen for one record id without expecting a result.
     */
    public static void start(Activity activity, long detailId) {
        Intent intent = new Intent(activity, PauseContractDetailActivity.class);
        intent.putExtra(KEY_DETAIL_ID, detailId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.act_pause_contract_detail_layout;
    }

    @Override
    protected void setContentViewAfter(View rootView) {
        super.setContentViewAfter(rootView);
        FixedToolbar toolbar = getToolbar();
        toolbar.setTitle("申请暂停合作记录详情");
    }

    @Override
    protected void initView() {
        super.initView();
    }

    /**
     * Order matters here: the presenter must exist and receive the intent before loadApi runs, and
     * onRetry and onDestroy use the same field.
     */
    @Override
    protected void init() {
        super.init();
        presenter = new PauseContractDetailPresenterImpl(this);
        presenter.init(getIntent());
        presenter.loadApi();
    }

    /**
     * Reloads through the same presenter. The null check covers a retry that arrives before init
     * has created it.
     */
    @Override
    public void onRetry() {
        super.onRetry();
        if (presenter != null) {
            presenter.loadApi();
        }
    }

    /**
     * Lets the presenter release its own work once the screen is gone, and is skipped if init
     * never ran.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    /**
     * A null detail returns at once, so every view keeps whatever it showed before, and nothing is
     * cleared.
     */
    @Override
    public void setDetail(PauseContractHistory.PauseContract detail) {
        if (detail == null) {
            return;
        }
        setBasicDetail(detail);
        setStoreInfos(detail.storeInfos);
        setFollowRecords(detail.followRecords);
        setOperateRecord(detail.operateRecords);
    }

    private void setBasicDetail(PauseContractHistory.PauseContract detail) {
        ((TextView)findViewById(R.id.tv_apply_name)).setText(detail.applyName);
        TextView tvStoreStatus = (TextView) findViewById(R.id.tv_store_status);
        tvStoreStatus.setText(detail.applyStatusDesc);
        // Only these three status texts set a background and a text colour. Because the same
        // TextView is reused, a later call with any other status keeps the styling left by the
        // previous call, or the layout default if there was none.
        if (TextUtils.equals(detail.applyStatusDesc, "跟进中")) {
            tvStoreStatus.setBackgroundResource(R.drawable.rect_blue_fill_thin_shape);
            tvStoreStatus.setTextColor(Color.parseColor("#0984F9"));
        } else if (TextUtils.equals(detail.applyStatusDesc, "待跟进")) {
            tvStoreStatus.setBackgroundResource(R.drawable.rect_fef7e4_fill_shape);
            tvStoreStatus.setTextColor(Color.parseColor("#FFA000"));
        } else if (TextUtils.equals(detail.applyStatusDesc, "跟进结束")) {
            tvStoreStatus.setBackgroundResource(R.drawable.rect_e3f8ef_fill_shape);
            tvStoreStatus.setTextColor(Color.parseColor("#0DBD70"));
        }
        // Label and value colours shared by the four rows below. Each row gets a fixed label as
        // its first part and the record's field as its second.
        int colorTitle = Color.parseColor("#9297A6");
        int colorContent = Color.parseColor("#4A4E59");
        SpannableTextView tvPauseType = (SpannableTextView) findViewById(R.id.tv_pause_type);
        tvPauseType.setColors(colorTitle, colorContent);
        tvPauseType.setContents("申请暂停合作类型：", detail.pauseTypeDesc);
        SpannableTextView tvOtherRemark = (SpannableTextView) findViewById(R.id.tv_other_remark);
        tvOtherRemark.setColors(colorTitle, colorContent);
        tvOtherRemark.setContents("其他说明：", detail.otherDesc);
        SpannableTextView tvPauseTarget = (SpannableTextView) findViewById(R.id.tv_pause_target);
        tvPauseTarget.setColors(colorTitle, colorContent);
        tvPauseTarget.setContents("申请暂停合作对象：", detail.pauseTarget);
        SpannableTextView tvStoreCount = (SpannableTextView) findViewById(R.id.tv_store_count);
        tvStoreCount.setColors(colorTitle, colorContent);
        tvStoreCount.setContents("申请暂停合作门店个数：", detail.storeCount);
    }

    /**
     * Each store adds three rows: a bulleted company name styled separately with setColors and
     * setSize, then the follow result, then its time, each with a 16dp top and right margin. A
     * thin divider goes between stores but not after the last, so three stores give nine rows and
     * two dividers.
     */
    private void setStoreInfos(List<PauseContractHistory.StoreInfos> storeInfos) {
        LinearLayout llStoreInfoContainer = (LinearLayout) findViewById(R.id.ll_store_info_container);
        // Clearing first keeps repeated setDetail calls from stacking old rows under new ones.
        llStoreInfoContainer.removeAllViews();
        boolean noData = storeInfos == null || storeInfos.isEmpty();
        llStoreInfoContainer.setVisibility(noData ? View.GONE : View.VISIBLE);
        findViewById(R.id.tv_store_info).setVisibility(noData ? View.GONE : View.VISIBLE);
        if (!noData) {
            int size = storeInfos.size();
            for (int l = 0; l < size; l++) {
                PauseContractHistory.StoreInfos item = storeInfos.get(l);

                SpannableTextView stvStoreInfo = createSpannableTextView("· ", item.companyName);
                stvStoreInfo.setColors(Color.parseColor("#0984F9"), Color.parseColor("#494E5A"));
                stvStoreInfo.setSize(16, 0);
                llStoreInfoContainer.addView(stvStoreInfo, createParam(16));

                llStoreInfoContainer.addView(createSpannableTextView("跟进结果：", item.followResult), createParam(16));
                llStoreInfoContainer.addView(createSpannableTextView("跟进结果操作时间：", item.followInputTime), createParam(16));

                // l < size - 1 places a divider only between entries. For size 1 no divider is
                // added.
                if (l < size - 1) {
                    DefaultSpiltView spiltView = new DefaultSpiltView(this);
                    spiltView.setHeight(UIUtils.getPixel(0.5f));
                    llStoreInfoContainer.addView(spiltView);
                }
            }
        }
    }

    /**
     * Uses the same pattern as the store list and adds an attachments label plus a new
     * RecyclerView for each record. The RecyclerView is attached to the container before
     * presenter.loadImages is given it together with that record's attachment list.
     */
    private void setFollowRecords(List<PauseContractHistory.FollowRecords> followRecords) {
        LinearLayout llFollowContainer = (LinearLayout) findViewById(R.id.ll_follow_container);
        llFollowContainer.removeAllViews();
        boolean noData = followRecords == null || followRecords.isEmpty();
        llFollowContainer.setVisibility(noData ? View.GONE : View.VISIBLE);
        findViewById(R.id.tv_follow_record).setVisibility(noData ? View.GONE : View.VISIBLE);
        if (!noData) {
            int size = followRecords.size();
            for (int i = 0; i < size; i++) {
                PauseContractHistory.FollowRecords item = followRecords.get(i);

                SpannableTextView stvFollowInfo = createSpannableTextView("· ", item.followName);
                stvFollowInfo.setColors(Color.parseColor("#0984F9"), Color.parseColor("#494E5A"));
                stvFollowInfo.setSize(16, 0);
                llFollowContainer.addView(stvFollowInfo, createParam(16));

                llFollowContainer.addView(createSpannableTextView("跟进时间：", item.followTime), createParam(16));
                llFollowContainer.addView(createSpannableTextView("法务跟进情况说明：", item.followContent), createParam(16));

                llFollowContainer.addView(createSpannableTextView("相关附件："), createParam(16));
                RecyclerView recyclerView = new RecyclerView(this);
                llFollowContainer.addView(recyclerView, new LinearLayout.LayoutParams(-1, -2));
                presenter.loadImages(recyclerView, item.followAttachList);

                if (i < size - 1) {
                    DefaultSpiltView spiltView = new DefaultSpiltView(this);
                    // The divider here gets its own full-width params, half a dp tall in pixels,
                    // with a 16dp top gap. The RecyclerView above it has no margin.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, UIUtils.getPixel(0.5f));
                    params.topMargin = UIUtils.getPixel(16);
                    llFollowContainer.addView(spiltView, params);
                }
            }
        }
    }

    /**
     * Each operation record is a single row with a 12dp top and right margin. The label combines
     * the user name and the bracketed action, and the value is the time, so user A with action X
     * reads "A [X] " followed by the time.
     */
    private void setOperateRecord(List<PauseContractHistory.OperateRecords> operateRecords) {
        LinearLayout llOperateContainer = (LinearLayout) findViewById(R.id.ll_operate_container);
        llOperateContainer.removeAllViews();
        boolean noData = operateRecords == null || operateRecords.isEmpty();
        llOperateContainer.setVisibility(noData ? View.GONE : View.VISIBLE);
        findViewById(R.id.tv_operate_record).setVisibility(noData ? View.GONE : View.VISIBLE);
        if (!noData) {
            int size = operateRecords.size();
            for (int i = 0; i < size; i++) {
                PauseContractHistory.OperateRecords item = operateRecords.get(i);
                llOperateContainer.addView(createSpannableTextView(item.userName + " [" + item.action + "] ", item.operateTime), createParam(12));
            }
        }
    }

    /**
     * Default style for rows built in code: title-coloured label, content-coloured value, size 14.
     * Callers that need other colours or sizes override them after creation. A single argument, as
     * for the attachments label, gives a label-only row.
     */
    private SpannableTextView createSpannableTextView(String... contents) {
        SpannableTextView spannableTextView = new SpannableTextView(this);
        spannableTextView.setColors(Color.parseColor("#9297A6"), Color.parseColor("#494E5A"));
        spannableTextView.setContents(contents);
        spannableTextView.setSizes(14);
        return spannableTextView;
    }

    /**
     * Converts the dp value with UIUtils.getPixel and uses it as both the top and the right
     * margin. The row is full width (-1) and wraps its height (-2).
     */
    private LinearLayout.LayoutParams createParam(int topMargin) {
        int margin = UIUtils.getPixel(topMargin);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.topMargin = margin;
        params.rightMargin = margin;
        return params;
    }

    @Override
    public PauseContractDetailActivity getActivity() {
        return this;
    }
}
