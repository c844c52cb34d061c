/*
 * Renders a weighted card with an optional header, a company name, a row of coloured description
 * tags and a stacked list of RollingInvesView rows for operate records. setHeader supplies the
 * header text and must be called before bindData for it to appear. Both child containers are
 * emptied on every bind and then rebuilt from the item, so a recycled holder does not pile up old
 * children. Each string taken from the header or item is passed to SensitiveDataMonitor.monitor
 * before it is shown.
 */
package com.cydetec.cadesk.model;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.RollingInvesItem;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.widget.RollingInvesView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.ArrayList;

public class RollingInvesModel extends WeightModel {
    /**
     * Header title and entry text, both assigned only through setHeader; when the entry text is
     * empty the whole header is hidden.
     */
    private String title;
    private RollingInvesItem mRollingInvesItem;
    private String enter;

    public RollingInvesModel(int weight, RollingInvesItem item) {
        super(weight);
        mRollingInvesItem = item;
    }

    public void setHeader(String title, String enter) {
        this.title = title;
        this.enter = enter;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_rolling_inves_layout;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        // With no item nothing is bound, so the holder's views keep whatever they showed before.
        if(mRollingInvesItem==null) {
            return;
        }
        RelativeLayout rlHeader = holder.findViewById(R.id.rl_header);
        TextView tvTitle = holder.findViewById(R.id.tv_title);
        SensitiveDataMonitor.monitor(title);
        tvTitle.setText(title);

        TextView tvEnter = holder.findViewById(R.id.tv_enter);
        // The header is made visible and clickable only when an entry text exists; otherwise the
        // whole header row is GONE.
        if(!TextUtils.isEmpty(enter)) {
            SensitiveDataMonitor.monitor(enter);
            tvEnter.setText(enter);
            tvEnter.setVisibility(View.VISIBLE);
            rlHeader.setVisibility(View.VISIBLE);
            rlHeader.setClickable(true);
        }else{
            rlHeader.setVisibility(View.GONE);
        }

        TextView headerTitleView = holder.findViewById(R.id.tv_header_title);
        // This local shadows the title field, so the header title view shows the company name, not
        // the setHeader title.
        String title = mRollingInvesItem.getCompanyName();
        SensitiveDataMonitor.monitor(title);
        headerTitleView.setText(title);

        final ArrayList<RollingInvesItem.ResultItem> resultList = mRollingInvesItem.getResult();
        LinearLayout llDesContainer = holder.findViewById(R.id.ll_des_container);
        // The container is cleared before tags are added, so rebinding a recycled view does not
        // duplicate tags.
        llDesContainer.removeAllViews();
        if (resultList != null && !resultList.isEmpty()) {
            for (int i = 0; i < resultList.size(); i++) {
                final RollingInvesItem.ResultItem resultItem = resultList.get(i);
                // Null results and results with no description are skipped, so no empty tag is
                // created.
                if(resultItem != null && !TextUtils.isEmpty(resultItem.getDesc())) {
                    TextView tvInvesText = new TextView(rlHeader.getContext());
                    String desc = resultItem.getDesc();
                    SensitiveDataMonitor.monitor(desc);
                    tvInvesText.setText(desc);
                    if(!TextUtils.isEmpty(resultItem.getColor())) {
                        // Replacing "#" with "#1A" adds an alpha byte: "#FF5500" becomes
                        // "#1AFF5500", a background at 26/255 (about 10%) opacity, while the text
                        // uses the full colour.
                        tvInvesText.setBackgroundColor(Color.parseColor(resultItem.getColor().replace("#","#1A")));
                        tvInvesText.setTextColor(Color.parseColor(resultItem.getColor()));
                    }
                    tvInvesText.setPadding(UIUtils.getPixel(3),UIUtils.getPixel(1),UIUtils.getPixel(3),UIUtils.getPixel(1));
                    // The single-argument setTextSize is measured in scaled pixels (sp).
                    tvInvesText.setTextSize(11);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Every tag, including the first, gets the same left margin, which spaces the
                    // tags apart.
                    params.leftMargin = UIUtils.getPixel(10);
                    llDesContainer.addView(tvInvesText,params);
                }
            }
        }
        LinearLayout llContainer = holder.findViewById(R.id.ll_container);
        final ArrayList<RollingInvesItem.OperateItem> invesList = mRollingInvesItem.getOperateRecords();
        llContainer.removeAllViews();
        if (invesList != null && !invesList.isEmpty()) {
            for (int i = 0; i < invesList.size(); i++) {
                final RollingInvesItem.OperateItem item = invesList.get(i);
                RollingInvesView rollingInvesView = new RollingInvesView(rlHeader.getContext());
                boolean needBottomLine = true;
                // Only the last row drops its bottom line: with 3 records, rows 0 and 1 draw it
                // and row 2 does not.
                if(i == invesList.size() -1 ){
                    needBottomLine = false;
                }
                rollingInvesView.setData(item,needBottomLine);
                llContainer.addView(rollingInvesView);
            }
        }
    }
}
