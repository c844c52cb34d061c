/*
 * Lets the user pick a place on a Baidu MapView, with an optional keyword search in the toolbar.
 * BaiduMapPresenterImpl drives the map and is initialized with the launch intent only after
 * location permission is granted. A search lazily inflates a result list from a ViewStub and hands
 * it to a cached BaiduPoiPresenterImpl. Map and list take turns being visible; back and cancel
 * return from the list to the map before closing. The commit button asks the map presenter to
 * reverse-geocode, and MapView lifecycle calls are forwarded from the activity.
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.IBinder;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.activity.LoadingActivity;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.cadesk.helper.PermissionHelper;
import com.cydetec.cadesk.presenter.IBaiduPoiPresenter;
import com.cydetec.cadesk.presenter.IBaiduPresenter;
import com.cydetec.cadesk.presenter.impl.BaiduMapPresenterImpl;
import com.cydetec.cadesk.presenter.impl.BaiduPoiPresenterImpl;
import com.cydetec.cadesk.view.IBaiduMapView;
import com.cydetec.cadesk.widget.SearchView;
import com.cydetec.recyclerview.LoadMoreRecyclerView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class BaiduMapActivity extends LoadingActivity implements IBaiduMapView, View.OnClickListener {

    private MapView mMapView;

    LoadMoreRecyclerView recyclerView;
    private IBaiduPoiPresenter poiPresenter;
    IBaiduPresenter mapPresenter;

    /**
     * The coordinates travel as "latitude" and "longitude" extras; both presenters receive
     * getIntent() in their init calls.
     */
    public static void startActivityForResult(Activity activity, int requestCode, double lagitude, double
            longtitude) {
        Intent intent = new Intent(activity, BaiduMapActivity.class);
        intent.putExtra("latitude", lagitude);
        intent.putExtra("longitude", longtitude);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Location permission is requested again after any returning result. The isInitialized
        // check means a grant after the presenter is already set up does not run init a second
        // time.
        PermissionHelper.requestLocation(this, "定位", new PermissionHelper.OnRequestResultListener() {
            @Override
            public void onGranted() {
                if (mapPresenter != null && !mapPresenter.isInitialized()) {
                    mapPresenter.init(getIntent());
                }
            }
        });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.act_baidu_poi_layout;
    }

    @Override
    protected void initView() {

        // 获取地图控件引用
        mMapView = ((MapView) findViewById(R.id.main_bdmap));
        // Hides the map's scale and zoom controls and leaves the SDK's my-location layer off.
        mMapView.showScaleControl(false);
        mMapView.showZoomControls(false);
        BaiduMap baidMap = mMapView.getMap();
        baidMap.setMyLocationEnabled(false);

        FixedToolbar toolbar = getToolbar();
        // The search box and cancel action exist only when a toolbar is present and enabled;
        // otherwise setLayoutManager, setAdapter and the load-more methods stay no-ops because
        // recyclerView is never created.
        if (toolbar != null && enableTooleBar()) {
            toolbar.inflate(R.layout.search_view_layout);
            final SearchView searchView = (SearchView) toolbar.findViewById(R.id.search_view);

            searchView.setOnSearchListener(new SearchView.OnSearchListener() {
                @Override
                public void onSearch(String text) {
                    // An empty query only shows a toast; no list is inflated and no search is
                    // sent.
                    if (TextUtils.isEmpty(text)) {
                        ToastWrapperUtil.toast("请输入检索词");
                        return;
                    }

                    hideKeyWord();

                    // The ViewStub can be inflated only once, so the first search inflates it and
                    // later searches reuse recyclerView. Change animations are disabled, and any
                    // scroll hides the keyboard.
                    if (recyclerView == null) {
                        ViewStub stub = (ViewStub) findViewById(R.id.stub_baidu_poi);
                        stub.inflate();
                        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycelr_view);
                        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
                        itemAnimator.setSupportsChangeAnimations(false);
                        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                hideKeyWord();
                            }
                        });
                    }

                    showPoiView();

                    // The local variable shadows the field, but createPoiPresenter returns the
                    // same cached instance each time. The load-more listener is reattached on
                    // every search before poi(text) starts the query.
                    IBaiduPoiPresenter poiPresenter = createPoiPresenter();
                    recyclerView.setOnLoadMoreListener(poiPresenter.createLoadMoreListener());
                    poiPresenter.poi(text);
                }
            });

            toolbar.inflateMenu(R.menu.menu_cancel);

            MenuItem menuItem = toolbar.getMenu().findItem(R.id.menu_cancel);
            if (menuItem != null) {
                View actionView = menuItem.getActionView();
                if (actionView != null) {
                    View findView = actionView.findViewById(R.id.tv_cancel);
                    if (findView != null) {
                        findView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel mirrors onBackPressed: it leaves the result list if that
                                // list is showing, otherwise it closes the screen.
                                if (recyclerView != null && recyclerView.getVisibility() == View.VISIBLE) {
                                    showMapView();
                                } else {
                                    finish();
                                }
                            }
                        });
                    }
                }
            }
        }

        findViewById(R.id.iv_return_origin).setOnClickListener(this);
        findViewById(R.id.btn_commit).setOnClickListener(this);
    }

    @Override
    protected boolean enableProcessBack() {
        return false;
    }

    @Override
    protected void init() {
        // mapPresenter is assigned before the permission request, so the callback and the click
        // handlers see a non-null presenter even before init has run.
        mapPresenter = new BaiduMapPresenterImpl(this);

        PermissionHelper.requestLocation(this, "定位", new PermissionHelper.OnRequestResultListener() {
            @Override
            public void onGranted() {
                mapPresenter.init(getIntent());
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (recyclerView != null && recyclerView.getVisibility() == View.VISIBLE) {
            showMapView();
        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        // MapView must receive the activity's pause, resume and destroy calls to manage its
        // rendering resources.
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public BaiduMap getBaiduMap() {
        return mMapView.getMap();
    }

    @Override
    public void navigateToUserLocation(double lagitude, double longtitude) {
        mapPresenter.navigateToUserLocation(lagitude, longtitude);
    }

    @Override
    public String getCity() {
        return mapPresenter.getCity();
    }

    @Override
    public void closeLoading() {
        // Closing the loading state is expressed as LoadingActivity's success state.
        showSuccess();
    }

    @Override
    public void showToaster(String message) {
        ToastWrapperUtil.toast(message);
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        // The presenter calls these after creation in onSearch, which happens only once
        // recyclerView has been inflated.
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    @Override
    public void setAdapter(OrdinaryAdapter adapter) {
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void showMapView() {
        mMapView.setVisibility(View.VISIBLE);
        if (recyclerView != null) {
            // The list is made INVISIBLE rather than GONE. The back and cancel checks compare
            // against VISIBLE, so after this they fall through to finish().
            recyclerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the progress state and swaps the list in for the map. The visibility checks avoid
     * redundant setVisibility calls.
     */
    void showPoiView() {
        showProgress();

        if (recyclerView != null && recyclerView.getVisibility() != View.VISIBLE) {
            recyclerView.setVisibility(View.VISIBLE);
        }

        if (mMapView.getVisibility() != View.INVISIBLE) {
            mMapView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void loadMoreEnable(boolean enable) {
        if (recyclerView != null) {
            recyclerView.setNeedLoadMore(enable);
        }
    }

    @Override
    public void onLoadMoreStart() {
        if (recyclerView != null) {
            recyclerView.loadMoreStart();
        }
    }

    @Override
    public void onLoadMoreComplete() {
        if (recyclerView != null) {
            recyclerView.loadMoreComplete();
        }
    }

    @Override
    public void onLoadMoreFailed() {
        if (recyclerView != null) {
            recyclerView.loadMoreFailed();
        }
    }

    @Override
    public void hideKeyWord() {
        View view = getWindow().getDecorView();
        // The decor view has no window token while the window is detached; the keyboard is then
        // left alone. HIDE_NOT_ALWAYS does not hide a keyboard that was shown with SHOW_FORCED.
        IBinder binder = view.getWindowToken();
        if (binder != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void setEditable(boolean editable) {
        // With editable false, the toolbar with its search, the return-to-origin button and the
        // commit button are all hidden, leaving a view-only map.
        this.getToolbar().setVisibility(editable ? View.VISIBLE : View.GONE);

        findViewById(R.id.iv_return_origin).setVisibility(editable ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_commit).setVisibility(editable ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();

        if (mapPresenter != null) {
            mapPresenter.onDestroy();
        }

        // poiPresenter is null unless a search has run, hence the guard.
        if (poiPresenter != null) {
            poiPresenter.onDestroy();
        }
    }

    @Override
    public BaiduMapActivity getActivity() {
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_return_origin) {
            // The no-argument overload re-centres on the user; the two-argument
            // navigateToUserLocation above is the path for explicit coordinates.
            mapPresenter.navigateToUserLocation();
        } else if (v.getId() == R.id.btn_commit) {
            mapPresenter.reverseGeoCode();
        }
    }

    /**
     * Creates and initializes the POI presenter only on first use, so init(getIntent()) runs at
     * most once per activity.
     */
    IBaiduPoiPresenter createPoiPresenter() {
        if (poiPresenter == null) {
            poiPresenter = new BaiduPoiPresenterImpl(this);
            poiPresenter.init(getIntent());
        }
        return poiPresenter;
    }
}
