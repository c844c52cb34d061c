/*
 * Renders one performance card from a DataBoardAchieve entity as a tab strip over a pager. There
 * is one page for each non-null day, week and month label list, added in that order. Each page is
 * a KpiModel that builds a three-column grid of DataBoardModel cells for the labels whose isShow
 * is true. Clicking a cell outside edit mode logs a tracking event and opens the label URL in a
 * web view. Clicking its edit icon flips isShow through the parent on every page and tells the
 * presenter to move the label between the shown and hidden sets. addShowStatus does nothing until
 * bindData has created the pager adapter.
 */
package com.cydetec.cadesk.model;

import android.graphics.Color;
import android.support.design.widget.TabLayout;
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
import com.cydetec.cadesk.entity.DataBoardAchieve;
import com.cydetec.cadesk.entity.DataLabel;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.framework.viewpager.adapter.OrdinaryPagerAdapter;
import com.cydetec.cadesk.framework.widget.ScrollViewPager;
import com.cydetec.cadesk.helper.WeightModelHelper;
import com.cydetec.cadesk.points.Digs;
import com.cydetec.cadesk.presenter.IMainDataBoardPresenter;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataBoardAchieveModel extends BaseDataBoardModel {

  /**
   * Source entity, possibly null. The show-status methods change its label lists in place, because
   * the pages hold the same list objects.
   */
  private DataBoardAchieve achieve;

  /**
   * Stays null until the first bindData and is replaced on every bind, so only the latest pager's
   * pages receive show-status changes.
   */
  private OrdinaryPagerAdapter adapter;

  public DataBoardAchieveModel(DataBoardAchieve achieve, int groupId,
      IMainDataBoardPresenter presenter) {
    super(groupId, presenter);
    this.achieve = achieve;

    // A null entity or null value leaves the title, descriptions and group unset in the base
    // model.
    if (achieve != null) {
      setTitle(achieve.title);
      setDescList(achieve.descList);

      if (achieve.value != null) {
        setGroup(achieve.value.group);
      }
    }
  }

  @Override public int getLayoutRes() {
    return R.layout.model_data_board_achieve_layout;
  }

  @Override public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> model) {
    if (!(model instanceof DataBoardAchieveModel)) {
      return false;
    }

    // Two cards match only when their achieve entities are equal by Utils.isEquals; a model of any
    // other type never matches.
    return Utils.isEquals(((DataBoardAchieveModel) model).achieve, achieve);
  }

  @Override public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
    super.bindData(holder);

    if (achieve == null || achieve.value == null) {
      return;
    }

    ((TextView) holder.findViewById(R.id.tv_title)).setText(achieve.title);
    ((TextView) holder.findViewById(R.id.tv_date)).setText(achieve.date + " 更新");

    ScrollViewPager tabContent = (ScrollViewPager) holder.findViewById(R.id.pager_tab_content);
    TabLayout tabLayout = (TabLayout) holder.findViewById(R.id.tab_widget);
    // Child 0 of the TabLayout is its strip view; its background is swapped for a
    // LineStripDrawable built with getPixel(12) and getPixel(3).
    View tabStrip = tabLayout.getChildAt(0);
    tabStrip.setBackgroundDrawable(
        new LineStripDrawable(tabStrip, UIUtils.getPixel(12), UIUtils.getPixel(3)));

    tabContent.setEnableScroll(true);

    // The adapter is rebuilt on each bind so the pages reflect the current isShow values.
    adapter = new OrdinaryPagerAdapter();

    List<OrdinaryPagerAdapter.Model> models = new ArrayList<>();

    // Largest count of shown labels across the tabs; it sets the pager height further down.
    int maxNum = 0;

    // A null list gets no tab, so the pager holds from zero to three pages.
    if (achieve.value.day != null) {
      maxNum = Math.max(maxNum, validSize(achieve.value.day));
      models.add(new KpiModel(this, "日", achieve.value.day));
    }

    if (achieve.value.week != null) {
      maxNum = Math.max(maxNum, validSize(achieve.value.week));
      models.add(new KpiModel(this, "周", achieve.value.week));
    }

    if (achieve.value.month != null) {
      maxNum = Math.max(maxNum, validSize(achieve.value.month));
      models.add(new KpiModel(this, "月", achieve.value.month));
    }

    // With the offscreen limit equal to the page count, no page is torn down while the user
    // swipes, so each grid stays bound.
    tabContent.setOffscreenPageLimit(models.size());

    adapter.addModels(models);

    tabContent.setAdapter(adapter);
    tabLayout.setupWithViewPager(tabContent);

    // 按三列网格计算页面高度
    ViewGroup.LayoutParams params = tabContent.getLayoutParams();
    // Rows are the shown count divided by three, rounded up, with a gap above, between and below
    // them. For example, maxNum 7 gives 3 rows and a height of 3 × getPixel(80) + 4 ×
    // getPixel(10). maxNum 0 leaves room for one gap only.
    int line = (int) Math.ceil(maxNum * 1f / 3);
    params.height = line * UIUtils.getPixel(80) + (line + 1) * UIUtils.getPixel(10);
    tabContent.setLayoutParams(params);
  }

  /**
   * Flips isShow for the matching key in every page's list. It reads adapter without a null check,
   * so it runs only from click handlers that exist after bindData.
   */
  private void switchShowStatus(String key) {
    List<DataLabel> dataLabels = achieve.value.day;

    List<OrdinaryPagerAdapter.Model> models = adapter.getModels();

    if (models == null) return;

    //遍历各个tab，切换对应DataLabel的isShow的值
    for (OrdinaryPagerAdapter.Model model : models) {
      if (!(model instanceof KpiModel)) continue;
      ((KpiModel) model).switchShowStatus(key);
    }
  }

  /**
   * Unlike switchShowStatus, this forces matching labels to shown, so repeated calls are harmless.
   * It changes only the data; the grids pick it up on the next bind.
   */
  public void addShowStatus(String key) {
    if (adapter == null) return;
    List<OrdinaryPagerAdapter.Model> models = adapter.getModels();

    if (models == null) return;

    //遍历各个tab，把对应DataLabel设为显示
    for (OrdinaryPagerAdapter.Model model : models) {
      if (!(model instanceof KpiModel)) continue;
      ((KpiModel) model).addShowStatus(key);
    }
  }

  /**
   * Returns true as soon as any label in the day, week or month list, checked in that order, has
   * isShow set. A null entity or value, or lists that are all empty or all hidden, give false.
   */
  @Override public boolean hasValidDataLabel() {
    if (achieve == null) {
      return false;
    }

    if (achieve.value == null) {
      return false;
    }

    if (achieve.value.day != null) {
      for (DataLabel label : achieve.value.day) {
        if (label.isShow) {
          return true;
        }
      }
    }

    if (achieve.value.week != null) {
      for (DataLabel label : achieve.value.week) {
        if (label.isShow) {
          return true;
        }
      }
    }

    if (achieve.value.month != null) {
      for (DataLabel label : achieve.value.month) {
        if (label.isShow) {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * Counts the labels with isShow true; a null or empty list counts as 0.
   */
  private int validSize(List<DataLabel> dataLabels) {
    if (dataLabels == null || dataLabels.isEmpty()) {
      return 0;
    }

    int cnt = 0;

    for (DataLabel label : dataLabels) {
      if (label.isShow) {
        cnt++;
      }
    }

    return cnt;
  }

  /**
   * One pager page. It keeps the parent for its edit state, for show-status toggling and for
   * presenter access. Its labels field is the entity's own list, so every toggle writes through to
   * the achieve data.
   */
  public static class KpiModel extends OrdinaryPagerAdapter.ModelWrapper {

    private DataBoardAchieveModel parentModel;

    private String title;

    private List<DataLabel> labels;

    private ItemDecorationProxy decor;

    private DefaultAdapter adapter;

    KpiModel(DataBoardAchieveModel parentModel, String title, List<DataLabel> labels) {
      this.parentModel = parentModel;
      this.title = title;
      this.labels = labels;

      int space = UIUtils.getPixel(10);
      // Made once per page and reused, so bind can remove it before adding it again. This keeps
      // decorations from stacking when the same RecyclerView is bound more than once.
      decor = new ItemDecorationProxy(Color.parseColor("#FFFFFF"), space, space);
    }

    @Override protected int getLayoutRes() {
      return R.layout.model_recycler_view_layout;
    }

    @Override protected void bind(OrdinaryPagerAdapter.ViewHolderWrapper holder) {
      super.bind(holder);

      // With no labels the RecyclerView is left unconfigured and gets no adapter.
      if (labels == null || labels.isEmpty()) {
        return;
      }

      final RecyclerView recyclerView = (RecyclerView) holder.findViewById(R.id.recycler_view);
      recyclerView.removeItemDecoration(decor);
      recyclerView.setLayoutManager(
          new GridLayoutManager(recyclerView.getContext(), 3, GridLayoutManager.VERTICAL, false));
      recyclerView.addItemDecoration(decor);
      adapter = new DefaultAdapter();

      // Cells go through WeightModelHelper instead of straight into the adapter, and each one is
      // given label.indexCardOrder.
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

          if (label == null) {
            return;
          }

          // A body click counts only outside edit mode. The tab title maps to the tracking time: 日
          // to day, 周 to week, and anything else to month.
          if (v.getId() == R.id.rl_board_item && !parentModel.isEdit()) {
            String time = "day";
            if ("日".equals(title)) {
              time = "day";
            } else if ("周".equals(title)) {
              time = "week";
            } else {
              time = "month";
            }
            Digs.trackSJKB("simple_card_with_date", "绩效关注",
                String.valueOf(label.navType), label.labelName, time);

            CoreBus.startCommonWebview(recyclerView.getContext(), label.url, "");
          } else if (v.getId() == R.id.img_edit) {
            // The toggle runs first and isShow is read afterwards. false means the label was just
            // hidden, so the presenter hides and records it; true means it was restored. Reading
            // isShow before the toggle would reverse both branches.
            parentModel.switchShowStatus(label.labelKey);
            if (label.isShow == false) {
              parentModel.presenter.hideBoardModel(label);
              parentModel.presenter.addHideBoardModel(label);
            } else {
              parentModel.presenter.removeHideBoardModel(label);
              parentModel.presenter.addBoardModel(label);
            }
          }
        }

        @Override public List<? extends View> onBindArrays(OrdinaryAdapter.ViewHolderWrapper holder) {
          // Both views are registered for clicks, and onClick tells them apart by view id.
          return Arrays.asList(holder.findViewById(R.id.img_edit),
              holder.findViewById(R.id.rl_board_item));
        }
      });

      for (DataLabel label : labels) {
        // Only shown labels become cells; hidden ones are left out of this card's grid.
        if (label.isShow == false) {
          continue;
        }
        weightModelHelper.addModel(new DataBoardModel(label, parentModel.isEdit(), label.indexCardOrder));
      }

      recyclerView.setAdapter(adapter);
    }

    @Override protected CharSequence getPageTitle() {
      return title;
    }

    /**
     * TextUtils.equals treats two null keys as equal, so a null key flips every label that has a
     * null labelKey.
     */
    private void switchShowStatus(String key) {
      for (DataLabel label : labels) {
        if (!TextUtils.equals(key, label.labelKey)) continue;
        //直接遍历取改变值
        label.isShow = !label.isShow;
      }
    }

    void addShowStatus(String key) {
      for (DataLabel label : labels) {
        if (!TextUtils.equals(key, label.labelKey)) continue;
        label.isShow = true;
      }
    }
  }
}
