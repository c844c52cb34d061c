/*
 * Binds one operated store into a list row: code, status badge, name with headcount, address,
 * operator or claim label, several status lines, an optional tip, and a row of action buttons
 * built from storeOperation.buttons. isContentTheSame compares the wrapped StoreOperation objects
 * through Utils.equals, so the adapter can tell whether a row's content changed. A button click
 * either opens a web view for the button's url or, for the contract-change button without a url,
 * opens StoreDetailActivity. Both paths log tracking events through Digs.trackAppClick.
 */
package com.cydetec.cadesk.model;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.activity.StoreDetailActivity;
import com.cydetec.cadesk.core.CoreBus;
import com.cydetec.cadesk.entity.StoreOperationList;
import com.cydetec.cadesk.framework.activity.BaseActivity;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.points.Digs;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.cadesk.widget.AppendTextView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

/**
 * 运营门店列表
 */
public class StoreOperationModel extends OrdinaryAdapter.AbstractModelWrapper {
    public static final int CODE_REFRESH = 101;
    private StoreOperationList.StoreOperation storeOperation;

    public StoreOperationList.StoreOperation getStoreOperation() {
        return storeOperation;
    }

    /**
     * Returns false for null or for a model of another class; otherwise the two StoreOperation
     * objects decide.
     */
    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> other) {
        if (other == null) {
            return false;
        }
        if (other instanceof StoreOperationModel) {
            return Utils.equals(((StoreOperationModel) other).getStoreOperation(), storeOperation);
        }
        return false;
    }

    public StoreOperationModel(StoreOperationList.StoreOperation storeOperation) {
        this.storeOperation = storeOperation;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_store_operation_list_item;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        // Null data leaves the row with only the superclass binding.
        if (storeOperation == null) {
            return;
        }

        TextView tvStoreId = (TextView) holder.findViewById(R.id.tv_store_id);
        tvStoreId.setText("门店编码:  " + storeOperation.storeCode);

        TextView tvStoreStatus = (TextView) holder.findViewById(R.id.tv_store_status);
        tvStoreStatus.setText(storeOperation.storeStatusText);
        // A storeStatus of 1 picks the normal badge; any other value picks the closed badge.
        tvStoreStatus.setBackground(UIUtils.getDrawable(storeOperation.storeStatus == 1 ? R.drawable.rect_store_status_normal : R.drawable.rect_store_status_close));

        AppendTextView tvStoreName = (AppendTextView) holder.findViewById(R.id.tv_store_name);
        // The headcount is appended in a second colour; e.g. countEmployee 12 gives the suffix "
        // (12人)".
        String appendText = "  (" + storeOperation.countEmployee + "人)";
        tvStoreName.setText(storeOperation.storeName, appendText);
        tvStoreName.setColor(Color.parseColor("#000000"), Color.parseColor("#9297A6"));

        TextView tvStoreAddress = (TextView) holder.findViewById(R.id.tv_store_address);
        // An empty or null address shows a not-filled placeholder, and the EHR and network lines
        // below fall back to "--".
        tvStoreAddress.setText(TextUtils.isEmpty(storeOperation.storeAddress) ? "地址:  未填写" : "地址:  " + storeOperation.storeAddress);

        AppendTextView tvOperator = (AppendTextView) holder.findViewById(R.id.tv_operator);
        // The first operator's name wins; without operators, an assignFlag of 1 shows a red-framed
        // claim label, and any other value blanks the view.
        if (storeOperation.operators != null && !storeOperation.operators.isEmpty()) {
            tvOperator.setText(storeOperation.operators.get(0).name);
            tvOperator.setTextColor(Color.parseColor("#4A4E59"));
            tvOperator.setBackgroundDrawable(null);
        } else {
            int assignFlag = storeOperation.assignFlag;
            if (assignFlag == 1) {
                tvOperator.setText("认领");
                tvOperator.setTextColor(Color.parseColor("#ec3737"));
                tvOperator.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.bg_red_rectangle));
            } else {
                tvOperator.setText("");
                tvOperator.setBackgroundDrawable(null);
            }
        }

        TextView tvEhrStatusDesc = (TextView) holder.findViewById(R.id.tv_ehr_status);
        tvEhrStatusDesc.setText("EHR状态:  " + (TextUtils.isEmpty(storeOperation.ehrStatusDesc) ? "--" : storeOperation.ehrStatusDesc));

        TextView tvOperatorStatusDesc = (TextView) holder.findViewById(R.id.tv_operate_status_desc);
        // Visibility is set in both branches so that a view bound again does not keep the state
        // from an earlier bind.
        if (TextUtils.isEmpty(storeOperation.operateStatusDesc)) {
            tvOperatorStatusDesc.setVisibility(View.GONE);
        } else {
            String text = "业务运营状态:  " + storeOperation.operateStatusDesc;
            tvOperatorStatusDesc.setVisibility(View.VISIBLE);
            tvOperatorStatusDesc.setText(text);
        }

        TextView tvLianWangStatusDesc = (TextView) holder.findViewById(R.id.tv_lianwang_status_desc);
        tvLianWangStatusDesc.setText("联网状态:  " + (TextUtils.isEmpty(storeOperation.storeStatusLianWangDesc) ? "--" : storeOperation.storeStatusLianWangDesc));
        TextView tvTips = (TextView) holder.findViewById(R.id.tv_tips);
        // The tip line shows only when runningTips is non-empty.
        if (!TextUtils.isEmpty(storeOperation.runningTips)) {
            tvTips.setText(storeOperation.runningTips);
            tvTips.setVisibility(View.VISIBLE);
        } else {
            tvTips.setVisibility(View.GONE);
        }

        LinearLayout llBtnContainer = (LinearLayout) holder.findViewById(R.id.ll_btn_container);
        // Removes buttons left from an earlier bind, then adds one TextView per entry.
        llBtnContainer.removeAllViews();

        // Loops from the last entry to the first while appending, so buttons sit in reverse list
        // order; e.g. entries [A, B, C] end up in the container as C, B, A.
        for (int i = storeOperation.buttons.size() - 1; i >= 0; i--) {
            StoreOperationList.StoreOperation.ButtonMap buttonMap = storeOperation.buttons.get(i);
            TextView t = new TextView(llBtnContainer.getContext());
            LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each button gets a right margin of getPixel(20) to space it from the next.
            ps.setMargins(0, 0, UIUtils.getPixel(20), 0);
            t.setBackground(UIUtils.getDrawable(R.drawable.btn_blue_rectangle));
            t.setTextColor(Color.parseColor("#0984F9"));
            t.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-empty url takes priority: the web view opens for any such button, and
                    // only the two named texts also log a click event.
                    if (!TextUtils.isEmpty(buttonMap.url)) {
                        CoreBus.startCommonWebview(llBtnContainer.getContext(), buttonMap.url, "");
                        if (TextUtils.equals("人员管理", buttonMap.text)) {
                            Digs.trackAppClick("20288", "yymd", "运营门店",
                                    "yymd_store_list", "运营门店列表", "yymd_store_list_agent_list_btn",
                                    "人员管理按钮");
                        } else if (TextUtils.equals("门店修改", buttonMap.text)) {
                            Digs.trackAppClick("20288", "yymd", "运营门店",
                                    "yymd_store_list", "运营门店列表", "yymd_store_list_store_edit_btn",
                                    "门店修改按钮");
                        }
                    } else {
                        // Without a url, only the button whose text equals "变更/解约" reacts. A
                        // storeId of zero or less shows a toast asking to link the store in the
                        // EHR system; otherwise the detail screen opens. The tracking event is
                        // logged in both cases.
                        if (TextUtils.equals("变更/解约", buttonMap.text)) {
                            if (storeOperation.storeId <= 0) {
                                ToastWrapperUtil.toast("该门店未关联拓店门店，请在EHR系统中关联对应的门店。（路径：人事管理-组织管理-编辑");
                            } else {
                                // Assumes the row's context is a BaseActivity; otherwise the cast
                                // throws a ClassCastException.
                                StoreDetailActivity.start((BaseActivity) holder.itemView.getContext(), storeOperation.storeId);
                            }
                            Digs.trackAppClick("20288", "yymd", "运营门店",
                                    "yymd_store_list", "运营门店列表", "yymd_store_list_store_cancel_contract_btn",
                                    "门店解约按钮");
                        }
                    }
                }
            });
            t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            t.setGravity(Gravity.CENTER);
            t.setPadding(UIUtils.getPixel(5), UIUtils.getPixel(5), UIUtils.getPixel(5), UIUtils.getPixel(5));
            t.setText(buttonMap.text);
            t.setLayoutParams(ps);
            llBtnContainer.addView(t);
        }
    }
}
