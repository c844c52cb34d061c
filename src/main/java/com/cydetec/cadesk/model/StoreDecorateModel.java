/*
 * Binds a store-decoration application card. The card shows a header title, an optional entry
 * text, the applicant's name and the application time, with "未填写" shown for any missing value.
 * setStoreDecorateInfo must be called before bindData, because bindData reads the info directly.
 * setHeader is optional; without it the entry view is hidden.
 */
package com.cydetec.cadesk.model;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.StoreDecorateInfo;
import com.cydetec.cadesk.widget.AppendTextView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class StoreDecorateModel extends WeightModel {
    private String title;
    private String enter;
    private StoreDecorateInfo mStoreDecorateInfo;

    /**
     * Only the weight is set here; the info stays null until setStoreDecorateInfo is called.
     */
    public StoreDecorateModel(int weight) {
        super(weight);
    }

    public void setStoreDecorateInfo(StoreDecorateInfo info) {
        this.mStoreDecorateInfo = info;
    }

    public void setHeader(String title, String enter) {
        this.title = title;
        this.enter = enter;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_store_inter_franchisee;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper viewHolderWrapper) {
        super.bindData(viewHolderWrapper);
        TextView tvTitle = viewHolderWrapper.findViewById(R.id.tv_title);
        SensitiveDataMonitor.monitor(title);
        tvTitle.setText(title);

        TextView tvEnter = viewHolderWrapper.findViewById(R.id.tv_enter);
        // A null or empty entry text hides the entry view instead of leaving it blank.
        if(!TextUtils.isEmpty(enter)) {
            SensitiveDataMonitor.monitor(enter);
            tvEnter.setText(enter);
            tvEnter.setVisibility(View.VISIBLE);
        }else{
            tvEnter.setVisibility(View.GONE);
        }

        //申请人
        AppendTextView mTvName = viewHolderWrapper.findViewById(R.id.tv_name);
        // TextUtils.isEmpty treats null and "" alike, so either value shows the "未填写" placeholder.
        String applyName = TextUtils.isEmpty(mStoreDecorateInfo.getApplyName())?"未填写":mStoreDecorateInfo.getApplyName();
        mTvName.setText("申请人: ",applyName);

        //申请时间
        AppendTextView mTvPhone = viewHolderWrapper.findViewById(R.id.tv_phone);
        // This is the same fallback with the condition inverted; the application time goes into
        // the view with id tv_phone.
        String applyTime = !TextUtils.isEmpty(mStoreDecorateInfo.getApplyTime())?mStoreDecorateInfo.getApplyTime():"未填写";
        mTvPhone.setText("申请时间：",applyTime);
    }
}
