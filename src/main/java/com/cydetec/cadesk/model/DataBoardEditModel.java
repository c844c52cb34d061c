/*
 * Builds a card of hidden dashboard labels. Callers register tab Labels with weights through
 * addLabel and supply DataLabels through addDataLabel(s). bindData makes one EditModel page per
 * registered tab, holding the DataLabels whose group equals that tab's group. Each page shows a
 * three-column grid of only the labels with isShow false. Clicking a cell's edit icon flips isShow
 * on all pages and updates the presenter's hidden and shown sets, while a body click outside edit
 * mode opens the label URL. The selected tab index survives rebinds through currentItem.
 */
package com.cydetec.cadesk.model;

import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.core.CoreBus;
import com.cydetec.cadesk.decoration.ItemDecorationProxy;
import com.cydetec.cadesk.drawable.LineStripDrawable;
import com.cydetec.cadesk.entity.DataLabel;
import com.cydetec.cadesk.entity.Label;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.framework.viewpager.adapter.OrdinaryPagerAdapter;
import com.cydetec.cadesk.framework.widget.ScrollViewPager;
import com.cydetec.cadesk.helper.WeightModelHelper;
import com.cydetec.cadesk.presenter.IMainDataBoardPresenter;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class DataBoardEditModel extends BaseDataBoardModel {

  /**
   * Parallel to weights: both lists always have the same length and order, sorted ascending by
   * weight.
   */
  private List<Label> labels = new ArrayList<>();

  private List<Integer> weights = new ArrayList<>();

  /**
   * Every supplied DataLabel, unfiltered; each tab picks its own subset by group at bind time.
   */
  private List<DataLabel> dataLabels;

  /**
   * Last selected page, written by the page-change listener and restored on the next bind.
   */
  private int currentItem = 0;

  private OrdinaryPagerAdapter adapter;

  public DataBoardEditModel(int groupId, IMainDataBoardPresenter presenter) {
    super(groupId, presenter);

    // Makes sure the list exists before addDataLabel and addDataLabels append to it.
    if (dataLabels == null) {
      dataLabels = new ArrayList<>();
    }
  }

  /**
   * Inserts before the first entry whose weight is strictly greater, so equal weights keep their
   * arrival order. For example, weights [1,3,3,5] plus a new 3 put it at index 3, giving
   * [1,3,3,3,5]. A null label is ignored.
   */
  public void addLabel(Label label, int weight) {
    if (label == null) return;

    int size = weights.size();
    int index = size;

    // 按权重升序插入
    for (int i = 0; i < size; i++) {
      if (weights.get(i) > weight) {
        index = i;
        break;
      }
    }

    labels.add(index, label);
    weights.add(index, weight);
  }

  /**
   * Null is ignored; duplicates are kept.
   */
  public void addDataLabel(DataLabel dataLabel) {
    if (dataLabel == null) {
      return;
    }

    dataLabels.add(dataLabel);
  }

  public void addDataLabels(Collection<? extends DataLabel> dataLabels) {
    if (dataLabels == null || dataLabels.isEmpty()) {
      return;
    }

    // Null or empty collections are skipped; the elements themselves are not checked for null.
    this.dataLabels.addAll(dataLabels);
  }

  /**
   * Linear scan of the registered tabs; TextUtils.equals lets a null group match a tab whose group
   * is null.
   */
  public boolean containsGroup(String group) {
    for (Label label : labels) {
      if (TextUtils.equals(group, label.group)) return true;
    }

    return false;
  }

  @Override public int getLayoutRes() {
    return R.layout.model_data_board_edit_layout;
  }

  @Override public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> model) {
    if (!(model instanceof DataBoardEditModel)) {
      return false;
    }

    // Only the dataLabels lists are compared; the registered tabs and their weights take no part
    // in the match.
    return Utils.isEquals(((DataBoardEditModel) model).dataLabels, dataLabels);
  }

  @Override public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
    super.bindData(holder);

    if (labels == null || labels.isEmpty()) {
      return;
    }

    ((TextView) holder.findViewById(R.id.tv_title)).setText("隐藏指标");

    ScrollViewPager tabContent = (ScrollViewPager) holder.findViewById(R.id.pager_tab_content);
    TabLayout tabLayout = (TabLayout) holder.findViewById(R.id.tab_widget);
    View tabStrip = tabLayout.getChildAt(0);
    tabStrip.setBackgroundDrawable(
        new LineStripDrawable(tabStrip, UIUtils.getPixel(12), UIUtils.getPixel(3)));

    tabContent.setEnableScroll(true);

    adapter = new OrdinaryPagerAdapter();

    List<OrdinaryPagerAdapter.Model> models = new ArrayList<>();

    int maxNum = 0;
    // Every registered tab gets a page, even if it has no hidden labels; maxNum counts hidden
    // labels only.
    for (Label label : labels) {
      List<DataLabel> data = getDataByType(label.group);

      if (data != null) {
        int cnt = validDataLable(data);
        maxNum = Math.max(maxNum, cnt);
      }

      models.add(new EditModel(this, label.title, data));
    }

    tabContent.setOffscreenPageLimit(models.size());

    adapter.addModels(models);

    tabContent.setAdapter(adapter);

    // Clamps the restored index when there are fewer pages than before; for example, index 2 with
    // 2 pages becomes 1. It is set before setupWithViewPager so the tab layout selects the
    // restored page.
    currentItem = Math.min(currentItem, models.size() - 1);
    tabContent.setCurrentItem(currentItem);
    tabLayout.setupWithViewPager(tabContent);

    // Only onPageSelected does anything, recording the index for the next rebind.
    tabContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset,
          int positionOffsetPixels) {

      }

      @Override public void onPageSelected(int position) {
        currentItem = position;
      }

      @Override public void onPageScrollStateChanged(int state) {

      }
    });

    ViewGroup.LayoutParams params = tabContent.getLayoutParams();
    int line = (int) Math.ceil(maxNum * 1f / 3);
    // The same three-column height formula as the achieve card, driven by hidden counts. For
    // example, 4 hidden labels give 2 rows and 2 × getPixel(80) + 3 × getPixel(10).
    params.height = line * UIUtils.getPixel(80) + (line + 1) * UIUtils.getPixel(10);
    tabContent.setLayoutParams(params);
  }

  /**
   * Returns a new list holding the same DataLabel objects whose group equals type, in supply
   * order, so toggles on a page write through to dataLabels.
   */
  private List<DataLabel> getDataByType(String type) {
    if (dataLabels == null) {
      return null;
    }

    List<DataLabel> data = new ArrayList<>();

    for (DataLabel label : dataLabels) {
      if (TextUtils.equals(label.group, type)) {
        data.add(label);
      }
    }

    return data;
  }

  /**
   * Counts labels with isShow false, the reverse of the achieve card, because this card lists
   * hidden labels.
   */
  private int validDataLable(List<DataLabel> dataLabels) {
    if (dataLabels == null || dataLabels.isEmpty()) {
      return 0;
    }

    int cnt = 0;

    for (DataLabel label : dataLabels) {
      if (!label.isShow) {
        cnt++;
      }
    }

    return cnt;
  }

  /**
   * Relies on adapter having been set by bindData, which also creates the pages whose clicks call
   * this method.
   */
  private void switchShowStatus(String key) {
    List<OrdinaryPagerAdapter.Model> models = adapter.getModels();

    if (models == null) return;

    for (OrdinaryPagerAdapter.Model model : models) {
      if (!(model instanceof EditModel)) continue;
      ((EditModel) model).switchShowStatus(key);
    }
  }

  /**
   * One tab page listing the hidden labels of a single group.
   */
  public static class EditModel extends OrdinaryPagerAdapter.ModelWrapper {

    private DataBoardEditModel parent;

    private ItemDecorationProxy decor;

    private List<DataLabel> datas;

    private String title;

    EditModel(DataBoardEditModel parent, String title, List<DataLabel> datas) {
      this.parent = parent;
      this.title = title;
      this.datas = datas;

      int space = UIUtils.getPixel(10);
      // Reused across binds so removeItemDecoration can drop it before it is added again.
      decor = new ItemDecorationProxy(Color.parseColor("#FFFFFF"), space, space);
    }

    @Override public int getLayoutRes() {
      return R.layout.model_recycler_view_layout;
    }

    @Override protected void bind(OrdinaryPagerAdapter.ViewHolderWrapper holder) {
      super.bind(holder);

      if (datas == null || datas.isEmpty()) {
        return;
      }

      final RecyclerView recyclerView = (RecyclerView) holder.findViewById(R.id.recycler_view);
      recyclerView.removeItemDecoration(decor);
      recyclerView.setLayoutManager(
          new GridLayoutManager(recyclerView.getContext(), 3, GridLayoutManager.VERTICAL, false));
      recyclerView.addItemDecoration(decor);
      DefaultAdapter adapter = new DefaultAdapter();

      WeightModelHelper weightModelHelper = new WeightModelHelper(adapter);

      adapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(
          OrdinaryAdapter.ViewHolderWrapper.class) {
        @Override public void onClick(View v, OrdinaryAdapter.ViewHolderWrapper holder, int index,
            OrdinaryAdapter.AbstractModel model) {
          if (model == null) {
            return;
          }

          if (!(model instanceof DataBoardModel)) {
            return;
          }

          DataLabel label = ((DataBoardModel) model).getData();

          // A body click opens the URL only outside edit mode and with a non-null label; it sends
          // no tracking event.
          if (v.getId() == R.id.rl_board_item && !parent.isEdit()) {
            if (label == null) {
              return;
            }

            CoreBus.startCommonWebview(recyclerView.getContext(), label.url, "");
          } else if (v.getId() == R.id.img_edit) {
            // The toggle comes first; a false isShow afterwards means the label was just hidden,
            // so the presenter moves it into the hidden set, otherwise back to the shown set.
            parent.switchShowStatus(label.labelKey);
            if (label.isShow == false) {
              parent.presenter.hideBoardModel(label);
              parent.presenter.addHideBoardModel(label);
            } else {
              parent.presenter.removeHideBoardModel(label);
              parent.presenter.addBoardModel(label);
            }
          }
        }

        @Override public List<? extends View> onBindArrays(OrdinaryAdapter.ViewHolderWrapper holder) {
          return Arrays.asList(holder.findViewById(R.id.img_edit),
              holder.findViewById(R.id.rl_board_item));
        }
      });

      // 只展示隐藏的指标
      for (DataLabel label : datas) {
        if (!label.isShow) {
          // Unlike the achieve card, this passes an extra true argument to the DataBoardModel
          // constructor.
          weightModelHelper.addModel(new DataBoardModel(label, parent.isEdit(), true, label.indexCardOrder));
        }
      }

      recyclerView.setAdapter(adapter);
    }

    @Override protected CharSequence getPageTitle() {
      return title;
    }

    void switchShowStatus(String key) {
      for (DataLabel label : datas) {
        if (!TextUtils.equals(key, label.labelKey)) continue;
        // This flips isShow rather than setting it, so each click on the same label alternates its
        // state.
        label.isShow = !label.isShow;
      }
    }
  }
}
