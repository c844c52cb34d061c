/*
 * Recycler row model for one assist user taken from store performance data. The two mode flags
 * fixed at construction choose which controls appear. Selection mode shows a multiselect icon that
 * reflects isSelected. Delete mode shows the ratio field and, for some users, a delete icon.
 * bindData with no payloads fills the avatar and texts, while a bind with payloads refreshes only
 * those mode controls. The ratio field writes edits straight into the user object, which
 * getPerformanceRatio then reads.
 */
package com.cydetec.cadesk.model;

import android.text.Editable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.StorePerformanceEntity;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.utils.ImageUtil;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.cadesk.widget.FormItemView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.List;

public class AssistUserListModel extends OrdinaryAdapter.AbstractModelWrapper {


    private StorePerformanceEntity.AssistUser user;
    private boolean isSelectedMode;
    /**
     * Changed only by setSelected; the icon shows the new state on the next bindData.
     */
    private boolean isSelected;
    private boolean isDeleteMode;

    public AssistUserListModel(StorePerformanceEntity.AssistUser user, boolean isSelectedMode, boolean isDeleteMode) {
        this.user = user;
        this.isSelectedMode = isSelectedMode;
        this.isDeleteMode = isDeleteMode;
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> other) {
        // Two rows have the same content when their users are equal by Utils.equals; null or any
        // other model type never matches.
        if (other == null) {
            return false;
        }
        if (other instanceof AssistUserListModel) {
            return Utils.equals(((AssistUserListModel) other).getUser(), this.user);
        }
        return false;
    }

    public int getLayoutRes() {
        return R.layout.model_assist_user_list_item_layout;
    }

    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        // A null payload list takes the full-bind branch below.
        bindData(holder, null);
    }

    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder, List<Object> payloads) {
        // Without a user nothing is bound, not even the mode controls.
        if (this.user == null) {
            return;
        }
        ImageView imageStatus = (ImageView) holder.findViewById(R.id.iv_assist_user_status);
        ImageView imageAvatar = (ImageView) holder.findViewById(R.id.iv_assist_user_avatar);
        TextView tvName = (TextView) holder.findViewById(R.id.tv_assist_user_name);
        TextView tvId = (TextView) holder.findViewById(R.id.tv_assist_user_id);
        TextView tvType = (TextView) holder.findViewById(R.id.tv_assist_user_type);
        TextView tvPost = (TextView) holder.findViewById(R.id.tv_assist_user_post);
        // Edits to the ratio are written to this row's user at once, so getPerformanceRatio
        // reads them even after the view has been recycled for another user.
        FormItemView formRation = (FormItemView) holder.findViewById(R.id.form_ratio);
        formRation.setFormTextWatcher(new FormItemView.IFormTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed before it is stored, so " 30 " is kept as "30".
                user.performanceRatio = s.toString().trim();
            }
        });
        ImageView imageDelete = (ImageView) holder.findViewById(R.id.iv_assist_user_delete);

        if(isSelectedMode){
            imageStatus.setVisibility(View.VISIBLE);
            imageStatus.setBackgroundDrawable(UIUtils.getDrawable(isSelected ? R.drawable.icon_multiselect_selected : R.drawable.icon_multiselect_normal));
        }else{
            // The icon is reset to the unselected image while it is hidden.
            imageStatus.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.icon_multiselect_normal));
            imageStatus.setVisibility(View.GONE);
        }

        if(isDeleteMode){
            // In delete mode only users whose type is "2" get the delete icon.
            if(user.userType.equals("2")){
                imageDelete.setVisibility(View.VISIBLE);
            }
            formRation.setVisibility(View.VISIBLE);
        }else{
            imageDelete.setVisibility(View.GONE);
            formRation.setVisibility(View.GONE);
        }

        // Null or empty payloads mean a full bind. A non-empty payload list skips the avatar, the
        // texts and the ratio text, and updates only the controls above.
        if (payloads == null || payloads.isEmpty()) {
            ImageUtil.loadImageCircle(imageAvatar.getContext(), user.avatar, R.drawable.img_avatar_new, R.drawable.img_avatar_new, imageAvatar);
            tvName.setText(user.name);
            tvId.setText(user.usercode);
            tvType.setText(user.userTypeDesc);
            // Organization and position are joined as "org | position", for example "Sales |
            // Lead".
            tvPost.setText(user.orgName + " | "+ user.positionName);
            // The field shows the ratio stored on the user, including earlier edits.
            formRation.setContentText(user.performanceRatio);
        }
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * The ratio of this row's user, as last shown or edited.
     */
    public String getPerformanceRatio() {
        return user.performanceRatio;
    }

    public StorePerformanceEntity.AssistUser getUser(){
        return user;
    }
}
