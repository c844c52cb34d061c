/*
 * Binds a sign-in history entry into a row that also has an optional header, made of a title and
 * an "enter" link, on top of the weight kept by WeightModel. setSignHistory and setHeader change
 * data after construction, so the row shows their values only on its next bind. The
 * single-argument constructor leaves the history null until setSignHistory is called. Pictures go
 * through an ImageUploadHelper that the model creates during bind and releases in
 * detachedFromWindow.
 */
package com.cydetec.cadesk.model;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.SignHistoryList;
import com.cydetec.cadesk.helper.ImageUploadHelper;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.cadesk.widget.AppendTextView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class SignHistoryModel extends WeightModel {

    /**
     * bindData and isContentTheSame read this without a null check. It must be set, by a
     * constructor or by setSignHistory, before either of them runs.
     */
    private SignHistoryList.SignHistory signHistory;
    private String title;

    private String enter;

    private ImageUploadHelper helper;

    public SignHistoryModel(int weight) {
        this(weight, null);
    }

    public SignHistoryModel(int weight, SignHistoryList.SignHistory signHistory) {
        super(weight);
        this.signHistory = signHistory;
    }

    public void setSignHistory(SignHistoryList.SignHistory signHistory) {
        this.signHistory = signHistory;
    }

    /**
     * The header values are only stored here. They reach the views on the next bindData.
     */
    public void setHeader(String title, String enter) {
        this.title = title;
        this.enter = enter;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_sign_history_layout;
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> other) {
        if (!SignHistoryModel.class.isInstance(other)) { return false; }
        // Compares the toString() text of both histories, so equality depends on which fields that
        // string includes. Both histories must be non-null.
        return Utils.equals(signHistory.toString(), ((SignHistoryModel) other).signHistory.toString());
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        TextView tvTitle = (TextView) holder.findViewById(R.id.tv_title);
        RelativeLayout rlHeader = (RelativeLayout) holder.findViewById(R.id.rl_header);
        tvTitle.setText(title);
        TextView tvEnter = (TextView) holder.findViewById(R.id.tv_enter);
        // The header takes clicks only when there is enter text to show. With none, the link is
        // GONE and the whole header stops being clickable.
        if (!TextUtils.isEmpty(enter)) {
            tvEnter.setText(enter);
            tvEnter.setVisibility(View.VISIBLE);
            rlHeader.setClickable(true);
        } else {
            rlHeader.setClickable(false);
            tvEnter.setVisibility(View.GONE);
        }
        // This local name hides the title field. From here on, title means the signer-name view.
        TextView title = (TextView) holder.findViewById(R.id.tv_name);
        title.setText(signHistory.getSignUcName());
        AppendTextView address = (AppendTextView) holder.findViewById(R.id.tv_address);
        address.setText("签到地址:  ", signHistory.getSignLocation());
        AppendTextView offset = (AppendTextView) holder.findViewById(R.id.tv_offset);
        offset.setText("位置偏差:  ", signHistory.getLocationOffset());
        AppendTextView content = (AppendTextView) holder.findViewById(R.id.tv_sign_content);
        // Null or empty content hides the line rather than showing the label with nothing after
        // it.
        if (TextUtils.isEmpty(signHistory.getSignContent())) {
            content.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.VISIBLE);
            content.setText("签到内容:  ", signHistory.getSignContent());
        }
        RecyclerView pics = (RecyclerView) holder.findViewById(R.id.recycler_view_raea);
        // Pictures show only for a non-null, non-empty list. The helper is created on the first
        // such bind after each detach and then reused with the RecyclerView it was built on. Each bind reloads the
        // list.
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
        // The time is joined to the label as it is, so a null value prints as the text "null".
        createTime.setText("创建时间:  " + signHistory.getCreateTime());
    }

    @Override
    public void detachedFromWindow(OrdinaryAdapter.ViewHolderWrapper wrapper) {
        super.detachedFromWindow(wrapper);
        // Only a helper created by an earlier bind with pictures exists to release. The field
        // is cleared afterwards so the next bind builds a new one.
        if (helper != null) {
            helper.onDestroy();
            helper = null;
        }
    }
}
