/*
 * Pages through franchisees that are not yet related, filtered by a keyword, and links the chosen
 * one to the record whose id the base class holds in relateId. loadApi requests one page and fills
 * the shared adapter, keeping the loading footer last and replacing it with a "create" row once no
 * pages remain. relate may first ask for confirmation, then relateStore posts the link and closes
 * the view with a result. create opens a creation screen or a city config screen, both with
 * request code 0, and onActivityResult reloads from the first page when that request returns
 * RESULT_OK.
 */
package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;
import android.content.Intent;

import com.cydetec.cadesk.activity.CityConfigActivity;
import com.cydetec.cadesk.activity.FranchiseeCreateActivity;
import com.cydetec.cadesk.activity.RelateActivity;
import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.entity.CityConfig;
import com.cydetec.cadesk.entity.RelateFranchiseeList;
import com.cydetec.cadesk.manager.CityConfigManager;
import com.cydetec.cadesk.model.RelateCreateModel;
import com.cydetec.cadesk.model.RelateFranchiseeModel;
import com.cydetec.cadesk.presenter.IRelateFrachiseePresenter;
import com.cydetec.cadesk.view.IRelateView;
import com.cydetec.common.dialog.AlertDialog;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class RelateFranchiseePresenterImpl extends BaseRelatePresenterImpl implements IRelateFrachiseePresenter {

    /**
     * Last keyword passed to loadApi, null until the first load; create forwards it to
     * FranchiseeCreateActivity.
     */
    private String keyWords;

    public RelateFranchiseePresenterImpl(IRelateView view) {
        super(view);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        IRelateView view = getView();
        RelateActivity activity = getActivity();
        if (activity == null || view == null) return;

        // The hint is left empty here, while the store presenter sets a descriptive one.
        view.setSearchHint("");
    }

    /**
     * The loadMore flag picks the footer spinner or the full progress view, and later decides
     * whether rows are appended or replace the list; refresh resets paging before the request is
     * built.
     */
    @Override
    public void loadApi(String key, boolean refresh, final boolean loadMore) {
        super.loadApi(key, refresh, loadMore);
        keyWords = key;
        final IRelateView iView = getView();
        RelateActivity activity = getActivity();
        if (activity == null || iView == null) return;

        // 没有数据时，加载页面
        if (loadMore) {
            iView.onLoadMoreStart();
        } else {
            iView.showProgress();
        }

        // reset
        if (refresh) {
            // Must run before getOffset is read below, or a refresh would request the page after
            // the last one loaded.
            reset();
        }

        Api api = createApi();
        Map<String, String> map = new HashMap<>();
        // The page number comes from the base class offset, which advances only after a successful
        // response.
        map.put("pageNo", String.valueOf(getOffset()));
        map.put("pageSize", String.valueOf(LIMIT));
        map.put("keyword", key);

        HttpCall<Result<RelateFranchiseeList>> call = api.getUnRelateFranchisee(map);
        call.enqueue(new LinkCallbackAdapter<Result<RelateFranchiseeList>>(activity) {

            @Override
            public void onResponse(Result<RelateFranchiseeList> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);

                // Success needs dataCorrect, read after super.onResponse, plus a non-null result
                // and payload; anything else goes to the failure branch at the bottom.
                if (dataCorrect && result != null && result.data != null) {
                    // 增加查询参数
                    increaseOffset();

                    // Uses the server's current page, not the local offset: with currentPage 2 and
                    // a LIMIT of 20, a totalCount of 45 gives 40 < 45, so more remain, while a
                    // totalCount of 40 gives none.
                    final boolean hasMore =
                            result.data.getCurrentPage() * LIMIT < result.data.getTotalCount();

                    List<RelateFranchiseeList.RelateFranchisee> models = result.data.getFranchisees();
                    // An empty page still advanced the offset above; the footer is swapped for the
                    // create row, and onLoadMoreFailed is reported only if the server still counts
                    // more rows.
                    if (models == null || models.isEmpty()) {
                        if (hasMore) {
                            iView.onLoadMoreFailed();
                        } else {
                            iView.onLoadMoreFinish();
                        }
                        iView.showSuccess();
                        adapter.remove(loadMoreItemModel);
                        adapter.addModel(new RelateCreateModel("创建加盟商"));
                        return;
                    }

                    int size = models.size();
                    List<OrdinaryAdapter.AbstractModel> list = new ArrayList<>(size);
                    for (RelateFranchiseeList.RelateFranchisee model : models) {
                        list.add(new RelateFranchiseeModel(model));
                    }

                    // A later page goes before the footer so the footer stays last; a first page
                    // replaces every row, so the footer must be added again.
                    if (loadMore) {
                        adapter.insertBefore(list, loadMoreItemModel);
                    } else {
                        // 直接替换
                        adapter.replace(list);
                        adapter.addModel(loadMoreItemModel);
                    }

                    // On the last page the footer gives way to the create row, so that row only
                    // appears once the list is complete.
                    if (!hasMore) {
                        adapter.remove(loadMoreItemModel);
                        adapter.addModel(new RelateCreateModel("创建加盟商"));
                    } else {
                        iView.onLoadMoreComplete();
                    }

                    adapter.setHasMore(hasMore);
                    iView.loadMoreEnable(hasMore);
                    iView.showSuccess();
                } else {
                    // A failed later page is reported through onLoadMoreFailed, while a failed
                    // first load ends the footer state and returns the view to its content.
                    if (loadMore) {
                        iView.onLoadMoreFailed();
                    } else {
                        iView.onLoadMoreFinish();
                        iView.showSuccess();
                    }
                }
            }
        });
        addCall(call);
    }

    /**
     * Request code 0 is used by both screens that create opens; on RESULT_OK the list reloads from
     * page one using the base class key field, not keyWords.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK)
                    loadApi(key, true, false);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the plain FranchiseeCreateActivity unless the current city config lists
     * FUN_FRANCHISER_CREATE; a null config, null or empty code list also leads to the plain form.
     */
    @Override
    public void create() {
        RelateActivity activity = getActivity();
        if (activity == null) return;

        CityConfig config = CityConfigManager.getInstance().getConfig();
        if (config == null || config.functionCodes == null || config.functionCodes.isEmpty() || !config.functionCodes
                .contains(CityConfig.FUN_FRANCHISER_CREATE)) {
            FranchiseeCreateActivity.startForResult(activity, 0, keyWords);
        } else {
            CityConfigActivity.startForResult(activity, 0, config.cityCode, CityConfig.FUN_FRANCHISER_CREATE, 0L);
        }
    }

    /**
     * Acts only on RelateFranchiseeModel rows, so taps on the create row or footer do nothing; a
     * null franchisee stops here too.
     */
    @Override
    void relate(final OrdinaryAdapter.AbstractModel model) {
        final RelateActivity activity = getActivity();
        if (activity == null) return;

        if (RelateFranchiseeModel.class.isInstance(model)) {
            final RelateFranchiseeList.RelateFranchisee franchisee = ((RelateFranchiseeModel) model).getFranchisee();
            if (franchisee == null) return;

            // With the associate-alert flag set, the link is sent only after the user confirms a
            // warning that relating ends their follow-up of the store and its work permissions.
            if (!franchisee.isAssociateAlert()) {
                relateStore(franchisee);
            } else {
                final AlertDialog dialog = new AlertDialog.Builder()
                        .title("确认要关联该加盟商吗?")
                        .content("该加盟商不是您跟进的加盟商，关联后，您将不再是门店的跟进人，不再具备门店的作业权限，请谨慎操作")
                        .cancel("取消").confirm("确认")
                        .build();
                dialog.setOnClickListener(new AlertDialog.OnClickListener() {
                    @Override
                    public void onConfirm() {
                        relateStore(franchisee);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                dialog.show(activity.getSupportFragmentManager());
            }
        }
    }

    /**
     * Shows a loading state and posts the link; on success the view finishes with result true,
     * otherwise showSuccess drops the loading state and leaves the list as it was.
     */
    private void relateStore(RelateFranchiseeList.RelateFranchisee model) {
        final IRelateView iView = getView();
        RelateActivity activity = getActivity();
        if (activity == null || iView == null) return;

        iView.showLoading();

        Api api = createApi();
        Map<String, String> map = new HashMap<>();
        // The chosen franchisee supplies franchiserId and relateId goes into storeId. The store
        // presenter fills them the other way round.
        map.put("franchiserId", String.valueOf(model.getFranchiserId()));
        // Both relate presenters send the same relateType value.
        map.put("relateType", "1");
        map.put("storeId", String.valueOf(relateId));

        HttpCall<Result> call = api.relate(map);
        call.enqueue(new LinkCallbackAdapter<Result>(activity) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);

                if (dataCorrect) {
                    iView.showLoadingSuccess();
                    iView.finishResult(true);
                } else {
                    iView.showSuccess();
                }
            }
        });
        addCall(call);
    }
}
