/*
 * Shows a Baidu map centred on either a coordinate passed in by the caller or the device's own
 * location, lets the user pan it, and returns the address at the map centre as the activity
 * result. init reads the coordinate, city and editable flag, sets up the map, and starts a
 * LocationClient. That client's listener places the location marker and centres the map once.
 * Panning updates latLng through the map status listener. reverseGeoCode turns latLng into an
 * address, checks it against the expected city, and hands it to finishAndResult. The view is held
 * weakly and every view or activity access goes through getView, so callbacks that arrive after
 * the view is gone skip their view work.
 */
package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.cydetec.cadesk.activity.BaiduMapActivity;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.presenter.IBaiduPresenter;
import com.cydetec.cadesk.view.IBaiduMapView;

import java.lang.ref.WeakReference;

public class BaiduMapPresenterImpl extends LifeRecyclePresenterImpl implements IBaiduPresenter {

    /**
     * Extra keys for the input. KEY_LATITUDE and KEY_LONGITUDE share their strings with LATITUDE
     * and LONGITUDE, which also name the URI query parameters and the result extras.
     */
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_LONGITUDE = "longitude";
    public static final String KEY_EDITABLE = "editable";
    public static final String KEY_CITY_NAME = "selectedCityName";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    /**
     * Result extra key for the joined address text.
     */
    public static final String ADDRESS = "storeAddress";
    boolean isFirstLoc = true;// 是否首次定位
    /**
     * Coordinates of the first location fix, used by the no-argument navigateToUserLocation. They
     * stay 0 until that fix arrives.
     */
    double mUserLocLatitude;
    double mUserLocLongitude;
    /**
     * Target coordinate supplied by the caller. A 0 in either field means none was given, and both
     * are reset to 0 once the map has moved there.
     */
    double mLatitudeParam;
    double mLongitudeParam;
    /**
     * Expected city. When it is non-null, reverse-geocoded addresses in a non-matching city are
     * rejected.
     */
    String cityParam;
    boolean editable;
    private GeoCoder geoCoder;
    private WeakReference<IBaiduMapView> mView;
    private LocationClient locationClient;
    /**
     * Current map centre. It is set by navigateToUserLocation and by each finished pan, and read
     * by reverseGeoCode and finishAndResult.
     */
    private LatLng latLng;
    /**
     * City of the latest location fix, exposed through getCity. It is null until a fix arrives.
     */
    String userCity;
    //初始化完成
    private boolean isInitialized;
    private final BaiduMap.OnMapStatusChangeListener mapStatusChangeListener=new BaiduMap.OnMapStatusChangeListener() {
        /**
         * 地图状态改变开始时调用。
         */
        @Override
        public void onMapStatusChangeStart(MapStatus status) {

        }

        /**
         * 地图状态变化中
         */
        @Override
        public void onMapStatusChange(MapStatus status) {

        }

        /**
         * 地图状态改变结束
         *
         * @param status 地图状态改变结束后的地图状态
         */
        @Override
        public void onMapStatusChangeFinish(MapStatus status) {
            // status.target is the map centre once a pan or zoom ends, so the point later geocoded
            // is whatever sits under the screen centre. The toast shows it as "lat,  lng".
            latLng =status.target;
            IBaiduMapView view=getView();
            if(view!=null){
                view.showToaster(latLng.latitude+",  "+latLng.longitude);
            }
        }

        /**
         * 地图状态改变开始时调用。
         *
         * @param status 地图状态
         * @param reason 地图状态改变的原因
         */
        @Override
        public void onMapStatusChangeStart(MapStatus status, int reason) {

        }
    };
    private final BDLocationListener bdLocationListener=new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                // userCity is recorded before the view check, so getCity stays current even while
                // the view is gone.
                userCity = location.getCity();
            }
            IBaiduMapView baiduView = getView();
            if (baiduView == null) {
                return;
            }
            BaiduMap baiduMap = baiduView.getBaiduMap();
            if ( baiduMap == null || location == null) {
                return;
            }
            String s=location.getStreet()+location.getStreetNumber();
            // When the fix carries no street text, the user is told the position is unavailable
            // and neither the marker nor the map centre changes.
            if (TextUtils.isEmpty(s)) {
                baiduView.showToaster("暂时无法获取当前位置信息");
                return;
            }
            // 构造定位数据
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(location.getDirection())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            // 设置定位数据
            baiduMap.setMyLocationData(locData);
            // A caller coordinate counts only when both latitude and longitude are nonzero.
            boolean skipParamLoc = true;
            if (mLatitudeParam != 0 && mLongitudeParam != 0) {
                skipParamLoc = false;
            }
            // For example, with extras latitude 31.2 and longitude 121.5, the first fix stores the
            // device position but does not centre on it. The block below then animates to (31.2,
            // 121.5) and zeroes the parameters, so later fixes only move the marker. Without those
            // extras, the first fix centres on the device and later fixes do not.
            if (isFirstLoc) {
                mUserLocLatitude = location.getLatitude();
                mUserLocLongitude = location.getLongitude();
                isFirstLoc = false;
                if (skipParamLoc) {
                    navigateToUserLocation();
                }
            }
            if (!skipParamLoc) {
                navigateToUserLocation(mLatitudeParam, mLongitudeParam);
                mLatitudeParam = 0;
                mLongitudeParam = 0;
            }
        }
    };


    public BaiduMapPresenterImpl(IBaiduMapView view) {
        mView = new WeakReference<>(view);
    }

    @Override
    public void init(Intent intent) {
        // A missing extra defaults to 0, which the rest of the class treats as "not given".
        mLongitudeParam = intent.getDoubleExtra(KEY_LONGITUDE, 0);
        mLatitudeParam = intent.getDoubleExtra(KEY_LATITUDE, 0);
        cityParam = intent.getStringExtra(KEY_CITY_NAME);
        editable = intent.getBooleanExtra(KEY_EDITABLE,true);
        // If either extra is 0, both are looked up as query parameters of the intent's data URI,
        // for example ?latitude=31.2&longitude=121.5. Text that is not numeric makes
        // Double.parseDouble throw NumberFormatException.
        if(0 == mLongitudeParam || 0 == mLatitudeParam) {
            Uri uri = intent.getData();
            if (uri != null) {
                String longitude = uri.getQueryParameter(LONGITUDE);
                if(!TextUtils.isEmpty(longitude)) {
                    mLongitudeParam = Double.parseDouble(longitude);
                }
                String latitude = uri.getQueryParameter(LATITUDE);
                if(!TextUtils.isEmpty(latitude)) {
                    mLatitudeParam = Double.parseDouble(latitude);
                }
            }
        }


        // Without a view or activity, init stops here, so geoCoder, locationClient and
        // isInitialized are never set.
        IBaiduMapView view =getView();
        BaiduMapActivity activity=getActivity();
        if(view==null||activity==null){
            return;
        }
        view.setEditable(editable);
        BaiduMap baiduMap = view.getBaiduMap();
        if (baiduMap != null) {
            UiSettings uiSettings = baiduMap.getUiSettings();
            // When the map is not editable, all gestures are off, so latLng changes only through
            // navigateToUserLocation.
            uiSettings.setAllGesturesEnabled(editable);
            baiduMap.setOnMapStatusChangeListener(mapStatusChangeListener);
            // Zoom 18 matches the level that navigateToUserLocation animates to.
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(18).build()));
            baiduMap.setMyLocationEnabled(true);
            MyLocationConfiguration.LocationMode mode = MyLocationConfiguration.LocationMode.NORMAL;
        }
        // The geocoder is created only here, so calling reverseGeoCode before init completes takes
        // its else branch.
        geoCoder = GeoCoder.newInstance();
        locationClient = new LocationClient(activity);
        LocationClientOption option=createClientOption();
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(bdLocationListener);
        locationClient.start();
        isInitialized =true;
    }

    @Override
    public void navigateToUserLocation() {
        // Before the first fix these are 0, so this animates to (0, 0).
        navigateToUserLocation(mUserLocLatitude, mUserLocLongitude);
    }

    @Override
    public void reverseGeoCode() {
        if (geoCoder != null) {
            // The result listener is replaced on every call, so only the latest one handles
            // geocode results.
            geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                    LatLng location = geoCodeResult.getLocation();
                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                    // A null result or an error code shows a toast asking the user to pan again,
                    // and no result is returned.
                    if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                        ToastWrapperUtil.toast("找不到地址, 请重新滑动");
                        return;
                    }

                    ReverseGeoCodeResult.AddressComponent addressDetail = reverseGeoCodeResult.getAddressDetail();
                    if (addressDetail == null) {
                        ToastWrapperUtil.toast("找不到地址, 请重新滑动");
                        return;
                    }
                    if (null != cityParam) {
                        // The match is by substring in either direction, so a cityParam of "上海"
                        // accepts a city of "上海市" and the other way round.
                        if (cityParam.contains(addressDetail.city) || addressDetail.city.contains(cityParam)) {
                            // The address is province, city, district, street and street number
                            // joined with no separator.
                            String addrResult = (addressDetail.province + addressDetail.city + addressDetail.district + addressDetail.street + addressDetail.streetNumber);
                            finishAndResult(addrResult);
                        } else {
                            ToastWrapperUtil.toast("您选取的位置与填写的门店所在城市不一致，请修改~");
                        }
                    } else {
                        String addrResult = (addressDetail.province + addressDetail.city + addressDetail.district + addressDetail.street + addressDetail.streetNumber);
                        finishAndResult(addrResult);
                    }
                }
            });

            ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
            // The listener is installed even when latLng is null, but then no request is sent and
            // nothing is shown.
            if (null == latLng) {
                return;
            }
            ReverseGeoCodeOption rgo = reverseGeoCodeOption.location(latLng);
            if (rgo != null) {
                geoCoder.reverseGeoCode(rgo);
            }
        } else {
            // geoCoder is null only when init did not complete, so the screen shows a
            // location-permission toast and closes.
            ToastWrapperUtil.toast("请授予位置信息权限");
            BaiduMapActivity activity=getActivity();
            if(activity==null){
                return;
            }
            activity.finish();
        }
    }

    @Override
    public String getCity() {
        return userCity;
    }

    @Override
    public boolean isInitialized() {
        return isInitialized;
    }

    @Override
    public void onDestroy() {
        // Each resource is null-checked because init may have returned before creating it.
        if(geoCoder!=null)
        geoCoder.destroy();
        if(locationClient!=null){
            locationClient.stop();
            locationClient.unRegisterLocationListener(bdLocationListener);
        }
    }

    /**
     * Finishes with RESULT_OK and the address. When latLng is set, its latitude and longitude are
     * added as decimal strings made by String.valueOf, not as doubles.
     */
    void finishAndResult(String addrResult) {
        BaiduMapActivity activity=getActivity();
        if(activity==null){
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(ADDRESS, addrResult);
        if (null !=latLng){
            intent.putExtra(LATITUDE,String.valueOf(latLng.latitude));
            intent.putExtra(LONGITUDE,String.valueOf(latLng.longitude));
        }
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void navigateToUserLocation(double latitude, double longitude) {
        // Storing latLng here means a reverse geocode with no panning at all uses this point.
        latLng = new LatLng(latitude, longitude);
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(latLng, 18.0f);
        IBaiduMapView view =getView();
        if(view!=null){
            BaiduMap baiduMap = view.getBaiduMap();
            if(baiduMap !=null){
                baiduMap.animateMapStatus(msu);
            }
        }

    }

    private LocationClientOption createClientOption() {
        LocationClientOption locationOption = new LocationClientOption();
        locationOption.setCoorType("bd09ll");
        // Address data is requested because the location listener reads getCity, getStreet and
        // getStreetNumber from each fix.
        locationOption.setIsNeedAddress(true);
        locationOption.setIsNeedLocationDescribe(true);
        locationOption.setIsNeedLocationPoiList(true);
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationOption.setOpenGps(true);
        locationOption.setScanSpan(0);
        return locationOption;
    }

     /**
      * Returns null once the view has been collected; getActivity builds on this.
      */
     IBaiduMapView getView(){
        return mView==null?null:mView.get();
    }

    BaiduMapActivity getActivity(){
        IBaiduMapView view=getView();
        return view==null?null:view.getActivity();
    }
}
