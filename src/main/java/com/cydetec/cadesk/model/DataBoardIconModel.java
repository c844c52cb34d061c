/*
 * One cell of the icon row. It binds an icon image, a corner tip image and a name from a
 * DataBoardIconList.Icon, and exposes the icon so the row's click handler can read its tracking
 * and URL fields.
 */
package com.cydetec.cadesk.model;

import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.DataBoardIconList;
import com.cydetec.cadesk.utils.ImageUtil;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class DataBoardIconModel extends OrdinaryAdapter.AbstractModelWrapper {

  private DataBoardIconList.Icon mIcon;

  public DataBoardIconModel(DataBoardIconList.Icon icon) {
    mIcon = icon;
  }

  @Override public int getLayoutRes() {
    return R.layout.model_databoard_icon;
  }

  @Override public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
    super.bindData(holder);
    // A null icon leaves the reused views as they were, tip included.
    if (mIcon == null) {
      return;
    }

    ImageView iconView = (ImageView) holder.findViewById(R.id.iv_icon);
    ImageView ivTip = (ImageView) holder.findViewById(R.id.iv_tip);
    // 先清空角标
    ivTip.setImageDrawable(null);
    TextView tvIcon = (TextView) holder.findViewById(R.id.tv_icon);

    // icon_databoard_error is passed for both of the loader's drawable arguments.
    ImageUtil.loadCenterCrop(iconView.getContext(), mIcon.getIcon(), R.drawable.icon_databoard_error,
        R.drawable.icon_databoard_error, iconView);
    // The tip was cleared first so a reused holder does not keep the previous icon's tip while
    // this load runs.
    ImageUtil.loadCenterCrop(ivTip.getContext(), mIcon.getTip(), ivTip);
    tvIcon.setText(mIcon.getIconName());
  }

  /**
   * Read by the row's click handler for the name, the navType and the action URL.
   */
  public DataBoardIconList.Icon getIcon() {
    return mIcon;
  }
}
