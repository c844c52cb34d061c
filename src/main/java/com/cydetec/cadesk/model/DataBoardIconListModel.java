/*
 * Binds a row of dashboard shortcut icons. It fills a RecyclerView, laid out by
 * SplitLayoutManager, with one DataBoardIconModel per icon in list order. A click on an icon's
 * container logs a tracking event and opens the icon's action URL in a web view. It also sets the
 * drawable of the more icon.
 */
package com.cydetec.cadesk.model;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.core.CoreBus;
import com.cydetec.cadesk.entity.DataBoardIconList;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.layoutmanager.SplitLayoutManager;
import com.cydetec.cadesk.points.Digs;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;

import java.util.Arrays;
import java.util.List;

public class DataBoardIconListModel extends WeightModel {

  /**
   * May be null or empty, in which case bindData configures nothing beyond the base bind.
   */
  private List<DataBoardIconList.Icon> mIconList;

  public DataBoardIconListModel(int weight, List<DataBoardIconList.Icon> iconList) {
    super(weight);
    mIconList = iconList;
  }

  @Override public int getLayoutRes() {
    return R.layout.model_databoard_icon_list;
  }

  @Override public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
    super.bindData(holder);

    if (mIconList == null || mIconList.isEmpty()) {
      return;
    }

    final RecyclerView recyclerView = (RecyclerView) holder.findViewById(R.id.recycler_view);
    recyclerView.setLayoutManager(new SplitLayoutManager(0, 4));
    // A fresh adapter on each bind, so the cells always match the current list.
    DefaultAdapter adapter = new DefaultAdapter();

    for (int i = 0; i < mIconList.size(); i++) {
      adapter.addModel(new DataBoardIconModel(mIconList.get(i)));
    }

    adapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(
        OrdinaryAdapter.ViewHolderWrapper.class) {
      @Override
      public void onClick(View v, OrdinaryAdapter.ViewHolderWrapper holder, int index,
          OrdinaryAdapter.AbstractModel model) {
        // Only the icon container is registered in onBindArrays, so this id check is the only path
        // through the handler.
        if (v.getId() == R.id.rl_icon_container) {
          DataBoardIconModel iconModel = (DataBoardIconModel) model;
          DataBoardIconList.Icon icon = iconModel.getIcon();
          // A model that is not an icon model, or a null icon, is ignored: nothing is tracked or
          // opened.
          if (!(model instanceof DataBoardIconModel) || icon == null) {
            return;
          }
          Digs.trackSJKB("top_h5_data_board", "H5看板排版信息",icon.getNavType() ,icon.getIconName() ,null);
          CoreBus.startCommonWebview(recyclerView.getContext(), iconModel.getIcon().getActionUrl(),
              "");
        }
      }

      @Override
      public List<? extends View> onBindArrays(OrdinaryAdapter.ViewHolderWrapper holder) {
        return Arrays.asList(holder.findViewById(R.id.rl_icon_container));
      }
    });

    ImageView iconMore = (ImageView) holder.findViewById(R.id.iv_icon_more);

    // Set as the view's background rather than its image source.
    iconMore.setBackground(UIUtils.getDrawable(R.drawable.icon_databoard_more));

    recyclerView.setAdapter(adapter);
  }
}
