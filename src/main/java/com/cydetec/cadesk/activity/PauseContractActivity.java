/*
 * Lets the user apply to pause cooperation for one entity, whose id and type travel as intent
 * extras from startForResult. init creates the presenter and loads data. The presenter fills in
 * the franchisee name, two header rows of attributes and a list of stores through
 * IPauseContractView. The pause-type form and the toolbar commit button are forwarded to the
 * presenter. The presenter reads the form state back through getRemark, isSelectAll and
 * getSelectStoreIds. Store rows live as children of storeContainer, interleaved with dividers.
 * Rows whose selectFlag is false are disabled and are skipped by select-all, the all-selected
 * check and the id list.
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.PauseContract;
import com.cydetec.cadesk.framework.activity.LoadingActivity;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.cadesk.presenter.IPauseContractPresenter;
import com.cydetec.cadesk.presenter.impl.PauseContractPresenterImpl;
import com.cydetec.cadesk.view.IPauseContractView;
import com.cydetec.cadesk.widget.LimitEditTextView;
import com.cydetec.cadesk.widget.PauseContractStoreItem;
import com.cydetec.cadesk.framework.widget.DefaultSpiltView;
import com.cydetec.cadesk.widget.FormItemView;
import com.cydetec.cadesk.widget.SpannableTextView;

import java.util.ArrayList;
import java.util.List;

public class PauseContractActivity extends LoadingActivity implements IPauseContractView {
    public static final String KEY_ENTITY_ID = "key_entity_id";
    public static final String KEY_ENTITY_TYPE = "key_entity_type";

    private TextView tvFranchiseeName;
    private LinearLayout headerContainer;
    private FormItemView formPauseType;
    private LimitEditTextView limitEditTextView;
    private TextView tvSelect;
    private LinearLayout storeContainer;
    private TextView tvCommit;


    private IPauseContractPresenter presenter;

    /**
     * The caller receives the outcome in onActivityResult under requestCode. The two extras ride
     * on the intent that init passes to presenter.init.
     */
    public static void startForResult(Activity activity, int requestCode, long entityId, int entityType) {
        Intent intent = new Intent(activity, PauseContractActivity.class);
        intent.putExtra(KEY_ENTITY_ID, entityId);
        intent.putExtra(KEY_ENTITY_TYPE, entityType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.act_store_cancel_contract_layout;
    }

    @Override
    protected void setContentViewAfter(View contentView) {
        super.setContentViewAfter(contentView);
        FixedToolbar toolbar = getToolbar();
        toolbar.setTitleTextSize(18);
        toolbar.setTitle("申请暂停合作");
        toolbar.inflateMenu(R.menu.menu_commit);
        // Each lookup is null-checked, so tvCommit is assigned only when the menu item, its action
        // view and the tv_commit view all exist.
        MenuItem menuItem = toolbar.getMenu().findItem(R.id.menu_commit);
        if (menuItem != null) {
            View actionView = menuItem.getActionView();
            if (actionView != null) {
                tvCommit = (TextView) actionView.findViewById(R.id.tv_commit);
                if (tvCommit != null) {
                    tvCommit.setText("提交");
                    tvCommit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.onCommit();
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        tvFranchiseeName = (TextView) findViewById(R.id.tv_franchisee_name);
        headerContainer = (LinearLayout) findViewById(R.id.ll_header_container);
        formPauseType = (FormItemView) findViewById(R.id.form_pause_type);
        formPauseType.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View view) {
                presenter.onPauseType();
            }
        });
        limitEditTextView = (LimitEditTextView) findViewById(R.id.lim_et_remark);
        limitEditTextView.setTitle("其他说明");
        limitEditTextView.setTitleDrawableLeft(R.drawable.icon_important_red);
        limitEditTextView.setHint("如有其他说明请在此填写，如门店及加盟商现状，后续举措等信息");
        tvSelect = (TextView) findViewById(R.id.tv_select);
        tvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The select-all control flips its own selected state and then applies that state
                // to every enabled store row.
                boolean selected = !tvSelect.isSelected();
                tvSelect.setSelected(selected);
                selectAllStore(selected);
            }
        });
        storeContainer = (LinearLayout) findViewById(R.id.ll_store_container);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // A retry reloads through the same presenter call that init uses.
        if (presenter != null) {
            presenter.loadApi();
        }
    }

    @Override
    protected void init() {
        super.init();
        presenter = new PauseContractPresenterImpl(this);
        presenter.init(getIntent());
        presenter.loadApi();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or other non-OK results are dropped here, so the presenter only ever sees
        // RESULT_OK.
        if (resultCode != RESULT_OK) {
            return;
        }
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void setFranchiseeName(String franchiseeName) {
        tvFranchiseeName.setText(franchiseeName);
    }

    @Override
    public void setPauseType(String pauseType) {
        formPauseType.setContentText(pauseType);
    }

    @Override
    public void setAttrs(long franchiseeId, String franchiseeStatus, String shopPhoneNo, String shopProperty) {
        // Clearing first makes repeated calls replace the two rows instead of stacking more of
        // them.
        headerContainer.removeAllViews();
        headerContainer.addView(createHeaderLine("加盟商ID：", String.valueOf(franchiseeId), "加盟商状态：", franchiseeStatus));
        headerContainer.addView(createHeaderLine("联系方式：", shopPhoneNo, "店面属性：", shopProperty));
    }

    @Override
    public void addStoreList(List<PauseContract.Store> stores) {
        // A null or empty list returns before the container is cleared, so any rows already shown
        // stay.
        if (stores == null) {
            return;
        }
        if (stores.isEmpty()) {
            return;
        }
        storeContainer.removeAllViews();
        for (final PauseContract.Store store : stores) {
            final PauseContractStoreItem item = new PauseContractStoreItem(this);
            item.setEnabled(store.selectFlag);
            // The control is only ever switched on here, never off. With flags false, true, false
            // it stays off after the first store, turns on at the second, and the third is skipped
            // because it is already enabled. Its state before the first selectable store comes
            // from the layout.
            if (!tvSelect.isEnabled()) {
                tvSelect.setEnabled(store.selectFlag);
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a row toggles it and recomputes the select-all control, so
                    // deselecting one row clears that control.
                    item.setSelectStatus(!item.isStoreSelected());
                    tvSelect.setSelected(isSelectAll());
                }
            });
            item.setStoreName(store.storeCompanyName);
            item.setStoreAddress(store.storeAddress);
            item.setStoreStatus(store.statusDesc);
            item.setStoreId(store.storeId);
            storeContainer.addView(item);

            // Each store row is followed by a divider with height UIUtils.getPixel(0.5f) and a
            // left inset of 20. That is why getStoreItems filters children by type.
            DefaultSpiltView divider = new DefaultSpiltView(this);
            LinearLayout.LayoutParams splitParam =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getPixel(0.5f));
            splitParam.leftMargin = UIUtils.getPixel(20);
            storeContainer.addView(divider, splitParam);
        }
    }

    @Override
    public String getRemark() {
        return limitEditTextView.getContent();
    }

    @Override
    public boolean isSelectAll() {
        List<PauseContractStoreItem> list = getStoreItems();
        for (PauseContractStoreItem item : list) {
            if (!item.isEnabled()) {
                continue;
            }
            if (!item.isStoreSelected()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String getSelectStoreIds() {
        List<PauseContractStoreItem> list = getStoreItems();
        StringBuilder stringBuilder = new StringBuilder();
        for (PauseContractStoreItem item : list) {
            if (!item.isStoreSelected()) {
                continue;
            }
            if (!item.isEnabled()) {
                continue;
            }
            // A comma is added only once something has been written, so none leads the string.
            if (!TextUtils.isEmpty(stringBuilder.toString())) {
                stringBuilder.append(",");
            }
            stringBuilder.append(item.getStoreId());
        }
        return stringBuilder.toString();
    }

    @Override
    public void setCommitEnable(boolean enable) {
        tvCommit.setEnabled(enable);
    }

    private void selectAllStore(boolean selected) {
        List<PauseContractStoreItem> list = getStoreItems();
        for (PauseContractStoreItem item : list) {
            // Disabled rows keep their current selection state.
            if (!item.isEnabled()) {
                continue;
            }
            item.setSelectStatus(selected);
        }
    }

    private List<PauseContractStoreItem> getStoreItems() {
        // Walks the container's direct children and keeps only store rows, dropping the dividers.
        List<PauseContractStoreItem> list = new ArrayList<>();
        int childCount = storeContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = storeContainer.getChildAt(i);
            if (child instanceof PauseContractStoreItem) {
                list.add((PauseContractStoreItem) child);
            }
        }
        return list;
    }

    /**
     * Builds a horizontal row of two label/value items with margins of 20 on the left, top and
     * right.
     */
    private View createHeaderLine(String name1, String value1, String name2, String value2) {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.addView(createHeaderItem(name1, value1));
        linearLayout.addView(createHeaderItem(name2, value2));
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = UIUtils.getPixel(20);
        layoutParams.leftMargin = margin;
        layoutParams.topMargin = margin;
        layoutParams.rightMargin = margin;
        linearLayout.setLayoutParams(layoutParams);
        return linearLayout;
    }

    private View createHeaderItem(String str, String value) {
        SpannableTextView spannableTextView = new SpannableTextView(this);
        spannableTextView.setContents(str, value);
        // Zero width with weight 1 makes the two items in a row share its width equally.
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        spannableTextView.setLayoutParams(layoutParams);
        return spannableTextView;
    }

    @Override
    public PauseContractActivity getActivity() {
        return this;
    }
}
