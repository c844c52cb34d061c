/*
 * Drives a store sign-in entry screen. init stamps the sign time and sets up a two-picture upload
 * helper, and loadApi fetches the store's sign entrance and shows its name and existing area
 * pictures. location starts a position lookup whose listener fills the coordinates and address,
 * and sign posts everything in one request. The time, latitude, longitude and address live in
 * fields written by those steps and read by sign, so sign depends on init and on any lookup that
 * has already returned. The view is held weakly and every callback re-reads it. onDestroy stops
 * the location client and releases the helper.
 */
package com.cydetec.cadesk.presenter.impl;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cydetec.cadesk.activity.SignEditActivity;
import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.entity.SignEntrance;
import com.cydetec.cadesk.helper.ImageUploadHelper;
import com.cydetec.cadesk.presenter.ISignEditPresenter;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.cadesk.view.ISignEditView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * description 签到录入
 */

public class SignEditPresenterImpl extends LifeRecyclePresenterImpl implements ISignEditPresenter {
    private List<HttpCall> calls = new ArrayList<>();
    private ImageUploadHelper areaHelper;
    private SignEntrance entrance;
    private WeakReference<ISignEditView> mView;
    /**
     * Starts true and is only ever set to false, when a lookup returns no address string; nothing
     * shown here reads it.
     */
    private boolean checkLocationPermission = true;
    /**
     * One map reused across sign calls, so each key is overwritten per attempt. signPicUrl keeps
     * its last value if the helper is absent.
     */
    private Map<String, String>
            params = new HashMap<String, String>();
    /**
     * -1 when the "store_id" extra is missing; sent as-is to signEntrance and createSignRecord.
     */
    private long storeId;
    private Api mApi;
    private LocationClient locationClient;
    private double latitude;
    private double longitude;
    /**
     * Formatted once in init, so the sign time sent is when the screen opened, not when sign is
     * pressed.
     */
    private String time;
    /**
     * Set only when the lookup returns a structured Address; otherwise it stays null and sign
     * sends the typed text.
     */
    private String address;
    public SignEditPresenterImpl(ISignEditView mView) {
        this.mView = new WeakReference<>(mView);

    }

    /**
     * Null both before a view is bound and after the weak reference is cleared.
     */
    ISignEditView getView() {
        if (mView == null) {
            return null;
        }
        return mView.get();
    }

    SignEditActivity getActivity() {
        ISignEditView v = getView();
        if (v == null) {
            return null;
        } else {
            return v.getActivity();
        }
    }

    @Override
    public void init(Intent intent) {
        // Read before the view check, so storeId is set even if the screen is already gone.
        storeId = intent.getLongExtra("store_id", -1);
        ISignEditView iView = getView();
        if (iView == null) {
            return;
        }
        time = Utils.formatDate("yyyy/MM/dd HH:mm:ss", System.currentTimeMillis());
        iView.setSignTime(time);
        // The helper exists only when init found a live view; sign and onActivityResult check it
        // for null.
        areaHelper = new ImageUploadHelper(iView.getAreaRecyclerView(), true);
        areaHelper.setMaxCount(2);
        areaHelper.setCodephoto(0);
        areaHelper.setCodeAlbum(1);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // -1 is RESULT_OK; cancelled or failed picks are not passed to the helper.
        if (resultCode != -1) {
            return;
        }

        if (areaHelper != null) {
            areaHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void location() {
        SignEditActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // A new client is built on each call; onDestroy stops only the latest one.
        locationClient = new LocationClient(activity);
        locationClient.setLocOption(createClientOption());
        locationClient.registerLocationListener(bdLocationListener);
        locationClient.start();
    }

    /**
     * 获取签到地址
     */
    private final BDLocationListener bdLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            final ISignEditView view = getView();
            if (view == null) {
                return;
            }
            // A null fix just ends the loading state, leaving coordinates at 0.0 and the address
            // unset.
            if (bdLocation == null) {
                view.showLoadingSuccess();
            } else {
                // An empty address string means no usable place. The user is told,
                // checkLocationPermission is cleared, and loading ends.
                if (TextUtils.isEmpty(bdLocation.getAddrStr())) {
                    view.toast("暂时无法获取当前位置信息");
                    if (checkLocationPermission)
                        checkLocationPermission = false;
                    view.showLoadingSuccess();
                } else {
                    Address address = bdLocation.getAddress();
                    String poi = bdLocation.getBuildingName();
                    // Coordinates are stored before the Address check, so they are sent even when
                    // the address must be typed.
                    latitude = bdLocation.getLatitude();
                    longitude = bdLocation.getLongitude();
                    // With building "Tower" and city, district, street and number present, the
                    // text is "Tower," followed by those four parts joined with no separator. Null
                    // parts are skipped.
                    StringBuilder builder = new StringBuilder();
                    if (!TextUtils.isEmpty(poi)) {
                        builder.append(poi).append(",");
                    }
                    if (address != null) {
                        if (address.city != null) builder.append(address.city);
                        if (address.district != null) builder.append(address.district);
                        if (address.street != null) builder.append(address.street);
                        if (address.streetNumber != null) builder.append(address.streetNumber);
                        // Locks the field when an address was found, so sign sends the looked-up
                        // text.
                        SignEditPresenterImpl.this.address = builder.toString();
                        view.setSignAddress(SignEditPresenterImpl.this.address);
                        view.enableSignAddressEdit(false);
                    } else {
                        // Without structured parts, the field stays editable and the address field
                        // is not updated.
                        view.enableSignAddressEdit(true);
                    }
                }
            }
        }
    };

    @Override
    public void loadApi() {
        final ISignEditView view = getView();
        final SignEditActivity activity = getActivity();
        if (view == null || activity == null) {
            return;
        }
        view.showProgress();
        HttpCall<Result<SignEntrance>> call = createApi().signEntrance(storeId);
        call.enqueue(new LinkCallbackAdapter<Result<SignEntrance>>(activity) {
            @Override
            public void onResponse(Result<SignEntrance> result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                // The assignment stores entrance whenever data is non-null, even if the reply is
                // later judged incorrect.
                if (result == null || (entrance = result.data) == null) {
                    view.showFailed();
                } else {
                    // An incorrect reply shows failure and toasts the server's error text. A
                    // correct one shows "company-store" and loads the existing area pictures.
                    if (!dataCorrect) {
                        view.showFailed();
                        view.toast(result.error);
                    } else {
                        view.setSignStore(entrance.getStoreCompanyName() + "-"
                                + entrance.getStoreName());
                        updateParams();
                        view.showSuccess();
                    }
                }
            }
        });
        addCall(call);
    }

    /**
     * Needs init's helper and a loaded entrance; fills the picture grid from entrance.areaPicUrl.
     */
    private void updateParams() {
        final ISignEditView view = getView();
        final SignEditActivity activity = getActivity();
        if (view == null || activity == null || entrance == null) {
            return;
        }
        areaHelper.loadPics(entrance.areaPicUrl);
    }

    @Override
    public void afterTextChanged(Editable s) {
        ISignEditView v = getView();
        if (v == null || s == null) {
            return;
        }
        String str = s.toString();
        if (TextUtils.isEmpty(str)) {
            v.setSignContentLen("0/200");
        } else {
            int length = str.length();
            v.setSignContentLen(length > 200 ? "200/200" : length + "/200");
            if (s.length() >= 200) {
                v.toast("输入字数已达到上限");
            }

        }

    }

    @Override
    public void sign(String signNum) {
        final ISignEditView iView = getView();
        final SignEditActivity activity = getActivity();
        if (iView == null || activity == null) {
            return;
        }
        if (areaHelper != null) {
            // While pictures are still uploading, this returns without any message, before loading
            // is shown.
            if (!areaHelper.uploadFinish()) return;
            params.put("signPicUrl", Utils.getContent(areaHelper.getUrls()));
        }
        iView.showLoading();
        // Disabled to block double submits. It is re-enabled only when a non-null reply reports an
        // error.
        iView.enableSign(false);
        Api api = createApi();
        params.put("storeId", String.valueOf(storeId));
        params.put("signTime", String.valueOf(time));
        params.put("latitude", String.valueOf(latitude));
        params.put("longitude", String.valueOf(longitude));
        // Without an address from the location lookup, the one the user typed is sent.
        params.put("signLocation", TextUtils.isEmpty(address) ? iView.getSignAddress() : address);
        params.put("signContent", iView.getSignContent());
        HttpCall<Result> call = api.createSignRecord(params);
        call.enqueue(new LinkCallbackAdapter<Result>(activity) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                // A correct reply reports saveSuccess. An incorrect non-null reply toasts its
                // error. Loading ends in every case.
                if (result != null && dataCorrect) {
                    iView.saveSuccess();
                } else if (result != null) {
                    iView.toast(result.error);
                    iView.enableSign(true);
                }
                iView.showLoadingSuccess();

            }
        });
        addCall(call);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping and unregistering keeps the listener from running against a closed screen.
        if (locationClient != null) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(bdLocationListener);
        }
        if (areaHelper != null) {
            areaHelper.onDestroy();
        }
    }

    /**
     * Asks for bd09ll coordinates with address, place description and nearby POIs, in
     * high-accuracy mode with GPS on. A scan span of 0 requests a single fix rather than periodic
     * updates.
     */
    private LocationClientOption createClientOption() {
        LocationClientOption locationClientOption = new LocationClientOption();
        locationClientOption.setCoorType("bd09ll");
        locationClientOption.setIsNeedAddress(true);
        locationClientOption.setIsNeedLocationDescribe(true);
        locationClientOption.setIsNeedLocationPoiList(true);
        locationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationClientOption.setOpenGps(true);
        locationClientOption.setScanSpan(0);
        return locationClientOption;
    }
}
