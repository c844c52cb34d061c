/*
 * Describes one label tile in a data board grid. It holds a DataLabel and two flags, and fills
 * model_data_board_layout when the adapter binds it. The edit flag switches the background and
 * shows an edit icon, and in that mode the add flag picks the add icon over the delete icon. The
 * label's huanBi sort decides the sign, color and arrow of the change text, and each constructor
 * passes its weight to WeightModel.
 */
package com.cydetec.cadesk.model;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.DataLabel;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class DataBoardModel extends WeightModel {

    private DataLabel data;
    private boolean isEdited;
    /**
     * Only read when isEdited is true, where it chooses the add icon over the delete icon.
     */
    private boolean isAdd;

    public DataBoardModel(DataLabel data, int weight) {
        // Shorthand for a tile outside edit mode, with isEdited and isAdd both false.
        this(data, false, weight);
    }

    public DataBoardModel(DataLabel data, boolean isEdited, int weight) {
        this(data, isEdited, false, weight);
    }

    public DataBoardModel(DataLabel data, boolean isEdited, boolean isAdd, int weight) {
        super(weight);
        this.data = data;
        this.isEdited = isEdited;
        this.isAdd = isAdd;
    }

    public DataLabel getData() {
        return data;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_data_board_layout;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        // A null label leaves the view as the superclass bound it, and nothing below runs.
        if (data == null) {
            return;
        }

        int resId = isEdited ? R.drawable.rect_gray_fill_shape : R.drawable.rect_white_fill_shape;
        holder.itemView.setBackgroundDrawable(UIUtils.getDrawable(resId));
        ((TextView) holder.findViewById(R.id.tv_title)).setText(data.labelName);
        ImageView img = (ImageView) holder.findViewById(R.id.img_edit);
        if (isEdited) {
            resId = isAdd ? R.drawable.shape_data_board_edit_add : R.drawable.shape_data_board_edit_delete;
            img.setImageResource(resId);
        }
        // Visibility is set on every bind, so a recycled view that showed the icon hides it again
        // outside edit mode.
        img.setVisibility(isEdited ? View.VISIBLE : View.GONE);
        ((TextView) holder.findViewById(R.id.tv_rate)).setText(TextUtils.isEmpty(data.value) ? "-" : data.value);

        TextView promotion = (TextView) holder.findViewById(R.id.tv_promotion);
        // Without huanBi the promotion view keeps whatever text it already holds.
        if (data.huanBi == null) {
            return;
        }
        if (!TextUtils.isEmpty(data.huanBi.sort)) {
            String huanBiText = data.huanBi.value;
            int color = Color.parseColor("#9FABCF");
            int drawable = -1;
            // Sort is lowercased first, so "ASC" and "asc" both match. For example, sort "Asc"
            // with value "3%" shows "+3%" with the up arrow. Any other sort keeps the default
            // color, adds no sign and sets no drawable.
            if (TextUtils.equals("asc", data.huanBi.sort.toLowerCase())) {
                color = Color.parseColor("#03BF6D");
                drawable = R.drawable.icon_data_asc;
                huanBiText = "+" + huanBiText;
            } else if (TextUtils.equals("desc", data.huanBi.sort.toLowerCase())) {
                color = Color.parseColor("#FF5C5C");
                drawable = R.drawable.icon_data_desc;
                huanBiText = "-" + huanBiText;
            }
            // The text can only be empty here when sort was neither asc nor desc, because a prefix
            // makes it non-empty. For example, sort "flat" with an empty value shows "-".
            huanBiText = TextUtils.isEmpty(huanBiText) ? "-" : huanBiText;
            promotion.setText(huanBiText);
            promotion.setTextColor(color);
            // -1 marks that no arrow was chosen, so no compound drawable is set.
            if (drawable != -1) {
                promotion.setCompoundDrawablesWithIntrinsicBounds(null, null, UIUtils.getDrawable(drawable), null);
            }
        } else {
            // With no sort the raw value is shown, with no prefix and no color change.
            promotion.setText(data.huanBi.value);
        }

    }
}
