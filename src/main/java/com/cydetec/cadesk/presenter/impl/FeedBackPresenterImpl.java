/*
 * Collects a feedback report and posts it through the feedback API: screenshots, description,
 * module name, page url, network state and, when available, the device location. init reads the
 * intent extras, creates the image upload helper, uploads a cached screenshot straight away and
 * starts location updates. Those updates write coordinates into the same params map that commit
 * sends. commit copies the cached screenshot into the public pictures folder and requires at least
 * one uploaded image URL. It then disables the submit control; only a failed response enables it
 * again. onDestroy tears down the helper and location updates that init started.
 */
package com.cydetec.cadesk.presenter.impl;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.cydetec.cadesk.activity.FeedBackActivity;
import com.cydetec.cadesk.framework.config.Config;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.helper.ImageUploadHelper;
import com.cydetec.cadesk.location.LocationManager;
import com.cydetec.cadesk.presenter.IFeedBackPresenter;
import com.cydetec.cadesk.utils.NetWorkUtils;
import com.cydetec.cadesk.view.IFeedBackView;
import com.cydetec.common.utils.io.FileUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * Desc 反馈
 */
public class FeedBackPresenterImpl extends LifeRecyclePresenterImpl implements IFeedBackPresenter {

    /**
     * Held weakly, so getView can return null once the view object has been collected.
     */
    private WeakReference<IFeedBackView> mView;
    private String moduleName;
    private String cachePicturePath;
    /**
     * Shared request map. Extras, location fixes and commit all write into it, and it is reused
     * across repeated submits.
     */
    private Map<String, String> params;
    private ImageUploadHelper helper;
    private String url;

    public FeedBackPresenterImpl(IFeedBackView view) {
        params = new HashMap<>();
        mView = new WeakReference<>(view);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);

        IFeedBackView view = getView();
        FeedBackActivity act = getActivity();
        if (view == null || act == null) {
            return;
        }
        moduleName = intent.getStringExtra("module_name");
        cachePicturePath = intent.getStringExtra("cache_picture");
        url = intent.getStringExtra("url");
        // The helper works on the view's RecyclerView. A cached screenshot path from the intent is
        // uploaded at once, so it can already count toward the URLs that commit requires.
        helper = new ImageUploadHelper(view.getRecyclerView(), true);

        if (!TextUtils.isEmpty(cachePicturePath)) {
            helper.upload(cachePicturePath);
        }
        helper.setMaxCount(6);
        // onDestroy stops these updates and unregisters this same listener instance.
        LocationManager.getInstance().registerLocationChangeListener(locationChangeListener);
        LocationManager.getInstance().start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        helper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        helper.onDestroy();
        LocationManager.getInstance().stop();
        LocationManager.getInstance().unregisterLocationChangeListener(locationChangeListener);
    }

    @Override
    public void commit() {

        final IFeedBackView iView = getView();
        FeedBackActivity act = getActivity();
        if (iView == null || act == null) {
            return;
        }
        // Runs before the URL check, so the screenshot is copied on every press even when the
        // submit is then refused. Each press writes a new file, because the name carries the
        // current time.
        savePicture();
        List<String> urls = helper.getUrls();
        if (urls == null || urls.isEmpty()) {
            ToastWrapperUtil.toast("\u622a\u56fe\u4e0d\u80fd\u4e3a\u7a7a\uff01");
            return;
        }
        // For example, the URLs a and b are sent as "a,b".
        params.put("imgUrls", getStringByList(urls));
        String content = iView.getContentDescription();
        params.put("feedbackDesc", content);
        params.put("moduleName", moduleName);
        // The network state name is read at submit time, not when the screen opens.
        params.put("networkStatus", NetWorkUtils.getNetStateName(Config.getContext()));
        params.put("feedbackUrl", url);

        // The control stays disabled after success. Only a failed response enables it again and
        // switches the view back from loading.
        iView.enableCommit(false);
        iView.showLoading();
        HttpCall<Result> call = createApi().sendFeedBack(params);
        call.enqueue(new LinkCallbackAdapter<Result>(act) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                // dataCorrect is the callback adapter's flag, read after the base onResponse has
                // handled the result.
                if (dataCorrect) {
                    iView.showLoadingSuccess();
                    ToastWrapperUtil.toast("\u63d0\u4ea4\u6210\u529f");
                    iView.commitSuccess();
                } else {
                    iView.enableCommit(true);
                    iView.showSuccess();
                }
            }
        });
        // The call is registered with the base presenter after it has been enqueued.
        addCall(call);
    }

    private void savePicture() {
        if (TextUtils.isEmpty(cachePicturePath)) {
            return;
        }
        // The public Pictures directory is created, one level only with mkdir, when it does not
        // exist yet.
        File cacheDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }

        File cacheFile = new File(cachePicturePath);
        File saveFile = new File(cacheDir, "cadesk_feedback_" + System.currentTimeMillis() + ".png");
        try {
            FileUtil.copy(cacheFile, saveFile);
            // The media scan makes the saved copy visible to gallery apps. It is skipped when the
            // copy throws.
            MediaScannerConnection.scanFile(
                    com.cydetec.cadesk.framework.config.Config.getContext(),
                    new String[]{saveFile.getAbsolutePath()},
                    new String[]{"image/png"},
                    null);
        } catch (IOException e) {
            // 保存失败时忽略
        }
    }

    private LocationManager.LocationChangeListener locationChangeListener = new LocationManager.LocationChangeListener() {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Fixes that arrive after the view is gone are ignored. Each fix overwrites the last
            // one, so commit sends the latest coordinates, or none if no fix has arrived.
            if (getView() == null) {
                return;
            }
            if (bdLocation == null) {
                return;
            }

            double latitude = bdLocation.getLatitude();
            double longitude = bdLocation.getLongitude();

            params.put("latitude", String.valueOf(latitude));
            params.put("longitude", String.valueOf(longitude));
        }
    };


    /**
     * 将urlist 中的url以逗号隔开 拼成字符串
     */
    private String getStringByList(List<String> list) {
        StringBuilder builder = new StringBuilder();
        if (list == null || list.isEmpty()) {
            return builder.toString();
        }
        for (String str : list) {
            // A comma is added before each entry unless the builder is still empty.
            if (!TextUtils.isEmpty(builder.toString())) {
                builder.append(",");
            }
            builder.append(str);
        }
        return builder.toString();
    }


    IFeedBackView getView() {
        if (mView == null) {
            return null;
        }
        return mView.get();
    }

    /**
     * The activity comes from the view, so it is null whenever the view is.
     */
    FeedBackActivity getActivity() {
        IFeedBackView view = getView();
        if (view == null) {
            return null;
        }
        return view.getActivity();
    }

}
