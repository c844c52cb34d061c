/*
 * An icon-and-text item for an operation list. The drawable resource id and description from the
 * constructor are written into the image and text views on bind, and both take part in content
 * equality.
 */
package com.cydetec.cadesk.model;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class OperateModel extends OrdinaryAdapter.AbstractModelWrapper {
    private int res;

    private String desc;

    public OperateModel(int res, String desc) {
        this.res = res;
        this.desc = desc;
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> otherModel) {
        if (!OperateModel.class.isInstance(otherModel)) {
            return false;
        }

        OperateModel model = (OperateModel) otherModel;
        // Both fields must match. TextUtils.equals treats two null descriptions as equal.
        return res == model.res && TextUtils.equals(model.desc, desc);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_operate_model_item;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper wrapper) {
        super.bindData(wrapper);
        ((ImageView) wrapper.findViewById(R.id.img_icon)).setImageResource(res);
        ((TextView) wrapper.findViewById(R.id.tv_desc)).setText(desc);
    }
}
