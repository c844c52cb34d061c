/*
 * Static entry points that open screens by router path. Each helper builds a Bundle of extras,
 * picks a path string and goes through one of the start variants, which all call
 * Router.create(path).with(bundle) and then navigate(context). Only the start variants return
 * navigate's boolean; the screen-specific helpers drop it. Keys come from ConstantUtil so that the
 * sender and the receiving screens use the same names.
 */
package com.cydetec.cadesk.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.cydetec.router2.Router;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CoreBus {
    /**
     * Key under which startVRActivity passes the extracted inner address.
     */
    private static final String KEY_URL = "key_url";
    /**
     * Query parameter that startVRActivity reads out of the URL it is given.
     */
    private static final String VR_URL = "htmlUrlString";

    public static boolean start(Context context, String path) {
        // Passes a null bundle on to the router's with.
        return start(context, path, null);
    }

    public static boolean start(Context context, String path, Bundle bundle) {
        return Router.create(path).with(bundle).navigate(context);
    }

    public static boolean startForResult(Context context, String path, int requestCode, Bundle bundle) {
        // Same chain as start, with the request code handed to the router before navigating.
        return Router.create(path).with(bundle).requestCode(requestCode).navigate(context);
    }

    public static boolean startWithFlags(Context context, String path, int flags, Bundle bundle) {
        return Router.create(path).with(bundle).addFlags(flags).navigate(context);
    }

    public static void startLoginActivity(Context context, String msg) {
        Bundle bundle = new Bundle();
        bundle.putString("DIALOG_MSG", msg);
        // FLAG_ACTIVITY_NEW_TASK together with FLAG_ACTIVITY_CLEAR_TASK clears the existing task
        // before the login screen opens. The message travels under DIALOG_MSG.
        startWithFlags(context, "lianjiaalliance://login/login", Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, bundle);
    }

    /**
     * 通用的打开webView的方法
     */
    public static void startCommonWebview(Context context, String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString(ConstantUtil.URL, url);
        bundle.putString(ConstantUtil.TITLE, title);
        start(context, "lianjiaalliance://platform/commonWebview", bundle);
    }

    public static void startCommonWebView(Context context, String url, Bundle bundle) {
        // The caller's bundle is written to in place, not copied, and it must be non-null or
        // putString throws a NullPointerException.
        bundle.putString(ConstantUtil.URL, url);
        start(context, "lianjiaalliance://platform/commonWebview", bundle);
    }

    public static void startCommonWebViewForResult(Context context, String url, String title, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString(ConstantUtil.URL, url);
        bundle.putString(ConstantUtil.TITLE, title);
        startForResult(context, "lianjiaalliance://platform/commonWebview", requestCode, bundle);
    }

    public static void startCommonWebViewForResult(Context context, String url, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString(ConstantUtil.URL, url);
        startForResult(context, "lianjiaalliance://platform/commonWebview", requestCode, bundle);
    }

    public static void startCommonWebviewFullScreen(Context context, String url, String title, boolean isFullScreen) {
        Map<String, String> params = new HashMap<>();
        // The flag goes in as the string "true" or "false" inside a map stored under PARAMS. The
        // Serializable cast holds because HashMap implements Serializable.
        params.put(ConstantUtil.IS_FULL_SCREEN, String.valueOf(isFullScreen));
        Bundle bundle = new Bundle();
        bundle.putSerializable(ConstantUtil.PARAMS, (Serializable) params);
        bundle.putString(ConstantUtil.URL, url);
        bundle.putString(ConstantUtil.TITLE, title);
        start(context, "lianjiaalliance://platform/commonWebview", bundle);
    }

    /**
     * 选择联系人
     *
     * @param context
     * @param type
     * @param data
     */
    public static void goToChooseChatUserActivity(Context context, int type, String data) {
        Bundle transData = new Bundle();
        transData.putInt("type", type);
        transData.putString("data", data);
        Bundle bundle = new Bundle();
        // type and data are wrapped in a nested Bundle under DATA, and ID carries
        // CHAT_RELAY_LIST_ACTIVITY_NAME beside it on the im router path.
        bundle.putBundle(ConstantUtil.DATA, transData);
        bundle.putString(ConstantUtil.ID, ConstantUtil.CHAT_RELAY_LIST_ACTIVITY_NAME);
        start(context, "lianjiaalliance://im/router", bundle);
    }

    public static void startMainActivity(Context context, Bundle bundle) {
        start(context, "lianjiaalliance://main/main", bundle);
    }

    public static void startUserDetailActivity(Context context, Bundle bundle) {
        start(context, "lianjiaalliance://platform/user", bundle);
    }

    /**
     * 跳转到贷款计算器
     * @param context
     */
    public static void startLoanCalculatorActivity(Context context) {
        start(context, "lianjiaalliance://platform/calculator");
    }

    /**
     * Opens whatever path or URI the caller supplies, with the given extras.
     */
    public static void doActionGoToActivity(Context context, String uri, Bundle bundle) {
        start(context, uri, bundle);
    }

    public static void startPictureViewerActivity(Context context, Bundle bundle) {
        start(context, "lianjiaalliance://com.cydetec.cadesk.com.cydetec.cadesk.common/imgbrowser", bundle);
    }

    public static void startPictureViewerActivity(Context context, ArrayList<String> urls, int index,
                                                  boolean showMagic, boolean showIndex, boolean puzzle) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(ConstantUtil.EXTRA_KEY_IMAGE_URL, urls);
        bundle.putInt(ConstantUtil.EXTRA_KEY_INDEX, index);
        bundle.putBoolean(ConstantUtil.EXTRA_KEY_SHOW_MAGIC, showMagic);
        bundle.putBoolean(ConstantUtil.EXTRA_KEY_INDEX_INDICATOR, showIndex);
        bundle.putBoolean(ConstantUtil.EXTRA_KEY_SHOW_PUZZLE, puzzle);
        start(context, "lianjiaalliance://com.cydetec.cadesk.com.cydetec.cadesk.common/imgbrowser", bundle);
    }

    /**
     * IM消息列表
     *
     * @param context
     */
    public static void startMessageListActivity(Context context) {
        start(context, "lianjiaalliance://im/messagelist");
    }

    public static void startShowNoteView(Context context) {
        start(context, "lianjiaalliance://franchisee/showNoteView");
    }

    public static void startAllianceGroupActivity(Context context) {
        start(context, "lianjiaalliance://franchisee/list");
    }

    public static void startStoreDetailActivity(Context context, String grouId, String storeName) {
        Bundle bundle = new Bundle();
        bundle.putString(ConstantUtil.ID, grouId);
        bundle.putString(ConstantUtil.NAME, storeName);
        // Type is always 0 when the screen is opened from this helper.
        bundle.putInt(ConstantUtil.TYPE, 0);
        start(context, "lianjiaalliance://franchisee/storeDetails", bundle);
    }

    public static void startVRActivity(Context context, String url) {
        Bundle bundle = new Bundle();
        Uri uri = Uri.parse(url);
        String urlInner = uri.getQueryParameter(VR_URL);
        bundle.putString(KEY_URL, urlInner);
        start(context, "lianjiaalliance://vr/com.cydetec.cadesk.com.cydetec.cadesk.common/webview", bundle);
    }
}
