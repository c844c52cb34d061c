/*
 * Adapter for a flow layout of OptionItem entries. Each getView call inflates option_item_layout,
 * shows the item's name and passes its choose flag to the base class's select for that position.
 */
package com.cydetec.cadesk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.OptionItem;
import com.cydetec.cadesk.framework.adapter.BaseFlowOptionAdapter;

public class FlowOptionAdapter extends BaseFlowOptionAdapter<OptionItem> {
    public FlowOptionAdapter(Context context) {
        super(context);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(getContext()).inflate(R.layout.option_item_layout, null);
        TextView tvOption = convertView.findViewById(R.id.tv_option);
        OptionItem item = getItem(position);
        // A null item returns the inflated view with no text and no select call.
        if (item != null) {
            tvOption.setText(item.name);
            select(position, item.choose);
        }
        return convertView;
    }
}
