/*
 * Recycler row for one POI search result that shows its address and its name, with the search key
 * split out of the name. Item identity compares only layout resources. Content equality compares
 * the two PoiResultInfo objects through their toString values.
 */
package com.cydetec.cadesk.model;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.PoiResultInfo;
import com.cydetec.cadesk.widget.AppendTextView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class BaiduPoiModel extends OrdinaryAdapter.AbstractModelWrapper {
    private PoiResultInfo poiInfo;
    private String key;

    public BaiduPoiModel(String key,PoiResultInfo poiinfo){
        this.key = key;
        this.poiInfo = poiinfo;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_baidu_poi;
    }


    @Override
    public boolean isItemTheSame(OrdinaryAdapter.AbstractModel<?> other) {
        // Any two models with this layout count as the same item, so diffing relies on
        // isContentTheSame to tell results apart.
        return getLayoutRes() == other.getLayoutRes();
    }



    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> other) {
        if (other == null) {
            return false;
        }
        if(!(other instanceof BaiduPoiModel)){
            return super.isContentTheSame(other);
        }

        PoiResultInfo poiResultInfo = ((BaiduPoiModel) other).getPoiInfo();

        // Rows match only when both infos are non-null and print the same text; two null infos
        // count as different.
        return poiResultInfo != null && getPoiInfo() != null && TextUtils.equals(poiResultInfo.toString(),getPoiInfo().toString());
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        AppendTextView tvName = (AppendTextView) holder.findViewById(R.id.tv_name);
        tvName.setColor(Color.parseColor("#4A4E59"),Color.parseColor("#f04134"));
        String name = poiInfo.getName();
        int keyIndex = -1;
        String front = null;
        String key = null;
        String end = null;
        // The key is searched for only when both the key and the name are non-empty; indexOf finds
        // the first case-sensitive occurrence.
        if(!TextUtils.isEmpty(this.key) && !TextUtils.isEmpty(name)){
            keyIndex = name.indexOf(this.key);
        }

        // For name "ABCD" and key "BC", keyIndex is 1, which gives front "A", key "BC" and end
        // "D". With no match the whole name is passed with a null key and end.
        if(keyIndex != -1){
            front = name.substring(0,keyIndex);
            key = name.substring(keyIndex,keyIndex + this.key.length());
            end = name.substring(keyIndex + this.key.length(),name.length());
            name = front;
        }
        tvName.setText(name, key, end);


        TextView tvAddress = (TextView) holder.findViewById(R.id.tv_address);
        tvAddress.setText(poiInfo.getAddress());
    }

    public PoiResultInfo getPoiInfo(){
        return poiInfo;
    }
}
