/*
 * Footer row of the POI list that shows a tip text in its check-more view.
 */
package com.cydetec.cadesk.model;

import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class BaiduPoiMoreModel extends OrdinaryAdapter.AbstractModelWrapper {

    private String tip;

    public BaiduPoiMoreModel(String tip){
        this.tip = tip;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_baidu_poi_more;
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> other) {
        // Any two of these rows count as the same content whatever their tip, so a tip changed by
        // setTip is not part of the comparison.
        return BaiduPoiMoreModel.class.isInstance(other);
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        TextView tvTip = (TextView) holder.findViewById(R.id.tv_check_more);
        tvTip.setText(tip);
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
