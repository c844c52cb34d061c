/*
 * Runs the franchisee search on the shared search screen, one page per request. loadApi sends the
 * keyword with the current offset and LIMIT. Each page is inserted before the load-more row, or
 * replaces the list on the first page. When the server says there is no more, returns nothing or
 * fails, the load-more row is swapped for a "create franchisee" row. One click hook per row opens
 * the detail page when allowed, claims or un-claims a franchisee and redraws that row in place, or
 * starts creation. A successful creation resets paging and reloads the list.
 */
package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.activity.CityConfigActivity;
import com.cydetec.cadesk.activity.FranchiseeCreateActivity;
import com.cydetec.cadesk.activity.FranchiseeDetailActivity;
import com.cydetec.cadesk.activity.SearchActivity;
import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.entity.AllianceListVo;
import com.cydetec.cadesk.entity.CityConfig;
import com.cydetec.cadesk.entity.ListVo;
import com.cydetec.cadesk.manager.CityConfigManager;
import com.cydetec.cadesk.model.FranchiseeListModel;
import com.cydetec.cadesk.model.RelateCreateModel;
import com.cydetec.cadesk.view.IMainSearchView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class FranchiseeSearchPresenterImpl extends MainSearchPresenterImpl {

    /**
     * Request code shared by both creation routes in createFranchisee; onActivityResult matches it
     * together with RESULT_OK before reloading.
     */
    private static final int CODE_CREATE = 0;

    /**
     * Latest keyword given to loadApi, passed to FranchiseeCreateActivity when the city-config
     * route is not taken.
     */
    private String keyWords;

    public FranchiseeSearchPresenterImpl(IMainSearchView view) {
        super(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == CODE_CREATE) {
            //重置页数并重新加载列表
            reset();
            // Reloads with the inherited key field, not keyWords. loadMore is false, so the reply
            // replaces the list instead of being inserted before the load-more row.
            loadApi(key, false);
        }
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);

        IMainSearchView iView = getView();
        if (iView != null) {
            iView.setHint("请输入加盟商联系人姓名或联系方式");
        }

        // Each base init and each base reset is followed by one increaseOffset, so this
        // presenter's first request starts one step past the offset the base class leaves.
        increaseOffset();
    }

    @Override
    public void reset() {
        super.reset();
        increaseOffset();
    }

    @Override
    void addHook() {
        super.addHook();
        // One hook handles all three clickable views returned by onBindArrays and dispatches on
        // the view id. Rows for the container and operate views are cast to FranchiseeListModel;
        // the create row needs no model.
        adapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
            @Override
            public void onClick(final View view, OrdinaryAdapter.ViewHolderWrapper viewHolder, int position, OrdinaryAdapter.AbstractModel model) {
                if (view.getId() == R.id.ll_container) {
                    // 进加盟商基础 activity
                    FranchiseeListModel franchiseeListModel = (FranchiseeListModel) model;
                    toFranchiseeDetail(franchiseeListModel.getFranchisee());

                } else if (view.getId() == R.id.tv_operate) {    // 认领占号
                    FranchiseeListModel fp = (FranchiseeListModel) model;
                    operate(fp);

                } else if (view.getId() == R.id.tv_search_create) {
                    // 创建加盟商
                    createFranchisee();
                }
            }

            @Override
            public List<? extends View> onBindArrays(OrdinaryAdapter.ViewHolderWrapper viewHolder) {
                return Arrays.asList(viewHolder.findViewById(R.id.tv_operate), viewHolder.findViewById(R.id.tv_search_create),
                        viewHolder.findViewById(R.id.ll_container));
            }
        });
    }

    @Override
    public void loadApi(final String key, final boolean loadMore) {
        super.loadApi(key, loadMore);

        // Recorded before the view and activity check, so the keyword is kept even when the
        // request itself is skipped.
        keyWords = key;

        final IMainSearchView iView = getView();
        final SearchActivity act = getActivity();
        if (iView == null || act == null) {
            return;
        }
        if (loadMore) {
            // The contains check stops repeated load-more requests from adding a second load-more
            // row.
            if (!adapter.contains(loadMoreItemModel)) {
                adapter.addModel(loadMoreItemModel);
            }
            iView.onLoadMoreStart();
        } else {
            iView.showProgress();
        }
        Api api = createApi();
        Map<String,String> map = new HashMap<>();
        map.put("keyword",key);
        // getOffset is advanced only after a page with items arrives. An empty or failed reply
        // leaves the offset unchanged, so the next request asks for the same page again.
        final HttpCall<Result<ListVo<AllianceListVo>>> call = api.getFranchiseeListVo(getOffset(),LIMIT,map);
        call.enqueue(new LinkCallbackAdapter<Result<ListVo<AllianceListVo>>>(act) {

            @Override
            public void onResponse(Result<ListVo<AllianceListVo>> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                //成功
                if (dataCorrect && result != null && result.data != null) {
                    List<AllianceListVo> voList = result.data.voList;
                    if (voList != null && !voList.isEmpty()) {
                        increaseOffset();

                        int size = voList.size();
                        List<OrdinaryAdapter.AbstractModel> modelList = new ArrayList<>(size);
                        for (AllianceListVo vo : voList) {
                            modelList.add(new FranchiseeListModel(vo, key,true));
                        }
                        //出现loadmore，前面插入
                        if (adapter.contains(loadMoreItemModel)) {
                            adapter.insertBefore(modelList, loadMoreItemModel);
                        } else {    //出现第一次数据，replace
                            adapter.replace(modelList);
                        }

                        // hasMore drives both the adapter and the view. For example, a second page
                        // with more=false is first inserted before the load-more row; that row is
                        // then removed and a create row is added after the results.
                        boolean hasMore = result.data.more;
                        adapter.setHasMore(hasMore);
                        iView.enableLoadMore(hasMore);
                        //没有更多了，去掉加载更多按钮，添加创建按钮
                        if (!hasMore) {
                            adapter.remove(loadMoreItemModel);
                            adapter.addModel(new RelateCreateModel("创建加盟商"));
                        }
                        if (loadMore) {
                            iView.onLoadMoreComplete();
                        } else {
                            iView.showSuccess();
                        }
                    } else {
                        //结果为空，去掉加载更多按钮，添加创建按钮
                        adapter.remove(loadMoreItemModel);
                        adapter.addModel(new RelateCreateModel("创建加盟商"));
                        if (loadMore) {
                            iView.onLoadMoreComplete();
                        } else {
                            iView.showSuccess();
                        }
                    }
                } else {
                    //失败，加载更多转为创建按钮
                    adapter.remove(loadMoreItemModel);
                    adapter.addModel(new RelateCreateModel("创建加盟商"));
                    if (loadMore) {
                        iView.onLoadMoreComplete();
                    } else {
                        // A failed request still ends in showSuccess, so the list with its create
                        // row is displayed instead of an error state.
                        iView.showSuccess();
                    }
                }
            }
        });
        addCall(call);
    }

    private void toFranchiseeDetail(AllianceListVo vo) {
        IMainSearchView iView = getView();
        SearchActivity act = getActivity();
        if (vo == null || iView == null || act == null) {
            return;
        }
        // detailPermission is rewritten by operate after a claim or un-claim, so the same row can
        // change from refused to openable without a reload.
        boolean permission = vo.detailPermission;
        if (permission) {
            FranchiseeDetailActivity.start(act, Long.valueOf(vo.franchiserId));
        } else {
            iView.toast("对不起，您没有查看权限");
        }
    }

    /**
     * 占号，退号
     */
    private void operate(final FranchiseeListModel fp) {
        // isInstance is false only for null here, because the parameter is already typed as
        // FranchiseeListModel.
        if (!FranchiseeListModel.class.isInstance(fp)) {
            return;
        }
        final AllianceListVo franchisee = fp.getFranchisee();
        if (franchisee == null) {
            return;
        }

        Api api = createApi();
        HttpCall call = null;
        String displayType = franchisee.displayType;
        // Only the two known display types build a request. Any other value leaves call null, and
        // the method returns below without showing loading.
        switch (displayType) {
            //认领
            case "SHOW_CLAIM_BUTTON":
                call = api.claimFranchisee(franchisee.franchiserId);
                break;
            //取消
            case "SHOW_UNDO_CLAIM_BUTTON":
                call = api.cancelClaimFranchisee(franchisee.franchiserId);
                break;
            default:
                break;
        }

        final IMainSearchView iView = getView();
        final SearchActivity act = getActivity();
        if (act == null || call == null || iView == null) {
            return;
        }
        iView.showLoading();
        call.enqueue(new LinkCallbackAdapter<Result>(act) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // showSuccess runs on every reply and ends the loading state started by
                // showLoading, whether or not the operation succeeded.
                iView.showSuccess();
                //成功
                if (dataCorrect) {
                    // The current displayType tells which action just succeeded. It is then
                    // flipped to the opposite button: a claim grants detail permission and an
                    // un-claim revokes it.
                    if (TextUtils.equals(franchisee.displayType, "SHOW_CLAIM_BUTTON")) {
                        //toast，操作标志改变
                        iView.toast("认领成功");
                        franchisee.displayType = "SHOW_UNDO_CLAIM_BUTTON";
                        franchisee.detailPermission = true;
                    } else if (TextUtils.equals(franchisee.displayType, "SHOW_UNDO_CLAIM_BUTTON")) {
                        //toast，操作标志改变
                        iView.toast("取消认领成功");
                        franchisee.displayType = "SHOW_CLAIM_BUTTON";
                        franchisee.detailPermission = false;
                    }
                    // The same vo instance is written back, and notifyModelChanged redraws only
                    // this row instead of reloading the page.
                    fp.setFranchisee(franchisee);
                    //刷新item
                    adapter.notifyModelChanged(fp);
                }
            }
        });
        addCall(call);
    }

    private void createFranchisee() {
        SearchActivity act = getActivity();

        if (act == null) {
            return;
        }
        // The city-config route is taken only when the singleton config lists
        // FUN_FRANCHISER_CREATE among its function codes. Both routes start for result with
        // CODE_CREATE, so either can trigger the reload in onActivityResult.
        CityConfig config = CityConfigManager.getInstance().getConfig();
        //若有配置，去配置activity作配置页面的流转
        if (config != null && config.functionCodes != null
                && !config.functionCodes.isEmpty() && config.functionCodes.contains(CityConfig.FUN_FRANCHISER_CREATE)) { //有无创建加盟商权限
            //创建加盟商
            CityConfigActivity.startForResult(act, CODE_CREATE, config.cityCode, CityConfig.FUN_FRANCHISER_CREATE, 0L);
        } else {
            //未配置，直接到创建加盟商页面
            FranchiseeCreateActivity.startForResult(act, CODE_CREATE, keyWords);
        }
    }

}
