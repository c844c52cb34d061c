/*
 * Collects a store basic-info change request, with the shared form handling inherited from the
 * base change-info activity and the flow driven by a presenter built in createPresenter. The
 * presenter can fill a selectable store list through addStoreList, query the choice with
 * isSelectedStore and getSelectedStoreIds, and swap the list for the form through modifyStore.
 * Store rows are read back from the container's children on each query, so the container itself is
 * the only record of which stores are selectable and selected. The select-all toggle and the row
 * clicks keep each other in step: toggling the header changes every enabled row, and each row
 * click recomputes the header.
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.StoreSelect;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.presenter.impl.StoreChangeInfoPresenterImpl;
import com.cydetec.cadesk.view.IStoreChangeInfoView;
import com.cydetec.cadesk.widget.PauseContractStoreItem;
import com.cydetec.cadesk.framework.widget.DefaultSpiltView;
import com.cydetec.cadesk.widget.FormItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店变更信息申请
 */

public class StoreChangeInfoActivity extends BaseChangeInfoActivity<StoreChangeInfoPresenterImpl> implements
        IStoreChangeInfoView {
    /**
     * Both extras are put as longs by startForResult.
     */
    public static final String KEY_STORE_ID = "key_store_id";
    public static final String KEY_FRANCHISEE_ID = "key_franchisee_id";

    private LinearLayout storeContainer;
    private TextView tvSelect; // 全选
    private Button btnNext;

    public static void startForResult(Activity activity, int requestCode, long storeId, long franchiseeId) {
        Intent intent = new Intent(activity, StoreChangeInfoActivity.class);
        intent.putExtra(KEY_STORE_ID, storeId);
        intent.putExtra(KEY_FRANCHISEE_ID, franchiseeId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.act_store_change_info_layout;
    }

    @Override
    protected void setContentViewAfter(View contentView) {
        super.setContentViewAfter(contentView);
    }

    @Override
    protected void initView() {
        super.initView();
        tvSelect = findViewById(R.id.tv_select);
        storeContainer = findViewById(R.id.ll_store_container);
        tvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the header state and pushes it to the enabled rows only; disabled rows
                // keep whatever state they had.
                boolean isSelected = !tvSelect.isSelected();
                tvSelect.setSelected(isSelected);
                selectAllStore(isSelected);
            }
        });
        // 门店地址
        FormItemView formCompanyAddress = findViewById(R.id.form_company_address);
        // Both keys are registered against the one address form item, so lookups under either key
        // reach the same view.
        formItems.put("licenseAddress", formCompanyAddress);
        formItems.put("location", formCompanyAddress);
        btnNext = findViewById(R.id.btn_next_step);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whether this button can be pressed is decided by the presenter through
                // setNextEnable.
                presenter.nextStep();
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        getToolbar().setTitle("门店基本信息变更");
    }

    @Override
    public void onRetry() {
        // Guarded because the presenter comes from the base class and may not exist yet when a
        // retry is requested.
        if (presenter != null)
            presenter.onRetry();
    }

    @Override
    protected StoreChangeInfoPresenterImpl createPresenter() {
        return new StoreChangeInfoPresenterImpl(this);
    }

    @Override
    public void addStoreList(List<StoreSelect.Store> storeList) {
        // A null or empty list returns before removeAllViews, so rows already shown are left in
        // place.
        if (storeList == null || storeList.isEmpty()) {
            return;
        }
        // Cleared first so a repeated call rebuilds the rows instead of appending duplicates.
        storeContainer.removeAllViews();
        for (StoreSelect.Store store : storeList) {
            final PauseContractStoreItem item = new PauseContractStoreItem(this);
            // A store's selectFlag decides whether its row is enabled; disabled rows are skipped
            // by select-all and by both selection queries.
            item.setEnabled(store.selectFlag);
            // The header becomes enabled as soon as one store has selectFlag set and is never
            // turned off here; for flags false, true, false it is enabled at the second store and
            // stays so.
            if (!tvSelect.isEnabled()) {
                tvSelect.setEnabled(store.selectFlag);
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    item.setSelectStatus(!item.isStoreSelected());
                    // After a row toggles, the header is recomputed so it shows selected only when
                    // every enabled row is selected.
                    tvSelect.setSelected(isSelectAll());
                }
            });
            item.setStoreName(store.storeCompanyName);
            item.setStoreAddress(store.storeAddress);
            item.setStoreStatus(store.statusDesc);
            item.setStoreId(store.storeId);
            storeContainer.addView(item);

            // A separator follows each row; getStoreItems skips these by type, so they never count
            // as stores.
            DefaultSpiltView spiltView = new DefaultSpiltView(StoreChangeInfoActivity.this);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getPixel(0.5f));
            linearParams.leftMargin = UIUtils.getPixel(20);
            storeContainer.addView(spiltView);

        }
    }

    @Override
    public void modifyStore() {
        // Hides the whole store list section and shows the form container in its place.
        View container = findViewById(R.id.ll_store_container_parent);
        container.setVisibility(View.GONE);
        findViewById(R.id.form_container).setVisibility(View.VISIBLE);
    }

    @Override
    public void setStoreInfo(String content) {
        TextView textView = findViewById(R.id.tv_store_name);
        textView.setText(content);
    }

    @Override
    public boolean isSelectedStore() {
        List<PauseContractStoreItem> storeList = getStoreItems();
        for (PauseContractStoreItem store : storeList) {
            // Returns true at the first enabled, selected row; an empty container gives false.
            if (store.isEnabled() && store.isStoreSelected()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public List<Long> getSelectedStoreIds() {
        List<Long> storeIdList = new ArrayList<>();
        List<PauseContractStoreItem> storeList = getStoreItems();
        for (PauseContractStoreItem store : storeList) {
            // Ids are collected in the container's display order.
            if (store.isStoreSelected() && store.isEnabled()) {
                storeIdList.add(store.getStoreId());
            }
        }
        return storeIdList;
    }

    @Override
    public void setNextEnable(boolean enable) {
        btnNext.setEnabled(enable);
    }

    @Override
    public void setNextStepRank(String nextStepRank) {
        btnNext.setText(nextStepRank);
    }

    @Override
    public void setCommitVisiable(boolean visiable) {
        // tvCommit is inherited from the base activity.
        tvCommit.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void resetOtherRank() {
        // limRank is inherited from the base activity; its content is cleared to null.
        limRank.setContent(null);
    }

    private boolean isSelectAll() {
        List<PauseContractStoreItem> storeList = getStoreItems();
        for (PauseContractStoreItem store : storeList) {
            // Returns false at the first enabled row left unselected, so with no enabled rows at
            // all the result is true.
            if (store.isEnabled() && !store.isStoreSelected()) {
                return false;
            }
        }
        return true;
    }

    private List<PauseContractStoreItem> getStoreItems() {
        List<PauseContractStoreItem> storeList = new ArrayList<>();
        int total = storeContainer.getChildCount();
        for (int i = 0; i < total; i++) {
            View item = storeContainer.getChildAt(i);
            // Type check drops the separator views interleaved with the rows.
            if (item instanceof PauseContractStoreItem) {
                storeList.add((PauseContractStoreItem) item);
            }
        }
        return storeList;
    }

    private void selectAllStore(boolean isSelect) {
        List<PauseContractStoreItem> storeList = getStoreItems();
        for (PauseContractStoreItem store : storeList) {
            // Only enabled rows change, matching the checks in isSelectAll and the selection
            // queries.
            if (store.isEnabled()) {
                store.setSelectStatus(isSelect);
            }
        }
    }
}
