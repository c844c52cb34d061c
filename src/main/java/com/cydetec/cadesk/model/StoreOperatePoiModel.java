/*
 * Binds one store row in an operations list: the store name and address with the search key
 * highlighted, an employee count with status text, the operator or a claim label, and an EHR
 * status line. As in StoreListModel, the address is searched for the key only when the name has no
 * match, so at most one of the two is highlighted. Here the name is not shortened first.
 * isContentTheSame compares the held StoreOperation objects through Utils.isEquals.
 */
package com.cydetec.cadesk.model;

import android.graphics.Color;
import android.text.TextUtils;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.StoreOperationList;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.cadesk.widget.AppendTextView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class StoreOperatePoiModel extends OrdinaryAdapter.AbstractModelWrapper {

    private StoreOperationList.StoreOperation data;
    /**
     * Search text. Null or empty turns highlighting off.
     */
    private String key;

    public StoreOperatePoiModel(StoreOperationList.StoreOperation operation, String key) {
        this.data = operation;
        this.key = key;
    }

    public StoreOperationList.StoreOperation getData() {
        return data;
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> model) {
        // Other model types never match.
        if (!(model instanceof StoreOperatePoiModel)) return false;

        return Utils.isEquals(data, ((StoreOperatePoiModel) model).getData());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_store_operate_poi;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);

        // Nothing is bound without a holder or data.
        if (holder == null || data == null) return;

        AppendTextView storeNameView = (AppendTextView) holder.findViewById(R.id.tv_name);
        storeNameView.setColor(Color.parseColor("#4A4E59"), Color.parseColor("#f04134"));

        String companyName = data.storeName;
        int highlightIndex = -1;
        String startString = null;
        String endString = null;
        String highlightString = null;

        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(companyName)) {
            highlightIndex = companyName.indexOf(key);
        }

        // Splits at the first match. The name "North Plaza" with key "Plaza" gives index 6, start
        // "North ", highlight "Plaza" and an empty end. Without a match the whole name is the
        // start, and the other two parts stay null.
        if (highlightIndex == -1) { //判断名字没有高亮
            startString = companyName;
        } else {
            startString = companyName.substring(0, highlightIndex); //这样是截取到highlightIndex -1
            highlightString = companyName.substring(highlightIndex, highlightIndex + key.length());
            endString = companyName.substring(highlightIndex + key.length());
        }
        storeNameView.setText(startString, highlightString, endString);


        AppendTextView descView = (AppendTextView) holder.findViewById(R.id.tv_desc);
        descView.setColor(Color.parseColor("#9297A6"));
        // The first part is the employee count in parentheses followed by a middle dot; a count of
        // 5 gives "(5人) ·". The status text follows as the second part.
        descView.setText("("+data.countEmployee+"人) ·",data.storeStatusText);


        AppendTextView storeAddressView = (AppendTextView) holder.findViewById(R.id.tv_address);
        storeAddressView.setColor(Color.parseColor("#4A4E59"), Color.parseColor("#f04134"));

        // A separate index is used here, so highlightIndex keeps the name result. In this branch
        // highlightString and endString are still null, and they are set only when the address
        // matches.
        if (highlightIndex == -1) { //判断名字没有高亮
            String storeAddress = data.storeAddress;
            int index = -1;
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(storeAddress)) {
                index = storeAddress.indexOf(key);
            }
            if (index != -1) {
                startString = storeAddress.substring(0, index);
                highlightString = storeAddress.substring(index, index + key.length());
                endString = storeAddress.substring(index + key.length());
            } else {
                startString = storeAddress;
            }
            storeAddressView.setText(startString, highlightString, endString);
        } else {
            storeAddressView.setText(data.storeAddress);
        }

        /***
         * 分两类，1，已认领，显示运营的名字
         *        2，未认领，可认领时显示认领按钮
         */

        AppendTextView operatorView = (AppendTextView) holder.findViewById(R.id.tv_operator);
        // The first operator's name wins when the list is non-empty, with no background. Otherwise
        // an assignFlag of 1 shows the red claim label, and any other value shows blank text with
        // no background.
        if(data.operators!= null && !data.operators.isEmpty()){
            operatorView.setText(data.operators.get(0).name);
            operatorView.setTextColor(Color.parseColor("#4A4E59"));
            operatorView.setBackgroundDrawable(null);
        }else if(data.assignFlag == 1){
            operatorView.setText("认领");
            operatorView.setTextColor(Color.parseColor("#ec3737"));
            operatorView.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.bg_red_rectangle));
        }else{
            operatorView.setText("");
            operatorView.setBackgroundDrawable(null);
        }


        AppendTextView statusTv = (AppendTextView) holder.findViewById(R.id.tv_status);
        // The EHR status description is the second part, after the fixed label.
        statusTv.setText("EHR状态：",data.ehrStatusDesc);


    }

}
