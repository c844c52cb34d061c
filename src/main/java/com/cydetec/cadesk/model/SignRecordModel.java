/*
 * Binds one sign-in record into model_sign_record_layout: signer name, location, offset, optional
 * content, pictures and creation time. It is the same row as SignHistoryModel without the header
 * or the weight. The picture helper is created on the first bind that has pictures and released
 * when the row leaves the window. A later bind then builds a new helper on the RecyclerView it is
 * given.
 */
package com.cydetec.cadesk.model;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.SignHistoryList;
import com.cydetec.cadesk.helper.ImageUploadHelper;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.cadesk.widget.AppendTextView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class SignRecordModel extends OrdinaryAdapter.AbstractModelWrapper {

    private SignHistoryList.SignHistory signHistory;

    private ImageUploadHelper helper;

    public SignRecordModel(SignHistoryList.SignHistory signHistory) {
        this.signHistory = signHistory;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_sign_record_layout;
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> other) {
        if (!SignRecordModel.class.isInstance(other)) { return false; }
        // Equality compares the toString() text of the two histories. Both histories must
        // therefore be non-null.
        return Utils.equals(signHistory.toString(), ((SignRecordModel) other).signHistory.toString());
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        TextView title = (TextView) holder.findViewById(R.id.tv_name);
        title.setText(signHistory.getSignUcName());
        AppendTextView address = (AppendTextView) holder.findViewById(R.id.tv_address);
        address.setText("签到地址:  ", signHistory.getSignLocation());
        AppendTextView offset = (AppendTextView) holder.findViewById(R.id.tv_offset);
        offset.setText("位置偏差:  ", signHistory.getLocationOffset());
        AppendTextView content = (AppendTextView) holder.findViewById(R.id.tv_content);
        // Null or empty content makes the view GONE instead of showing the label alone.
        if (TextUtils.isEmpty(signHistory.getSignContent())) {
            content.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.VISIBLE);
            content.setText("签到内容:  ", signHistory.getSignContent());
        }

        RecyclerView pics = (RecyclerView) holder.findViewById(R.id.recycler_view_raea);
        // Pictures show only for a non-null, non-empty list. The helper is created lazily and
        // stays tied to the RecyclerView it was given until the row is detached.
        if (signHistory.signPicUrl != null && !signHistory.signPicUrl.isEmpty()) {
            pics.setVisibility(View.VISIBLE);
            if (helper == null) {
                helper = new ImageUploadHelper(pics, false);
            }
            helper.loadPics(signHistory.signPicUrl);
        } else {
            pics.setVisibility(View.GONE);
        }
        TextView createTime = (TextView) holder.findViewById(R.id.tv_create_time);
        // A null creation time prints as the text "null", because it is joined to the label with
        // string concatenation.
        createTime.setText("创建时间:  " + signHistory.getCreateTime());
    }

    @Override
    public void detachedFromWindow(OrdinaryAdapter.ViewHolderWrapper wrapper) {
        super.detachedFromWindow(wrapper);
        // Clearing the field matters. Without it, the next bind would skip creating a helper and
        // would call loadPics on the helper already passed to onDestroy.
        if (helper != null) {
            helper.onDestroy();
            helper = null;
        }
    }
}
