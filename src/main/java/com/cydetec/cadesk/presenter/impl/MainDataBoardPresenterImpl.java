/*
 * Builds and manages a scrollable data board: init wires a click-hooked DefaultAdapter into the
 * view and loads this user's list of hidden board keys from SPManager, and loadApi fetches the
 * card configuration and starts one request per known card key. Each callback turns its response
 * into a card model and inserts it through WeightModelHelper, or inserts an EmptyDataModel error
 * card when the request fails. The shared hideBoard key list decides which funnel, rank and
 * broadcast boards stay out of the list, and which labels the edit panel marks as not shown.
 * edit() switches between browse and edit mode, saving hideBoard when leaving it, while cards with
 * no valid label data are parked in emptyModels by group until addBoardModel brings them back.
 * init has to run before loadApi and the edit handlers, because it creates the adapter, the helper
 * and hideBoard.
 */
package com.cydetec.cadesk.presenter.impl;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.activity.DataBoardIconActivity;
import com.cydetec.cadesk.activity.MainDataBoardActivity;
import com.cydetec.cadesk.core.CoreBus;
import com.cydetec.cadesk.decoration.ItemDecorationProxy;
import com.cydetec.cadesk.dialog.TipDialog;
import com.cydetec.cadesk.entity.DataBoardAchieve;
import com.cydetec.cadesk.entity.DataBoardCast;
import com.cydetec.cadesk.entity.DataBoardDesc;
import com.cydetec.cadesk.entity.DataBoardIconList;
import com.cydetec.cadesk.entity.DataBoardLoginRecord;
import com.cydetec.cadesk.entity.DataBoardQualtify;
import com.cydetec.cadesk.entity.DataBoardRank;
import com.cydetec.cadesk.entity.DataLabel;
import com.cydetec.cadesk.entity.DataMainCardList;
import com.cydetec.cadesk.entity.FunnelInfo;
import com.cydetec.cadesk.entity.Label;
import com.cydetec.cadesk.entity.SlideShowImageList;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.helper.WeightModelHelper;
import com.cydetec.cadesk.model.BaseDataBoardModel;
import com.cydetec.cadesk.model.BroadCastModel;
import com.cydetec.cadesk.model.BusinessFunnelModel;
import com.cydetec.cadesk.model.DataBoardAchieveModel;
import com.cydetec.cadesk.model.DataBoardEditModel;
import com.cydetec.cadesk.model.DataBoardIconListModel;
import com.cydetec.cadesk.model.DataBoardQualtifyModel;
import com.cydetec.cadesk.model.DataBoardRankModel;
import com.cydetec.cadesk.model.EmptyDataModel;
import com.cydetec.cadesk.model.SlideShowModel;
import com.cydetec.cadesk.points.Digs;
import com.cydetec.cadesk.presenter.IMainDataBoardPresenter;
import com.cydetec.cadesk.storage.SPManager;
import com.cydetec.cadesk.storage.SpInfoUtils;
import com.cydetec.cadesk.view.IMainDataBoardView;
import com.cydetec.cadesk.widget.AppendTextView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * 业务对象主数据看板
 */

public class MainDataBoardPresenterImpl extends LifeRecyclePresenterImpl implements IMainDataBoardPresenter {

  /**
   * Storage key prefix only; init appends the login user code so that each user keeps a separate
   * hidden-board list.
   */
  private static final String KEY_SHARED_PREFERENCES = "main_borad"; // 存储key
  /**
   * Becomes prefix + "_" + usercode in init, e.g. user code 42 gives "main_borad_42". The same key
   * is read in init and reset and written in edit.
   */
  private String keySharedPreferences = KEY_SHARED_PREFERENCES;
  /**
   * Held weakly, so getView may return null once the view is gone; every entry point checks for
   * that and returns early.
   */
  private WeakReference<IMainDataBoardView> mView;
  /**
   * Created in init and still null before it runs; every card callback and edit handler reads or
   * changes it.
   */
  private DefaultAdapter mAdapter;
  /**
   * Wraps mAdapter. Card callbacks insert through it, passing card.orderNum into each model, while
   * the edit toggles append some models straight to mAdapter.
   */
  private WeightModelHelper modelHelper;
  /**
   * Cleared only when a login tip with non-empty text arrives, so each loadApi asks for the tips
   * again until one has been shown.
   */
  private boolean isFirstInit = true; // 第一次初始化
  /**
   * Flipped only by edit() and forced back to false by reset; addBoardModel copies it onto models
   * it restores.
   */
  private boolean isEdit; // 是否是编辑状态

  // 编辑栏
  private DataBoardEditModel editModel;
  // 需要被隐藏的看板
  private List<String> hideBoard;
  // 排行榜
  private DataBoardRankModel rankModel;
  // icon 展示列表
  private List<DataBoardIconList.Icon> mIconList;
  // 广播栏
  private BroadCastModel mBroadCastModel;
  // 漏斗图
  private BusinessFunnelModel businessFunnelModel;
  /**
   * Copied from card.actionUrl when the funnel response arrives, even if the funnel data list is
   * empty, and opened when the funnel card is tapped.
   */
  private String funnelActionUrl; // 漏斗图跳转地址
  // 空数据存放
  private Map<String, OrdinaryAdapter.AbstractModel<?>> emptyModels = new HashMap<>();

  /**
   * Only stores the view; the adapter, helper and hideBoard are built later in init.
   */
  public MainDataBoardPresenterImpl(IMainDataBoardView view) {
    mView = new WeakReference<>(view);
  }

  /**
   * Sets up the list and the per-user hidden keys. If the view or activity is already gone it
   * returns early and mAdapter stays null.
   */
  @Override
  public void init(Intent savedInstanceState) {
    super.init(savedInstanceState);
    IMainDataBoardView view = getView();
    final MainDataBoardActivity activity = getActivity();
    if (view == null || activity == null) return;
    mAdapter = new DefaultAdapter();
    // One hook serves every card type: it dispatches on the id of the clicked child view, and the
    // candidate views come from onBindArrays below.
    mAdapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {

      @Override
      public void onClick(View v, OrdinaryAdapter.ViewHolderWrapper holder, int position, OrdinaryAdapter.AbstractModel data) {
        // The wrapper may carry no model; such clicks are ignored.
        if (data == null) return;
        if (v.getId() == R.id.ll_icon_more_container) {
          // Icon 更多
          if (mIconList != null) {
            // Only possible after initIconList has received a non-null icon list.
            DataBoardIconActivity.start(activity, mIconList);
          }
        } else if (v.getId() == R.id.tv_title) {
          // Only board models carry a title and description list; showTips shows nothing when that
          // list is null or empty.
          if (!(data instanceof BaseDataBoardModel)) return;
          BaseDataBoardModel model = (BaseDataBoardModel) data;
          String title = model.getTitle();
          List<DataBoardDesc> list = model.getDescList();
          showTips(title, list);
        } else if (v.getId() == R.id.img_edit) {
          // 编辑状态
          mAdapter.remove(data); // 去掉隐藏部分
          // 存储需要隐藏的看板
          if (data instanceof BusinessFunnelModel) {
            BusinessFunnelModel model = (BusinessFunnelModel) data;
            // isAdd true marks a board that is hidden (its key is in hideBoard) but still shown in
            // edit mode. Tapping it clears the flag, reinserts it through modelHelper and drops
            // the key. Otherwise the board is flagged, appended to the end of the adapter and its
            // key recorded. Either way it was removed first, so the board is never listed twice.
            if (model.isAdd()) {
              model.setAdd(false);
              modelHelper.addModel(model);
              hideBoard.remove(model.getConfigKey());
            } else {
              model.setAdd(true);
              mAdapter.addModel(data);
              hideBoard.add(model.getConfigKey());
            }

          } else if (data instanceof DataBoardRankModel) {
            // Same hide/restore toggle as the funnel branch, applied to the ranking board.
            DataBoardRankModel model = (DataBoardRankModel) data;
            if (model.isAdd()) {
              model.setAdd(false);
              modelHelper.addModel(model);
              hideBoard.remove(model.getConfigKey());
            } else {
              model.setAdd(true);
              mAdapter.addModel(data);
              hideBoard.add(model.getConfigKey());
            }
          } else if (data instanceof BroadCastModel) {
            // Same hide/restore toggle, applied to the broadcast board. Other model types are
            // removed above and not re-added here.
            BroadCastModel model = (BroadCastModel) data;
            if (model.isAdd()) {
              model.setAdd(false);
              modelHelper.addModel(model);
              hideBoard.remove(model.getConfigKey());
            } else {
              model.setAdd(true);
              mAdapter.addModel(data);
              hideBoard.add(model.getConfigKey());
            }
          }
        } else if (v.getId() == R.id.rl_container) {
          // The funnel only navigates outside edit mode, so taps while editing leave the page in
          // place.
          if (data instanceof BusinessFunnelModel && !((BusinessFunnelModel) data).isEdit()) {
            // 跳转漏斗
            Digs.trackSJKB("sjzh_funnel", "商机转化漏斗", "sjzh_funnel", "漏斗", null);
            CoreBus.startCommonWebview(activity, funnelActionUrl, "");
          }
        }
      }

      @Override
      public List<? extends View> onBindArrays(OrdinaryAdapter.ViewHolderWrapper holder) {
        // Each view returned here is watched for clicks and reported to onClick with its holder
        // and model; findViewById may give null for layouts that lack an id.
        return Arrays.asList(
          holder.findViewById(R.id.ll_icon_more_container), // Icon模块: 更多
          holder.findViewById(R.id.rl_container), // 漏斗: 跳转
          holder.findViewById(R.id.tv_title),
          holder.findViewById(R.id.img_edit),
          holder.findViewById(R.id.pager_tab_content)
        );
      }
    });


    view.setLayoutManager(new LinearLayoutManager(activity));
    int padding = UIUtils.getPixel(10);
    // Row separators use a fixed light color and 10 units of spacing, converted to pixels by
    // UIUtils.getPixel.
    view.addItemDecoration(new ItemDecorationProxy(Color.parseColor("#F5F6F8"), 0, padding));
    view.setAdapter(mAdapter);
    // Must come after the adapter exists, since the helper is built around it.
    modelHelper = new WeightModelHelper(mAdapter);
    // Needs the login result to be present; its user code scopes the stored list.
    keySharedPreferences = KEY_SHARED_PREFERENCES + "_" + SpInfoUtils.getLoginResultInfo().usercode;
    hideBoard = SPManager.getInstance().getList(keySharedPreferences, String.class);
    // With nothing stored yet, an empty list is used so later contains/add/remove calls need no
    // null checks.
    if (hideBoard == null) {
      hideBoard = new ArrayList<>();
    }
  }

  /**
   * Editing stays disabled until the configuration response has been handled, so the user cannot
   * toggle boards in a half-built list.
   */
  @Override
  public void loadApi() {
    final IMainDataBoardView iView = getView();
    final MainDataBoardActivity activity = getActivity();
    if (iView == null || activity == null) return;
    iView.setEditEnable(false);
    createApi()
      .getDataBoardConfig() // 获取卡片配置
      .enqueue(new LinkCallbackAdapter<Result<DataMainCardList>>(activity) {
        @Override
        public void onResponse(Result<DataMainCardList> result, Response<?> response, Throwable e) {
          super.onResponse(result, response, e);
          // A failed request or missing payload shows the failure state and leaves the existing
          // cards untouched.
          if (!dataCorrect || result == null || result.data == null) {
            iView.showFailed(); // 显示失败
            return;
          }
          List<DataMainCardList.DataMainCard> cards = result.data.dataMainCards;
          // A configuration with no cards shows the empty state instead of building a list.
          if (cards == null || cards.isEmpty()) {
            iView.showNone();
            return;
          }
          // Clears the adapter, parked empty models and edit panel, and reloads hideBoard from
          // storage, so a refresh neither duplicates cards nor keeps unsaved hide choices.
          reset(); // 重置
          initCards(cards);
          // Enabled once all card requests are started; their responses may still be on the way.
          iView.setEditEnable(true);
        }
      });
  }

  @Override
  public void edit() {
    IMainDataBoardView view = getView();
    if (view == null) return;
    // The button shows the next action, so it is set before the flip: entering edit mode shows
    // "保存", leaving it shows "编辑".
    view.setEditText(isEdit ? "编辑" : "保存");
    isEdit = !isEdit;
    // Leaving edit mode saves hideBoard, removes the edit panel and takes out each funnel, rank or
    // broadcast board whose key is now hidden.
    if (!isEdit) {
      view.setRefreshEnable(true);
      SPManager.getInstance().save(keySharedPreferences, hideBoard);
      mAdapter.remove(editModel);
      if (rankModel != null && hideBoard.contains(rankModel.getConfigKey())) {
        mAdapter.remove(rankModel);
      }
      if (businessFunnelModel != null && hideBoard.contains(businessFunnelModel.getConfigKey())) {
        mAdapter.remove(businessFunnelModel);
      }
      if (mBroadCastModel != null && hideBoard.contains(mBroadCastModel.getConfigKey())) {
        mAdapter.remove(mBroadCastModel);
      }
    } else {
      view.setRefreshEnable(false);
      // Entering edit mode adds the edit panel if it exists and is not listed yet; otherwise it
      // only redraws.
      if (editModel != null && !mAdapter.contains(editModel)) {
        mAdapter.addModel(editModel);
      } else {
        mAdapter.notifyDataSetChanged();
      }
      // Hidden boards are put back while editing so they can be tapped to restore them; they keep
      // isAdd true until then.
      if (rankModel != null && !mAdapter.contains(rankModel)) {
        mAdapter.addModel(rankModel);
      }
      if (businessFunnelModel != null && !mAdapter.contains(businessFunnelModel)) {
        mAdapter.addModel(businessFunnelModel);
      }
      if (mBroadCastModel != null && !mAdapter.contains(mBroadCastModel)) {
        mAdapter.addModel(mBroadCastModel);
      }
    }
    List<OrdinaryAdapter.AbstractModel> models = mAdapter.getModels();
    if (models == null || models.isEmpty()) return;
    // Every board model learns the new mode so it can draw its edit controls; the final notify
    // redraws them all at once.
    for (OrdinaryAdapter.AbstractModel model : models) {
      if (!(model instanceof BaseDataBoardModel)) continue;
      ((BaseDataBoardModel) model).setEdit(isEdit);
    }
    mAdapter.notifyDataSetChanged();
  }

  /**
   * Called after a label is hidden. Only the first listed board in the label's group is handled:
   * it is redrawn if it still has valid label data, otherwise it is moved to emptyModels.
   */
  @Override
  public void hideBoardModel(DataLabel dataLabel) {
    if (dataLabel == null) return;
    List<OrdinaryAdapter.AbstractModel> models = mAdapter.getModels();
    if (models == null || models.isEmpty()) {
      return;
    }
    for (OrdinaryAdapter.AbstractModel model : models) {
      if (!(model instanceof BaseDataBoardModel)) continue;
      BaseDataBoardModel baseDataBoardModel = (BaseDataBoardModel) model;
      // 看板存在相同group
      if (TextUtils.equals(baseDataBoardModel.getGroup(), dataLabel.group)) {
        if (baseDataBoardModel.hasValidDataLabel()) {
          mAdapter.notifyModelChanged(model);
        } else {
          addEmptyModel(model);
        }
        return;
      }
    }
  }

  @Override
  public void addHideBoardModel(DataLabel dataLabel) {
    if (dataLabel == null) return;
    // hideBoard is a List, so adding a key that is already there stores a second copy, and
    // removeHideBoardModel takes away one copy per call.
    hideBoard.add(dataLabel.labelKey);
    if (editModel == null) {
      // Built lazily with weight Integer.MAX_VALUE, the same weight filterEditModel uses.
      editModel = new DataBoardEditModel(Integer.MAX_VALUE, this);
    }
    mAdapter.notifyModelChanged(editModel);
  }

  @Override
  public void removeHideBoardModel(DataLabel dataLabel) {
    // Without an edit panel there is nothing to redraw, so the key is not removed either.
    if (dataLabel == null || editModel == null) return;
    hideBoard.remove(dataLabel.labelKey);
    mAdapter.notifyModelChanged(editModel);
  }

  /**
   * Shows a label again. It first looks for a listed board in the same group and redraws it. Only
   * if none is listed does it search emptyModels and reinsert the parked board.
   */
  @Override
  public void addBoardModel(DataLabel dataLabel) {
    if (dataLabel == null) return;
    BaseDataBoardModel targetModel = null;
    List<OrdinaryAdapter.AbstractModel> models = mAdapter.getModels();
    if (models == null || models.isEmpty()) return;
    boolean isAddEmpty = false;
    for (OrdinaryAdapter.AbstractModel model : models) {
      if (!(model instanceof BaseDataBoardModel)) continue;
      BaseDataBoardModel baseDataBoardModel = (BaseDataBoardModel) model;
      // 看板存在相同group
      if (TextUtils.equals(baseDataBoardModel.getGroup(), dataLabel.group)) {
        isAddEmpty = true;
        // Achievement boards track shown labels themselves, so the key is passed on before the
        // redraw.
        if (model instanceof DataBoardAchieveModel) {
          ((DataBoardAchieveModel) model).addShowStatus(dataLabel.labelKey);
        }
        mAdapter.notifyModelChanged(model);
        break;
      }
    }
    if (isAddEmpty) return;
    for (Map.Entry<String, OrdinaryAdapter.AbstractModel<?>> entry : emptyModels.entrySet()) {
      OrdinaryAdapter.AbstractModel<?> model = entry.getValue();
      if (!(model instanceof BaseDataBoardModel)) continue;
      BaseDataBoardModel baseDataBoardModel = (BaseDataBoardModel) model;
      // 看板存在相同group
      if (TextUtils.equals(baseDataBoardModel.getGroup(), dataLabel.group)) {
        targetModel = baseDataBoardModel;
        if (model instanceof DataBoardAchieveModel) {
          ((DataBoardAchieveModel) model).addShowStatus(dataLabel.labelKey);
        }
        // Parked models were outside the adapter when edit() last set the mode, so they receive
        // the current mode here.
        baseDataBoardModel.setEdit(isEdit);
        break;
      }
    }
    if (targetModel != null) {
      // emptyModels is keyed by group, so removing by getGroup matches the key stored by
      // addEmptyModel.
      emptyModels.remove(targetModel.getGroup());
      modelHelper.addModel(targetModel);
    }
  }

  /**
   * Moves a board with no valid labels out of the list. Only one board per group is parked, so a
   * second board with the same group stays listed.
   */
  @Override
  public void addEmptyModel(OrdinaryAdapter.AbstractModel<?> model) {
    if (!(model instanceof BaseDataBoardModel)) return;
    BaseDataBoardModel baseDataBoardModel = (BaseDataBoardModel) model;
    final String group = baseDataBoardModel.getGroup();
    if (!emptyModels.containsKey(group)) {
      mAdapter.remove(model);
      emptyModels.put(group, model);
    }
  }

  /**
   * 初始化卡片数据
   *
   * @param cards 卡片集
   */
  private void initCards(List<DataMainCardList.DataMainCard> cards) {
    // Keys are matched in lower case and unknown or empty keys are skipped. Each branch starts its
    // own request, so cards arrive in response order, each carrying its card.orderNum.
    if (cards == null || cards.isEmpty()) return;
    for (DataMainCardList.DataMainCard card : cards) {
      if (TextUtils.isEmpty(card.key)) continue;
      switch (card.key.toLowerCase()) {
        case "top_deng_lu_tips":
          // 登录提示
          initTopTips(card);
          break;
        case "sjzh_funnel":
          // 漏斗
          initFunnel(card);
          break;
        case "top_lun_bo_tu":
          // 轮播图
          initSlideShow(card);
          break;
        case "pai_hang_bang":
          // 排行榜
          initRanking(card);
          break;
        case "xin_fang_bo_bao":
          // 广播
          initNewHouseBroadcast(card);
          break;
        case "simple_card_only_data_lh":
          // 日均量化
          initDailyQuantization(card);
          break;
        case "simple_card_with_date":
          // KPI
          initKPI(card);
          break;
        case "simple_card_only_data_jx":
          // GMV
          initGMV(card);
          break;
        case "top_h5_data_board":
          // Icon
          initIconList(card);
          break;
      }
    }
  }

  /**
   * 登录提示,只在第一次初始化时请求
   */
  private void initTopTips(DataMainCardList.DataMainCard card) {
    // Once a tip has been shown, later reloads do not ask for it again.
    if (!isFirstInit) return;
    final IMainDataBoardView iView = getView();
    final MainDataBoardActivity activity = getActivity();
    if (iView == null || activity == null) return;
    createApi()
      .getLoginTips()
      .enqueue(new LinkCallbackAdapter<Result<DataBoardLoginRecord>>(activity) {

        @Override
        public void onResponse(Result<DataBoardLoginRecord> result, Response<?> response, Throwable e) {
          super.onResponse(result, response, e);
          // Failures are silent here: no error card is added for the login tip.
          if (!dataCorrect || result == null || result.data == null) return;
          iView.showSuccess();
          String data = result.data.data;
          if (!TextUtils.isEmpty(data)) {
            iView.setTips(data);
            // Only a non-empty tip counts as shown; an empty one leaves the request active for the
            // next load.
            isFirstInit = false;
          }
        }

        @Override
        protected boolean needAlertMessage() {
          return true;
        }

        @Override
        public boolean onOtherCustomError(Result result) {
          return true;
        }

      });
  }

  /**
   * icon
   */
  private void initIconList(final DataMainCardList.DataMainCard card) {
    final IMainDataBoardView iView = getView();
    final MainDataBoardActivity activity = getActivity();
    if (iView == null || activity == null) return;
    createApi()
      .getIconList()
      .enqueue(new LinkCallbackAdapter<Result<DataBoardIconList>>(activity) {
        @Override
        public void onResponse(Result<DataBoardIconList> result, Response<?> response, Throwable e) {
          super.onResponse(result, response, e);
          if (!dataCorrect || result == null || result.data == null) {
            // A failed request still leaves a placeholder at the card's position, titled with the
            // card's name, with a retry hint.
            modelHelper.addModel(EmptyDataModel.create(card.orderNum, card.cardName, "接口出问题啦，刷新试试或截屏反馈哦"));
            return;
          }

          iView.showSuccess();
          // Kept for the "more" page even when the card itself is not built.
          mIconList = result.data.getIcons();
          // An empty icon list adds no card and no error card.
          if (mIconList == null || mIconList.isEmpty()) return;
          DataBoardIconListModel model = new DataBoardIconListModel(card.orderNum, mIconList);
          modelHelper.addModel(model);
          mAdapter.notifyDataSetChanged();
          iView.showSuccess();
        }
      });
  }

  /**
   * 轮播图
   */
  private void initSlideShow(final DataMainCardList.DataMainCard card) {
    final IMainDataBoardView iView = getView();
    final MainDataBoardActivity activity = getActivity();
    if (iView == null || activity == null) return;
    createApi()
      .getImageCardList()
      .enqueue(new LinkCallbackAdapter<Result<SlideShowImageList>>(activity) {

        @Override
        public void onResponse(Result<SlideShowImageList> result, Response<?> response, Throwable e) {
          super.onResponse(result, response, e);
          // Same error placeholder as the other cards when the images request fails.
          if (!dataCorrect || result == null || result.data == null) {
            modelHelper.addModel(EmptyDataModel.create(card.orderNum, card.cardName, "接口出问题啦，刷新试试或截屏反馈哦"));
            return;
          }
          iView.showSuccess();
          List<SlideShowImageList.Image> images = result.data.getImages();
          // No images means no card at all.
          if (images == null || images.isEmpty()) return;
          SlideShowModel model = new SlideShowModel(card.orderNum, images);
          modelHelper.addModel(model);
          mAdapter.notifyDataSetChanged();
          iView.showSuccess();
        }

        @Override
        protected boolean needAlertMessage() {
          return false;
        }

        @Override
        public boolean onOtherCustomError(Result result) {
          return true;
        }

      });
  }

  /**
   * 广播
   */
  private void initNewHouseBroadcast(final DataMainCardList.DataMainCard card) {
    final IMainDataBoardView iView = getView();
    final MainDataBoardActivity activity = getActivity();
    if (iView == null || activity == null) return;
    createApi()
      .getBroadCastList()
      .enqueue(new LinkCallbackAdapter<Result<DataBoardCast>>(activity) {
        @Override
        public void onResponse(Result<DataBoardCast> result, Response<?> response, Throwable e) {
          super.onResponse(result, response, e);
          if (!dataCorrect || result == null || result.data == null) {
            modelHelper.addModel(EmptyDataModel.create(card.orderNum, card.cardName, "接口出问题啦，刷新试试或截屏反馈哦"));
            return;
          }

          iView.showSuccess();
          DataBoardCast broadCast = result.data;
          // A broadcast with an empty list is not shown and mBroadCastModel keeps its previous
          // value.
          if (broadCast == null || broadCast.getBroadcastList().isEmpty()) return;
          mBroadCastModel = new BroadCastModel(card.orderNum, MainDataBoardPresenterImpl.this, broadCast);
          // A hidden broadcast is still kept in mBroadCastModel and flagged, so edit mode can
          // offer it for restoring.
          if (!hideBoard.contains(mBroadCastModel.getConfigKey())) {
            modelHelper.addModel(mBroadCastModel);
            mAdapter.notifyDataSetChanged();
          } else {
            mBroadCastModel.setAdd(true);
          }
        }

        @Override
        protected boolean needAlertMessage() {
          return false;
        }

        @Override
        public boolean onOtherCustomError(Result result) {
          return true;
        }
      });
  }

  /**
   * 漏斗
   */
  private void initFunnel(final DataMainCardList.DataMainCard card) {
    final IMainDataBoardView iView = getView();
    final MainDataBoardActivity activity = getActivity();
    if (iView == null || activity == null) return;
    createApi()
      .getFunnelInfo()
      .enqueue(new LinkCallbackAdapter<Result<FunnelInfo>>(activity) {

        @Override
        public void onResponse(Result<FunnelInfo> result, Response<?> response, Throwable e) {
          super.onResponse(result, response, e);
          if (!dataCorrect || result == null || result.data == null) {
            modelHelper.addModel(EmptyDataModel.create(card.orderNum, card.cardName, "接口出问题啦，刷新试试或截屏反馈哦"));
            return;
          }

          iView.showSuccess();
          List<FunnelInfo.SpecificFunnelInfo> data = result.data.data;
          // Only the first funnel entry is turned into a card.
          if (data != null && !data.isEmpty()) {
            businessFunnelModel = new BusinessFunnelModel(card.orderNum, data.get(0), MainDataBoardPresenterImpl.this);
            // A hidden funnel is kept and flagged, not listed; edit() adds it back while editing.
            if (!hideBoard.contains(businessFunnelModel.getConfigKey())) {
              modelHelper.addModel(businessFunnelModel);
              mAdapter.notifyDataSetChanged();
            } else {
              businessFunnelModel.setAdd(true);
            }
          }
          funnelActionUrl = card.actionUrl;
        }

        @Override
        protected boolean needAlertMessage() {
          return false;
        }

        @Override
        public boolean onOtherCustomError(Result result) {
          return true;
        }

      });
  }

  /**
   * 排行榜
   */
  private void initRanking(final DataMainCardList.DataMainCard card) {
    final IMainDataBoardView iView = getView();
    final MainDataBoardActivity activity = getActivity();
    if (iView == null || activity == null) return;
    // The call is kept in a variable so it can be handed to addCall from the base presenter after
    // being enqueued.
    HttpCall<Result<DataBoardRank>> rank = createApi().getRank();
    rank.enqueue(new LinkCallbackAdapter<Result<DataBoardRank>>(activity) {
      @Override
      public void onResponse(Result<DataBoardRank> result, Response<?> response, Throwable e) {
        super.onResponse(result, response, e);
        if (!dataCorrect || result == null || result.data == null) {
          modelHelper.addModel(EmptyDataModel.create(card.orderNum, card.cardName, "接口出问题啦，刷新试试或截屏反馈哦"));
          return;
        }

        iView.showSuccess();
        List<DataBoardRank.Data> data = result.data.data;
        if (data == null || data.isEmpty()) return;
        // The configured card name replaces the title sent by the ranking service.
        result.data.title = card.cardName;
        rankModel = new DataBoardRankModel(result.data, card.orderNum, MainDataBoardPresenterImpl.this);
        // Same rule as funnel and broadcast: hidden rankings are flagged and left out of the list.
        if (!hideBoard.contains(rankModel.getConfigKey())) {
          modelHelper.addModel(rankModel);
          mAdapter.notifyDataSetChanged();
        } else {
          rankModel.setAdd(true);
        }
      }

      @Override
      protected boolean needAlertMessage() {
        return false;
      }

      @Override
      public boolean onOtherCustomError(Result result) {
        // Unlike the other card callbacks, this one returns false from onOtherCustomError.
        return false;
      }

    });
    addCall(rank);
  }

  /**
   * 日均量化
   */
  private void initDailyQuantization(final DataMainCardList.DataMainCard card) {
    final MainDataBoardActivity activity = getActivity();
    final IMainDataBoardView iView = getView();
    if (iView == null || activity == null) return;
    HttpCall<Result<DataBoardQualtify>> call = createApi().getDayQualtify();
    call.enqueue(new LinkCallbackAdapter<Result<DataBoardQualtify>>(activity) {

      @Override
      public void onResponse(Result<DataBoardQualtify> result, Response<?> response, Throwable e) {
        super.onResponse(result, response, e);
        if (!dataCorrect || result == null || result.data == null) {
          modelHelper.addModel(EmptyDataModel.create(card.orderNum, card.cardName, "接口出问题啦，刷新试试或截屏反馈哦"));
          return;
        }

        // Column count and title come from the card configuration, not from the response.
        result.data.colum = card.col;
        result.data.title = card.cardName;
        DataBoardQualtifyModel model = new DataBoardQualtifyModel(result.data, card.orderNum, MainDataBoardPresenterImpl.this);
        iView.showSuccess();
        if (result.data.value != null) {
          // Runs before the visibility check: filterEditModel sets isShow to false on labels whose
          // key is in hideBoard, on the same DataLabel objects held in result.data.
          filterEditModel(card.orderNum, result.data.value.group, card.cardName, result.data.value.labelDatas);
        }
        // A board with no valid labels is parked in emptyModels, where addBoardModel can bring it
        // back.
        if (model.hasValidDataLabel()) {
          modelHelper.addModel(model);
          mAdapter.notifyDataSetChanged();
        } else {
          addEmptyModel(model);
        }
      }

      @Override
      protected boolean needAlertMessage() {
        return false;
      }

      @Override
      public boolean onOtherCustomError(Result result) {
        return true;
      }
    });
    addCall(call);
  }

  /**
   * KPI
   */
  private void initKPI(final DataMainCardList.DataMainCard card) {
    final MainDataBoardActivity activity = getActivity();
    final IMainDataBoardView iView = getView();
    if (iView == null || activity == null) return;
    HttpCall<Result<DataBoardAchieve>> call = createApi().getAchieve();
    call.enqueue(new LinkCallbackAdapter<Result<DataBoardAchieve>>(activity) {

      @Override
      public void onResponse(Result<DataBoardAchieve> result, Response<?> response, Throwable e) {
        super.onResponse(result, response, e);
        if (!dataCorrect || result == null || result.data == null) {
          modelHelper.addModel(EmptyDataModel.create(card.orderNum, card.cardName, "接口出问题啦，刷新试试或截屏反馈哦"));
          return;
        }

        // Layout columns and title come from the card configuration, as for the other simple
        // cards.
        result.data.colum = card.col;
        result.data.title = card.cardName;
        DataBoardAchieveModel model = new DataBoardAchieveModel(result.data, card.orderNum, MainDataBoardPresenterImpl.this);
        iView.showSuccess();
        if (result.data.value != null) {
          // The day, week and month lists share one group. Each call flags hidden labels, but only
          // a call whose group the edit panel does not report yet adds a header and labels.
          filterEditModel(card.orderNum, result.data.value.group, card.cardName, result.data.value.day);
          filterEditModel(card.orderNum, result.data.value.group, card.cardName, result.data.value.week);
          filterEditModel(card.orderNum, result.data.value.group, card.cardName, result.data.value.month);
        }

        // The visibility test runs after the hidden labels have been flagged above.
        if (model.hasValidDataLabel()) {
          modelHelper.addModel(model);
          mAdapter.notifyDataSetChanged();
        } else {
          addEmptyModel(model);
        }
      }

      @Override
      protected boolean needAlertMessage() {
        return false;
      }

      @Override
      public boolean onOtherCustomError(Result result) {
        return true;
      }

    });
    addCall(call);
  }

  /**
   * GMV
   */
  private void initGMV(final DataMainCardList.DataMainCard card) {
    final MainDataBoardActivity activity = getActivity();
    final IMainDataBoardView iView = getView();
    if (iView == null || activity == null) return;
    HttpCall<Result<DataBoardQualtify>> call = createApi().getGmv();
    call.enqueue(new LinkCallbackAdapter<Result<DataBoardQualtify>>(activity) {

      @Override
      public void onResponse(Result<DataBoardQualtify> result, Response<?> response, Throwable e) {
        super.onResponse(result, response, e);
        if (!dataCorrect || result == null || result.data == null) {
          modelHelper.addModel(EmptyDataModel.create(card.orderNum, card.cardName, "接口出问题啦，刷新试试或截屏反馈哦"));
          return;
        }

        // Configuration overrides for columns and title, as in initDailyQuantization.
        result.data.colum = card.col;
        result.data.title = card.cardName;
        DataBoardQualtifyModel model = new DataBoardQualtifyModel(result.data, card.orderNum, MainDataBoardPresenterImpl.this);
        iView.showSuccess();
        if (result.data.value != null) {
          // Registers this card's labels with the edit panel before checking whether the card has
          // anything to show.
          filterEditModel(card.orderNum, result.data.value.group, card.cardName, result.data.value.labelDatas);
        }
        // Cards with no valid labels go to emptyModels instead of the list.
        if (model.hasValidDataLabel()) {
          modelHelper.addModel(model);
          mAdapter.notifyDataSetChanged();
        } else {
          addEmptyModel(model);
        }
      }

      @Override
      protected boolean needAlertMessage() {
        return false;
      }

      @Override
      public boolean onOtherCustomError(Result result) {
        return true;
      }
    });
    addCall(call);
  }

  /**
   * 过滤编辑数据
   */
  private synchronized void filterEditModel(int orderNum, String group, String title, List<DataLabel> dataLabels) {
    // Called from several response callbacks, which is why it is synchronized; an empty or null
    // label list changes nothing.
    if (dataLabels == null || dataLabels.isEmpty()) return;
    // Replaces a null or empty list with a fresh empty one, so the contains checks below can run.
    if (hideBoard == null || hideBoard.isEmpty()) {
      hideBoard = new ArrayList<>();
    }
    if (editModel == null) {
      editModel = new DataBoardEditModel(Integer.MAX_VALUE, this);
    }
    // One header per group, taking the card's group and title.
    Label l = new Label();
    l.group = group;
    l.title = title;
    List<DataLabel> value = new ArrayList<>();
    for (DataLabel dataLabel : dataLabels) {
      // Labels stay in the list even when hidden; they are only marked as not shown.
      if (hideBoard.contains(dataLabel.labelKey)) {
        dataLabel.isShow = false;
      }
      value.add(dataLabel);
    }

    // A group is added at most once, so labels for a group that is already present only get their
    // isShow flags updated.
    if (!editModel.containsGroup(group)) {
      editModel.addLabel(l, orderNum);
      editModel.addDataLabels(value);
    }
  }

  /**
   * Reloads hideBoard from storage, which drops unsaved edits, then re-syncs the add flag of any
   * kept funnel or rank model with that list and turns off its edit mode.
   */
  private void reset() {
    IMainDataBoardView view = getView();
    if (view == null) return;
    view.setEditText("编辑");
    hideBoard = SPManager.getInstance().getList(keySharedPreferences, String.class);
    if (hideBoard == null) {
      hideBoard = new ArrayList<>();
    }
    if (businessFunnelModel != null) {
      if (hideBoard.contains(businessFunnelModel.getConfigKey())) {
        businessFunnelModel.setAdd(true);
      } else {
        businessFunnelModel.setAdd(false);
      }
      businessFunnelModel.setEdit(false);
    }
    if (rankModel != null) {
      if (hideBoard.contains(rankModel.getConfigKey())) {
        rankModel.setAdd(true);
      } else {
        rankModel.setAdd(false);
      }
      rankModel.setEdit(false);
    }
    // Clears parked models, every listed card and the edit panel, so the card callbacks that
    // follow rebuild them from scratch.
    emptyModels.clear();
    mAdapter.removeAll();
    editModel = null;
    isEdit = false;
  }

  /**
   * 展示提示框
   */
  private void showTips(final String title, final List<DataBoardDesc> descList) {
    final MainDataBoardActivity act = getActivity();
    if (act == null) return;
    if (descList == null || descList.isEmpty()) return;
    TipDialog mTipDialog = new TipDialog.Builder()
      .layoutRes(R.layout.dialog_data_board_tip_container)
      .build();
    mTipDialog.setBindChanged(
      new TipDialog.IBindChanged() {
        @Override
        public void onChanged(View v) {
          // If the inflated layout has no container, the dialog shows without its title or text
          // filled in.
          if (v.findViewById(R.id.ll_container) == null) return;
          LinearLayout container = (LinearLayout) v.findViewById(R.id.ll_container);
          TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
          tvTitle.setText(title);

          for (DataBoardDesc desc : descList) {
            if (desc == null) continue;
            AppendTextView tvDescTitle = new AppendTextView(act);
            // Titles are size 18 and bodies size 16, with top margins of 15 and 10 converted by
            // UIUtils.getPixel.
            tvDescTitle.setSize(18);
            int color = Color.parseColor("#3D414D");
            tvDescTitle.setColor(color, color);
            tvDescTitle.setText("", desc.descTitle);

            LinearLayout.LayoutParams descTitleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            descTitleParams.topMargin = UIUtils.getPixel(15);
            container.addView(tvDescTitle, descTitleParams);

            AppendTextView tvDesc = new AppendTextView(act);
            tvDesc.setSize(16);
            // Same RGB as the title with an AA alpha byte in ARGB order, so the body text is a
            // translucent version of the title color.
            color = Color.parseColor("#AA3D414D");
            tvDesc.setColor(color, color);
            tvDesc.setText("", desc.desc);

            LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            descParams.topMargin = UIUtils.getPixel(10);
            container.addView(tvDesc, descParams);
          }
        }
      });
    // Shown with the activity's support fragment manager, checked for null above.
    mTipDialog.show(act.getSupportFragmentManager());
  }

  /**
   * Adds nothing to the base class teardown.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  /**
   * Returns null when the view was never set or has been garbage collected; callers must check.
   */
  private IMainDataBoardView getView() {
    if (mView == null) {
      return null;
    } else {
      return mView.get();
    }
  }

  /**
   * Depends on getView, so it is null whenever the view is gone.
   */
  private MainDataBoardActivity getActivity() {
    IMainDataBoardView view = getView();
    if (view == null) {
      return null;
    }
    return view.getActivity();
  }

}
