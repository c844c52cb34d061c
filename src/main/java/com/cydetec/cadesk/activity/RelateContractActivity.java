/*
 * Shows a franchisee's contracts as a vertical stack of selectable item views. The user picks one
 * and confirms. The presenter fills the container through removeItems and addItemView and reads
 * the pick through getSelectContract. It can clear the other items with resetSelectStatus and
 * gates the confirm button with setSaveEnable. The first load and retries call loadApi(false), and
 * pull-to-refresh calls loadApi(true). The refresh spinner is stopped in showFailed and
 * showSuccess. The nested item view renders one contract with its first five stores and an
 * expand/collapse row for the rest.
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.RelateContract;
import com.cydetec.cadesk.framework.activity.LoadingActivity;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.cadesk.helper.RankViewHelper;
import com.cydetec.cadesk.presenter.IRelateContractPresenter;
import com.cydetec.cadesk.presenter.impl.RelateContractPresenterImpl;
import com.cydetec.cadesk.view.IRelateContractView;
import com.cydetec.cadesk.widget.SpannableTextView;

public class RelateContractActivity extends LoadingActivity implements IRelateContractView {

    /**
     * Both keys are written by startForResult and read only by the presenter, which receives the
     * whole intent in init.
     */
    public static final String KEY_FRANCHIEE_ID = "key_franchiee_id";
    public static final String KEY_RELATE_CONTRACT = "key_relate_contract";
    IRelateContractPresenter presenter;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout mContainerLayout;
    private TextView tvSave;

    public static void startForResult(Activity activity, int requestCode, long franchiseeId, RelateContract.Contract contract) {
        Intent intent = new Intent(activity, RelateContractActivity.class);
        intent.putExtra(KEY_FRANCHIEE_ID, franchiseeId);
        intent.putExtra(KEY_RELATE_CONTRACT, contract);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.act_relate_contract_layout;
    }

    /**
     * Toolbar setup runs here rather than in initView; getToolbar is used without a null check, so
     * this screen expects a toolbar.
     */
    @Override
    protected void setContentViewAfter(View contentView) {
        super.setContentViewAfter(contentView);
        FixedToolbar toolbar = getToolbar();
        toolbar.setTitleTextSize(18);
        toolbar.setTitle("协议列表");
        toolbar.inflateMenu(R.menu.menu_commit);
        MenuItem menuItem = toolbar.getMenu().findItem(R.id.menu_commit);
        if (menuItem != null) {
            View view = menuItem.getActionView();
            if (view != null) {
                tvSave = (TextView) view.findViewById(R.id.tv_commit);
                if (tvSave != null) {
                    tvSave.setText("确定");
                    tvSave.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The activity does not read the selection itself; the presenter
                            // decides what confirming does, using getSelectContract.
                            presenter.onConfirm();
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        refreshLayout.setColorSchemeResources(new int[]{R.color.color_0984F9});
        refreshLayout.setDistanceToTriggerSync(100);
        refreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Guarded because a swipe could arrive before init has created the presenter.
                if (presenter != null) presenter.loadApi(true);
            }
        });
        mContainerLayout = (LinearLayout) findViewById(R.id.ll_container);
    }

    @Override
    protected void init() {
        super.init();
        presenter = new RelateContractPresenterImpl(this);
        presenter.init(getIntent());
        // A non-refresh load; the pull-to-refresh path passes true instead.
        presenter.loadApi(false);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        presenter.loadApi(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) presenter.onDestroy();
    }

    @Override
    public void showFailed() {
        super.showFailed();
        // Whichever way a load ends, the swipe spinner has to be stopped here or it keeps
        // spinning.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showSuccess() {
        super.showSuccess();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void addItemView(View view) {
        mContainerLayout.addView(view);
    }

    @Override
    public void removeItems() {
        mContainerLayout.removeAllViews();
    }

    @Override
    public void setSaveEnable(boolean enable) {
        tvSave.setEnabled(enable);
    }

    @Override
    public void resetSelectStatus(RelateContractItemView review) {
        // Deselects every item view except the given one and skips non-item children, so the
        // presenter can keep a single selection after an item is tapped.
        for (int i = mContainerLayout.getChildCount() - 1; i >= 0; i--) {
            View child = mContainerLayout.getChildAt(i);
            if (child instanceof RelateContractItemView) {
                RelateContractItemView temp = (RelateContractItemView) child;
                if (temp != review) {
                    temp.setSelect(false);
                }
            }
        }
    }

    @Override
    public RelateContract.Contract getSelectContract() {
        RelateContract.Contract contract = null;
        // Scans from the last child upward and stops at the first selected item. If several were
        // selected, the lowest one in the list wins. The result is null when nothing is selected
        // or that item has no contract.
        for (int i = mContainerLayout.getChildCount() - 1; i >= 0; i--) {
            View child = mContainerLayout.getChildAt(i);
            if (child instanceof RelateContractItemView && child.isSelected()) {
                contract = ((RelateContractItemView) child).contract;
                break;
            }
        }
        return contract;
    }

    @Override
    public RelateContractActivity getActivity() {
        return this;
    }

    /**
     * Fired after a tap has already toggled an item's selection, so the listener sees the new
     * state.
     */
    public interface OnSelectListener {
        void onSelect();
    }

    /**
     * One contract row. The row's own selected flag is what getSelectContract reads, and the
     * status image's selected flag and drawable are kept in step with it by the click handler and
     * setSelect.
     */
    public static class RelateContractItemView extends LinearLayout {

        /**
         * Number of stores shown before expanding; each store adds two children to the store
         * container, a name view and an address view.
         */
        private static final int EXPAND_SIZE = 5;
        private OnSelectListener onSelectListener;
        private RelateContract.Contract contract;

        public void setOnSelectListener(OnSelectListener onSelectListener) {
            this.onSelectListener = onSelectListener;
        }

        public RelateContractItemView(Context context, final RelateContract.Contract contract, boolean select) {
            super(context);
            this.contract = contract;
            View.inflate(context, R.layout.item_relate_contract_layout, this);
            setSelected(select);
            final ImageView imgStatus = (ImageView) findViewById(R.id.img_status);
            imgStatus.setSelected(select);
            // With a null contract only the selected flags are set: no texts, store rows or status
            // drawable.
            if (contract != null) {
                imgStatus.setImageResource(select ? R.drawable.icon_multiselect_selected : R.drawable.icon_multiselect_normal);
                TextView tvContract = (TextView) findViewById(R.id.tv_contract);
                // Type 1 is labelled as the main contract; any other type is shown as a
                // supplementary agreement with its creation time.
                tvContract.setText(contract.type == 1 ? "主合同" : " 补充协议(" + contract.createTime + ")");
                SpannableTextView spannableTextView = (SpannableTextView) findViewById(R.id.tv_store_basic);
                spannableTextView.setContents("门店数：", contract.storeCount + "", "     法务审核：",
                        contract.applyStatus == 1 ? "审核通过" : "申请中");
                spannableTextView.setColors(Color.parseColor("#4A4E59"));
                spannableTextView.setSizes(16);
                if (contract.storeList != null) {
                    final LinearLayout container = (LinearLayout) findViewById(R.id.ll_store_container);
                    int size = contract.storeList.size();
                    // Shows the first min(size, EXPAND_SIZE) stores; for 3 stores, 3 pairs are
                    // added and no more row follows.
                    for (int i = 0; i < size && i < EXPAND_SIZE; i++) {
                        RelateContract.Store store = contract.storeList.get(i);
                        TextView tvStore1 = createStoreNameView();
                        tvStore1.setText(store.storeName);
                        container.addView(tvStore1);
                        TextView tvStore2 = createStoreAddressView();
                        tvStore2.setText(store.storeAddress);
                        container.addView(tvStore2);
                    }
                    // The expand row exists only when there are hidden stores, so it always sits
                    // directly after the first five pairs.
                    if (contract.storeList.size() > EXPAND_SIZE) {
                        final View moreView = RankViewHelper.newMoreLine(container);
                        final TextView moreTv = (TextView) moreView.findViewById(R.id.tv_more);
                        moreTv.setCompoundDrawablesWithIntrinsicBounds(null, null, UIUtils.getDrawable(R.drawable.icon_down_more), null);
                        moreTv.setCompoundDrawablePadding(UIUtils.getPixel(5));
                        moreTv.setSelected(false);
                        container.addView(moreView);
                        moreView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // moreView's selected flag is the expand state: true means the
                                // extra stores are showing.
                                moreView.setSelected(!moreView.isSelected());
                                boolean select = moreView.isSelected();
                                // The more row's position is the anchor for collapsing, since
                                // expanded stores are appended after it.
                                int index = container.indexOfChild(moreView);
                                if (index < 0) return;
                                if (select) {//展开
                                    moreTv.setCompoundDrawablesWithIntrinsicBounds(null, null, UIUtils.getDrawable(R.drawable.icon_up_shrink), null);
                                    moreView.setTag(false);
                                    moreTv.setText("收起");
                                    // addView appends to the end of the container, so the extra
                                    // pairs land after the more row.
                                    for (int i = EXPAND_SIZE; i < contract.storeList.size(); i++) {
                                        RelateContract.Store store = contract.storeList.get(i);
                                        TextView tvStore1 = createStoreNameView();
                                        tvStore1.setText(store.storeName);
                                        container.addView(tvStore1);
                                        TextView tvStore2 = createStoreAddressView();
                                        tvStore2.setText(store.storeAddress);
                                        container.addView(tvStore2);
                                    }
                                } else {
                                    moreTv.setCompoundDrawablesWithIntrinsicBounds(null, null, UIUtils.getDrawable(R.drawable.icon_down_more), null);
                                    moreView.setTag(true);
                                    moreTv.setText("展开更多");
                                    // Removes every appended view by repeatedly taking the child
                                    // right after the more row. For 8 stores that is (8 - 5) * 2 =
                                    // 6 removals at index + 1. This only holds if nothing else was
                                    // appended after the more row.
                                    for (int i = 0; i < (contract.storeList.size() - EXPAND_SIZE) * 2; i++) {
                                        container.removeViewAt(index + 1);
                                    }
                                }
                            }
                        });
                    }
                }
            }
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap toggles the image and the row together and then notifies the listener,
                    // so the owner can react, for example by clearing other rows.
                    imgStatus.setSelected(!imgStatus.isSelected());
                    imgStatus.setImageResource(imgStatus.isSelected() ? R.drawable.icon_multiselect_selected : R.drawable.icon_multiselect_normal);
                    setSelected(!isSelected());
                    if (onSelectListener != null) {
                        onSelectListener.onSelect();
                    }
                }
            });
        }

        /**
         * Sets the state directly without notifying onSelectListener, so resetSelectStatus does
         * not trigger further select callbacks.
         */
        public void setSelect(boolean select) {
            ImageView imgStatus = (ImageView) findViewById(R.id.img_status);
            imgStatus.setSelected(select);
            imgStatus.setImageResource(select ? R.drawable.icon_multiselect_selected : R.drawable.icon_multiselect_normal);
            setSelected(select);
        }

        /**
         * Store name line: dark 16sp text, with a top margin converted by UIUtils.getPixel to
         * separate it from the previous pair.
         */
        private TextView createStoreNameView() {
            TextView textView = new TextView(getContext());
            textView.setTextColor(Color.parseColor("#222222"));
            textView.setTextSize(16);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = UIUtils.getPixel(14);
            textView.setLayoutParams(layoutParams);
            return textView;
        }

        /**
         * Address line: lighter 14sp text with a small top margin so it sits just under its name
         * line.
         */
        private TextView createStoreAddressView() {
            TextView textView = new TextView(getContext());
            textView.setTextColor(Color.parseColor("#9297A6"));
            textView.setTextSize(14);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = UIUtils.getPixel(2);
            textView.setLayoutParams(layoutParams);
            return textView;
        }
    }
}
