/*
 * Runs a paged keyword search for points of interest in the view's current city through the Baidu
 * map SDK and shows the results in a recycler list. poi(String) asks for location permission,
 * clears paging and list state, then requests page 0. The single listener built in createPoiSearch
 * turns each result page into list models and adds them. When more pages exist, the first page
 * ends with a "see all" row; tapping it swaps that row for a load-more footer and fetches the next
 * page, and the recycler's load-more listener then keeps fetching until the last page.
 */
package com.cydetec.cadesk.presenter.impl;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.cydetec.cadesk.R;
import com.cydetec.cadesk.activity.BaiduMapActivity;
import com.cydetec.cadesk.entity.PoiResultInfo;
import com.cydetec.cadesk.helper.PermissionHelper;
import com.cydetec.cadesk.model.BaiduPoiModel;
import com.cydetec.cadesk.model.BaiduPoiMoreModel;
import com.cydetec.cadesk.model.LoadMoreItemModel;
import com.cydetec.cadesk.presenter.IBaiduPoiPresenter;
import com.cydetec.cadesk.view.IBaiduMapView;
import com.cydetec.recyclerview.LoadMoreRecyclerView;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BaiduPoiPresenterImpl extends LifeRecyclePresenterImpl implements IBaiduPoiPresenter {
    /**
     * Created lazily by createPoiSearch and reused for every request, so one listener receives all
     * result pages; destroyed in onDestroy.
     */
    private PoiSearch poiSearch;
    /**
     * Held weakly so the presenter does not keep the view reachable, which means every entry point
     * must check getView for null.
     */
    private WeakReference<IBaiduMapView> view;
    /**
     * Last searched keyword, reused by both paging paths (the "see all" tap and load-more) to
     * fetch further pages of the same query.
     */
    String key;
    /**
     * Zero-based page index and page count, both overwritten from each result; more pages exist
     * while currentPageNum < totalPages - 1, e.g. totalPages 3 gives pages 0, 1 and 2.
     */
    int currentPageNum, totalPages;
    DefaultAdapter adapter;
    /**
     * Non-null only after the "see all" row is tapped; its presence makes later results go above
     * the footer instead of being appended.
     */
    LoadMoreItemModel loadMoreModel;
    /**
     * The "see all" row added to the first page, kept so it can be removed when paging starts and
     * cleared by reset.
     */
    BaiduPoiMoreModel checkMoreModel;

    public BaiduPoiPresenterImpl(IBaiduMapView view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public void init(Intent bundle) {
        final IBaiduMapView iView = getView();
        BaiduMapActivity activity = getActivity();
        if (iView == null || activity == null) {
            return;
        }
        iView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new DefaultAdapter();
        adapter.addItemClickListener(new OrdinaryAdapter.IItemClickListener() {
            @Override
            public void onClick(View view, OrdinaryAdapter.ViewHolder viewHolder, int i, OrdinaryAdapter.AbstractModel abstractModel) {
                // Every row tap returns to the map, but only a POI row with info moves the map to
                // its coordinates.
                iView.hideKeyWord();
                iView.showMapView();
                if (abstractModel instanceof BaiduPoiModel) {
                    PoiResultInfo poiResultInfo = ((BaiduPoiModel) abstractModel).getPoiInfo();
                    if (poiResultInfo != null) {
                        iView.navigateToUserLocation(poiResultInfo.getLatitude(), poiResultInfo.getLongitude());
                    }
                }

            }
        });
        /*
         * 增加点击查看更多的交互,占据一个pos, 需要在reset中remove,为了无缝衔接其它的搜索
         * */
        adapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
            @Override
            public View onBind(OrdinaryAdapter.ViewHolderWrapper viewHolderWrapper) {
                return viewHolderWrapper.findViewById(R.id.tv_check_more);
            }

            @Override
            public void onClick(View view, OrdinaryAdapter.ViewHolderWrapper viewHolderWrapper, int i, OrdinaryAdapter.AbstractModel abstractModel) {
                /*有更多页数,则resume显示load more view并更新数据*/
                if (totalPages - 1 > currentPageNum) {
                    // The row is removed before the footer is installed so it does not stay wedged
                    // between the first page and the next one.
                    if (checkMoreModel != null)
                        adapter.remove(checkMoreModel);
                    loadMoreModel = new LoadMoreItemModel();
                    adapter.setLoadMoreModel(loadMoreModel);
                    adapter.setHasMore(true);//set load more model item
                    iView.loadMoreEnable(true);
                    // The pre-increment advances the stored page before the request; the result
                    // then overwrites it with the page the SDK reports.
                    poi(key, ++currentPageNum);
                }
            }
        });
        iView.setAdapter(adapter);
    }

    @Override
    public LoadMoreRecyclerView.OnLoadMoreListener createLoadMoreListener() {
        return new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Fetches the page after the last received one for the stored keyword; the
                // listener decides whether further pages remain.
                poi(key, ++currentPageNum);
            }
        };
    }

    @Override
    public void poi(final String key) {
        final IBaiduMapView iView = getView();
        BaiduMapActivity activity = getActivity();
        if (iView == null || activity == null) {
            return;
        }
        // The search runs only inside onGranted, so nothing is requested unless location
        // permission is granted.
        PermissionHelper.requestLocation(activity, "位置信息", new PermissionHelper.OnRequestResultListener() {
            @Override
            public void onGranted() {
                iView.showProgress();
                // Clears the previous query's rows, "see all" row and footer before page 0, so
                // results of different keywords never mix.
                reset();//重置页码和数据
                poi(key, 0);
            }
        });
    }

    void reset() {
        adapter.removeAll();
        loadMoreModel = null;
        checkMoreModel = null;
        currentPageNum = 0;
        totalPages = 0;
        adapter.setHasMore(false);
        IBaiduMapView iView = getView();
        if (iView != null)
            iView.loadMoreEnable(false);
    }

    void poi(String key, int pageNum) {
        IBaiduMapView iView = getView();
        // Empty keywords, a gone view and negative pages are dropped silently, before the view is
        // told a load started.
        if (TextUtils.isEmpty(key) || iView == null || pageNum < 0) {
            return;
        }
        String city = iView.getCity();
        if (TextUtils.isEmpty(city)) {
            iView.showToaster("城市定位失败");
            return;
        }
        // The view is told a load started before the asynchronous search; the outcome arrives in
        // the listener in createPoiSearch.
        iView.onLoadMoreStart();
        PoiSearch poiSearch = createPoiSearch();
        // Stored only after the city check passes, so paging always reuses a keyword that produced
        // a request.
        this.key = key;
        PoiCitySearchOption option = new PoiCitySearchOption();
        option.city(city);
        option.keyword(key);
        option.pageNum(pageNum);
        option.cityLimit(false);
        poiSearch.searchInCity(option);
    }

    @Override
    public void onDestroy() {
        // Nothing to release if no search was ever made.
        if (poiSearch != null) {
            poiSearch.destroy();
        }
    }

    private PoiSearch createPoiSearch() {
        if (poiSearch == null) {
            poiSearch = PoiSearch.newInstance();
            poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
                @Override
                public void onGetPoiResult(PoiResult poiResult) {
                    IBaiduMapView iView = getView();
                    if (iView == null)
                        return;
                    // A null response is reported as a failed page load and leaves paging state
                    // unchanged.
                    if (poiResult == null) {
                        iView.onLoadMoreFailed();
                        return;
                    }
                    totalPages = poiResult.getTotalPageNum();
                    currentPageNum = poiResult.getCurrentPageNum();
                    List<PoiInfo> poiInfoList = poiResult.getAllPoi();
                    // No results or no pages: the user is told, loading closes and the map shows,
                    // with the list left as it was.
                    if (poiInfoList == null || poiInfoList.isEmpty() || totalPages <= 0) {
                        iView.showToaster("没有检索到位置,请重新检索");
                        iView.closeLoading();
                        iView.showMapView();
                        return;
                    }
                    int size = poiInfoList.size();
                    List<OrdinaryAdapter.AbstractModel> models = new ArrayList<>(size);
                    for (int i = 0, len = poiInfoList.size(); i < len; i++) {
                        PoiInfo poiInfo = poiInfoList.get(i);
                        // Entries without a location are skipped, so fewer models than
                        // poiInfoList.size() may be added.
                        if (poiInfo == null || poiInfo.location == null) {
                            continue;
                        }
                        LatLng location = poiInfo.location;
                        models.add(new BaiduPoiModel(key, new PoiResultInfo(poiInfo.name, poiInfo.address, location.latitude, location.longitude)));
                    }
                    //判断到首页并且超过了1个页数,则提供查看更多
                    if (currentPageNum == 0 && totalPages - 1 > currentPageNum) {
                        checkMoreModel = new BaiduPoiMoreModel("查看全部" + poiResult.getTotalPoiNum() + "条结果");
                        models.add(checkMoreModel);
                    }

                    // Once the footer exists, rows go above it and paging stays on only while
                    // pages remain, e.g. currentPageNum 2 and totalPages 3 gives 2 < 2, so it
                    // stops; otherwise the first page is simply appended.
                    if (loadMoreModel != null) {
                        adapter.insertBefore(models, loadMoreModel);
                        /*有更多数据*/
                        iView.loadMoreEnable(currentPageNum < totalPages - 1);
                        adapter.setHasMore(currentPageNum < totalPages - 1);//set load more model item
                        iView.onLoadMoreComplete();
                    } else {
                        adapter.addModels(models);
                    }
                    iView.closeLoading();

                }

                @Override
                public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

                }

                @Override
                public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

                }

                @Override
                public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

                }
            });
        }
        return poiSearch;
    }


    IBaiduMapView getView() {
        // Null both before a view is set and after the referenced view has been collected.
        return view == null ? null : view.get();
    }

    BaiduMapActivity getActivity() {
        IBaiduMapView iView = getView();
        // The activity is reached only through the view, so it is null whenever the view is gone.
        return iView != null ? iView.getActivity() : null;
    }
}
