/*
 * Builds analytics events and posts them through a dig API client, plus nested classes of string
 * constants that callers pass as module, page and item identifiers. init must run first: it stores
 * the context, creates the shared DigParams and the client, and chooses the log and server
 * settings from the debuggable flag. Each track method then starts from getCommonProperties (user
 * fields, channel, platform), adds its own keys and the current coordinates, and wraps the object
 * in one DigPostItemData via constructDigPostItemData. The post goes out with getDigParams, which
 * refreshes device, session, token and user-agent values on the single shared DigParams before
 * each send. Success and error callbacks are empty, so callers get no result back.
 */
package com.cydetec.cadesk.points;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.cydetec.alliance.identity.base.LibConfig;
import com.cydetec.cadesk.core.MethodRouterUtil;
import com.cydetec.cadesk.framework.config.Config;
import com.cydetec.cadesk.lifecycle.ActivityLifeCycleMonitor;
import com.cydetec.cadesk.service.SessionLifeCallback;
import com.cydetec.cadesk.storage.AgentInfoVo;
import com.cydetec.cadesk.storage.SpInfoUtils;
import com.cydetec.cadesk.utils.LocationMaintainer;
import com.cydetec.common.dig.DigApiClient;
import com.cydetec.common.dig.DigCallBack;
import com.cydetec.common.dig.DigConfig;
import com.cydetec.common.dig.DigHomeSendApiClient;
import com.cydetec.common.dig.DigParams;
import com.cydetec.common.dig.DigPostItemData;
import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.common.utils.io.PreferencesUtil;
import com.cydetec.common.utils.system.AppUtil;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.router2.annotation.Param;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * dig sdk api调用
 */

public class Digs {

    /**
     * Throws AssertionError instead of returning quietly, so a reflective call to this private
     * constructor still cannot create an instance; everything here is used through static members.
     */
    private Digs() {
        //no instance
        throw new AssertionError("no instance");
    }

    /**
     * Product id written into every DigPostItemData by constructDigPostItemData.
     */
    private static final String PID = "ca_app";
    /**
     * Set only by init and read by getDigParams for the package name, so getDigParams fails with a
     * null context if init has not run.
     */
    private static Context context;

    //key
    private static String MODULE = "module";
    /**
     * JSON property names for the properties object each event carries. They are non-final
     * statics, but nothing shown reassigns them, so the payload keys stay as written here.
     */
    private static String MODULE_NAME = "module_name";
    private static String PAGE_ID = "page_id";
    private static String PAGE_ID_NAME = "page_id_name";
    private static String ITEM_ID = "item_id";
    private static String ITEM_ID_NAME = "item_id_name";
    private static String LATITUDE = "latitude";
    private static String LONGITUDE = "longitude";
    private static String RESULT_CODE = "result_code";
    private static String RESULT_MSG = "result_msg";
    /**
     * The payload key is spelled "platForm"; getCommonProperties writes the constant "Android"
     * under it for every event.
     */
    private static String PLANTFORM = "platForm";
    private static String UCID = "ucid";
    private static String UC_NAME = "uc_name";
    private static String POS_CODE = "pos_code";
    private static String COM_CODE = "com_code";
    private static String CITY_CODE = "city_code";
    private static String PACKAGE_CHANNEL = "package_channel";
    /**
     * The col_* keys are written only by trackSJKB, which copies its five arguments into them
     * unchanged.
     */
    private static String COL_KEY = "col_key";
    private static String COL_KEY_NAME = "col_key_name";
    private static String COL_SPECIAL_KEY = "col_special_key";
    private static String COL_SPECIAL_KEY_NAME = "col_special_key_name";
    private static String COL_SPECIAL_ATTACH_KEY = "col_special_attach_key";

    //scheme
    private static final String SCHEME = "lianjiaalliance://cadesk/track";
    /**
     * Route strings built by appending "/exposure" and "/click" to SCHEME at class initialisation.
     */
    private static final String TRACK_EXPOSURE = SCHEME + "/exposure";
    private static final String TRACK_CLICK = SCHEME + "/click";

    /**
     * Lazy cache for getPackageChannel; it stays null until the first lookup returns a non-null
     * channel.
     */
    private static String package_channel;

    /**
     * One DigParams instance, created in init and overwritten field by field in getDigParams
     * before every post, so all events share whatever values were set last.
     */
    private static DigParams digParams;
    /**
     * Created in init; every track method calls postMethod on it, so calling a track method before
     * init throws a NullPointerException here.
     */
    private static DigApiClient digApiClient;
    /**
     * Obtained once when the class loads, not in init, so the coordinates are available even if
     * init has not run.
     */
    private static LocationMaintainer locationMaintainer = LocationMaintainer.getInstance();

    /**
     * Must be called before any track method, because it creates both digParams and digApiClient.
     * Calling it again replaces both objects and the stored context.
     */
    public static void init(Context context, final boolean debuggable) {
        Digs.context = context;

        // Anonymous DigConfig whose two answers both depend on the captured debuggable flag.
        DigConfig config = new DigConfig() {
            @Override
            public boolean isPrintLogCat() {
                return debuggable;
            }

            @Override
            public String getServerType() {
                // With debuggable true, events go to the test endpoint; otherwise they go to the
                // production endpoint. The flag also turns logcat printing on or off through
                // isPrintLogCat.
                return debuggable ? "http://test.track.example/c.gif" : "https://track.example/c.gif";
            }
        };

        digParams = new DigParams();
        // The raw List holds the network layer's header interceptor, so dig posts go out with the
        // same headers as other requests built by ServiceGenerator.
        List interceptorList = new ArrayList<>();
        interceptorList.add(ServiceGenerator.getHeaderInterceptor());
        digApiClient = new DigHomeSendApiClient(context, interceptorList, config);
    }

    /**
     * 曝光埋点
     */
    public static void trackExposure(String eventId, String module, String moduleName, String pageId, String pageIdName) {
        // Short form without result fields: passing null for both makes Gson store JSON null under
        // result_code and result_msg rather than leaving the keys out.
        trackExposure(eventId, module, moduleName, pageId, pageIdName, null, null);
    }

    public static void trackExposure(@Param("eventId") String eventId,
                                     @Param("module") String module,
                                     @Param("moduleName") String moduleName,
                                     @Param("pageId") String pageId,
                                     @Param("pageIdName") String pageIdName,
                                     @Param("resultCode") String pageResultCode,
                                     @Param("resultMessage") String pageResultMsg) {
        // getCommonProperties always builds a fresh object, so one event never shares keys with
        // another.
        JsonObject properties = getCommonProperties();
        if (properties == null) return;

        properties.addProperty(MODULE, module);
        properties.addProperty(MODULE_NAME, moduleName);
        properties.addProperty(PAGE_ID, pageId);
        properties.addProperty(PAGE_ID_NAME, pageIdName);
        // JsonObject.addProperty turns a null String into JsonNull, so a null result code still
        // appears in the payload as an explicit null.
        properties.addProperty(RESULT_CODE, pageResultCode);
        properties.addProperty(RESULT_MSG, pageResultMsg);
        // getCoordinate is called once per axis; index 0 is sent as latitude and index 1 as
        // longitude, so both values must come from an array of at least two elements.
        properties.addProperty(LATITUDE, locationMaintainer.getCoordinate()[0]);
        properties.addProperty(LONGITUDE, locationMaintainer.getCoordinate()[1]);

        // Sends a one-item list with empty callbacks, so a failed upload is dropped without a
        // retry or any report to the caller.
        digApiClient.postMethod(Collections.singletonList(constructDigPostItemData(eventId, properties)), new DigCallBack() {
            @Override
            public void success() {
                //nothing
            }

            @Override
            public void error(Throwable throwable) {
                //nothing
            }
        }, getDigParams());
    }

    /**
     * 应用内点击埋点
     */
    public static void trackAppClick(String eventId, String module, String moduleName, String pageId, String pageIdName, String itemId, String itemIdName) {
        // Same as the full overload, with null result code and message, which both end up as JSON
        // null.
        trackAppClick(eventId, module, moduleName, pageId, pageIdName, itemId, itemIdName, null, null);
    }

    /**
     * Builds the same payload as trackExposure plus item_id and item_id_name, then posts it the
     * same way.
     */
    public static void trackAppClick(@Param("eventId") String eventId,
                                     @Param("module") String module,
                                     @Param("moduleName") String moduleName,
                                     @Param("pageId") String pageId,
                                     @Param("pageIdName") String pageIdName,
                                     @Param("itemId") String itemId,
                                     @Param("itemIdName") String itemIdName,
                                     @Param("resultCode") String pageResultCode,
                                     @Param("resultMessage") String pageResultMsg) {
        JsonObject properties = getCommonProperties();
        if (properties == null) return;

        properties.addProperty(MODULE, module);
        properties.addProperty(MODULE_NAME, moduleName);
        properties.addProperty(PAGE_ID, pageId);
        properties.addProperty(PAGE_ID_NAME, pageIdName);
        // The item pair is the only difference from the exposure payload; a null itemId is stored
        // as JSON null.
        properties.addProperty(ITEM_ID, itemId);
        properties.addProperty(ITEM_ID_NAME, itemIdName);
        properties.addProperty(RESULT_CODE, pageResultCode);
        properties.addProperty(RESULT_MSG, pageResultMsg);
        properties.addProperty(LATITUDE, locationMaintainer.getCoordinate()[0]);
        properties.addProperty(LONGITUDE, locationMaintainer.getCoordinate()[1]);

        digApiClient.postMethod(Collections.singletonList(constructDigPostItemData(eventId, properties)), new DigCallBack() {
            @Override
            public void success() {
                //nothing
            }

            @Override
            public void error(Throwable throwable) {
                //nothing
            }
        }, getDigParams());
    }

    /**
     * Data-board event whose module and page come from the fixed SJKB constants and whose event id
     * is SJKB.SJKB_EVT; only the five col_* values come from the caller.
     */
    public static void trackSJKB(String col_key, String col_key_name, String col_special_key, String col_special_key_name, String col_special_attach_key) {
        JsonObject properties = getCommonProperties();
        if (properties == null) return;

        // Hard-coded module and page pairs, so every call reports the board home page whatever
        // screen the caller is on.
        properties.addProperty(MODULE, SJKB.SJKB);
        properties.addProperty(MODULE_NAME, SJKB.SJKB_NAME);
        properties.addProperty(PAGE_ID, SJKB.SJKB_HOME_PAGE);
        properties.addProperty(PAGE_ID_NAME, SJKB.SJKB_HOME_PAGE_NAME);
        properties.addProperty(COL_KEY, col_key);
        properties.addProperty(COL_KEY_NAME, col_key_name);
        properties.addProperty(COL_SPECIAL_KEY, col_special_key);
        properties.addProperty(COL_SPECIAL_KEY_NAME, col_special_key_name);
        properties.addProperty(COL_SPECIAL_ATTACH_KEY, col_special_attach_key);
        properties.addProperty(LATITUDE, locationMaintainer.getCoordinate()[0]);
        properties.addProperty(LONGITUDE, locationMaintainer.getCoordinate()[1]);

        // Uses the same single-item post with ignored callbacks as the other track methods.
        digApiClient.postMethod(Collections.singletonList(constructDigPostItemData(SJKB.SJKB_EVT, properties)), new DigCallBack() {
            @Override
            public void success() {
                //nothing
            }

            @Override
            public void error(Throwable throwable) {
                //nothing
            }
        }, getDigParams());
    }

    /**
     * Wraps one properties object in an upload item together with the time, app version, product
     * id, session id, top screen and city.
     */
    private static DigPostItemData constructDigPostItemData(String eventId, JsonObject properties) {
        DigPostItemData digPostItemData = new DigPostItemData();
        // Epoch milliseconds as a decimal string, taken when the item is built rather than when it
        // is sent.
        digPostItemData.setTime(String.valueOf(System.currentTimeMillis()));
        // The version is read through LibConfig.getContext(), not through the context stored by
        // init.
        digPostItemData.setAppVersion(AppUtil.getVersionName(LibConfig.getContext()));
        digPostItemData.setProductId(PID);
        digPostItemData.setEventId(eventId);
        digPostItemData.setAction(properties);
        digPostItemData.setSsid(getSsid());
        // uiCode holds the simple class name of the top activity at build time, or "unknown" when
        // there is none.
        digPostItemData.setUiCode(getPageUrl());
        // Every item gets the event type "AppViewScreen", including those built for click and
        // data-board calls.
        digPostItemData.event = "AppViewScreen";
        // cityId is null when no login info is stored; otherwise it is the trimmed city code, or
        // "" if that code is empty.
        digPostItemData.setCityId(getCityCode());

        return digPostItemData;
    }

    /**
     * Refreshes all six request values on the shared instance and returns that same instance, so
     * an earlier post and a later one see the same object with the newest values.
     */
    private static DigParams getDigParams() {
        digParams.setUdid(getDeviceID());
        digParams.setUuid(getUUID());
        // This is the only value read from the context stored by init; the other helpers use
        // LibConfig.getContext().
        digParams.setPkgName(context.getPackageName());
        digParams.setSsid(getSsid());
        digParams.setToken(getToken());
        digParams.setUserAgent(getUserAgent());

        return digParams;
    }

    /**
     * Builds a fresh properties object with the user fields and the app-wide fields. The result is
     * never null, because the object is created before any check.
     */
    private static JsonObject getCommonProperties() {
        AgentInfoVo userInfo = SpInfoUtils.getLoginResultInfo();

        JsonObject properties = new JsonObject();
        // Without stored login info, the ucid, uc_name, pos_code and com_code keys are left out
        // entirely rather than sent empty.
        if (userInfo != null) {
            properties.addProperty(UCID, validate(userInfo.id));
            properties.addProperty(UC_NAME, validate(userInfo.name));
            properties.addProperty(POS_CODE, validate(userInfo.positionCode));
            // The com_code key is filled from compName, not from a field with a matching name.
            properties.addProperty(COM_CODE, validate(userInfo.compName));
        }

        // Channel and platform are written whether or not a user is logged in.
        properties.addProperty(PACKAGE_CHANNEL, validate(getPackageChannel()));
        properties.addProperty(PLANTFORM, "Android");

        return properties;
    }

    /**
     * Maps null or "" to "" and trims anything else; for example, "  abc " becomes "abc" and "   "
     * becomes "". Because the emptiness check runs before the trim, a blank string passes the
     * check and comes out as "".
     */
    private static String validate(String t) {
        return TextUtils.isEmpty(t) ? "" : t.trim();
    }

    /**
     * Asks the method router for the login token by route string.
     */
    private static String getToken() {
        Object token = MethodRouterUtil.call("lianjiaalliance://login/method/getToken");
        // A null result or a non-String result both fail the instanceof check, so the token
        // becomes "" instead of null.
        return token instanceof String ? (String) token : "";
    }

    /**
     * Passes "ALLIANCE/" as the prefix argument to AppUtil.getUserAgent along with the library
     * context.
     */
    private static String getUserAgent() {
        return AppUtil.getUserAgent(LibConfig.getContext(), "ALLIANCE/");
    }

    //渠道id
    private static String getPackageChannel() {
        // Reads Config once and caches the result; if Config returns null, the field stays null
        // and the next call asks again.
        if (package_channel == null) {
            package_channel = Config.getPackageChannel();
        }
        return package_channel;
    }

    //ssid
    private static String getSsid() {
        // Both the upload item and the request params take their session id from this same source,
        // read at different moments.
        return SessionLifeCallback.INSTANCE.getSSID();
    }

    //url
    private static String getPageUrl() {
        // Falls back to "unknown" when the lifecycle monitor reports no top activity; otherwise an
        // activity class named, for example, OrderActivity yields "OrderActivity".
        Activity activity = ActivityLifeCycleMonitor.getTopActivity();
        if (activity != null) {
            return activity.getClass().getSimpleName();
        }

        return "unknown";
    }

    //cityCode
    private static String getCityCode() {
        // Reads the stored login info on each call, independently of getCommonProperties, so the
        // two reads can differ if the login changes in between.
        AgentInfoVo agentInfo = SpInfoUtils.getLoginResultInfo();
        if (agentInfo == null) {
            return null;
        } else {
            return validate(agentInfo.cityCode);
        }
    }

    //device id
    private static String getDeviceID() {
        // Device id comes from DeviceUtil using the library context, refreshed on every
        // getDigParams call.
        return DeviceUtil.getDeviceID(LibConfig.getContext());
    }

    //UUID
    private static String getUUID() {
        // Reads the "UUID" preference with null as the default and "config" as the last argument,
        // so udid and uuid can differ and uuid can be null.
        return PreferencesUtil.getString(LibConfig.getContext(), "UUID", null, "config");
    }

    /**
     * 各模块配置的标识
     */
    public static class BKTD {
        /**
         * Module id and display name; the other constants follow the same pairing of a value with
         * a _NAME twin that trackSJKB uses for its module and page fields.
         */
        public static final String BKTD = "bktd";
        public static final String BKTD_NAME = "贝壳拓店";

        /**
         * Event id string for this group, used in the same role as SJKB_EVT, which trackSJKB
         * passes as the event id.
         */
        public static final String BKTD_EVT = "20290";

        /**
         * Page and button ids for the store screens, each followed by its _NAME display text.
         */
        public static class STORE {
            public static final String BKTD_STORE_LIST = "bktd_store_list";
            public static final String BKTD_STORE_LIST_NAME = "贝壳拓店_门店列表";

            public static final String BKTD_STORE_DETAIL = "bktd_store_detail";
            public static final String BKTD_STORE_DETAIL_NAME = "贝壳拓店_门店详情页";

            // follow
            public static final String BKTD_STORE_DETAIL_WRITE_FOLLOW_BTN = "bktd_store_detail_write_follow_btn";
            public static final String BKTD_STORE_DETAIL_WRITE_FOLLOW_BTN_NAME = "写跟进按钮";

            public static final String BKTD_STORE_DETAIL_RECOVER_FOLLOW_BTN = "bktd_store_detail_recover_follow_btn";
            public static final String BKTD_STORE_DETAIL_RECOVER_FOLLOW_BTN_NAME = "恢复跟进按钮";

            public static final String BKTD_STORE_DETAIL_PAUSE_FOLLOW_BTN = "bktd_store_detail_pause_follow_btn";
            public static final String BKTD_STORE_DETAIL_PAUSE_FOLLOW_BTN_NAME = "暂缓跟进按钮";

            // contract

            public static final String BKTD_STORE_DETAIL_SIGN_CONTRACT_BTN = "bktd_store_detail_sign_contract_btn";
            public static final String BKTD_STORE_DETAIL_SIGN_CONTRACT_BTN_NAME = "签约按钮";

            public static final String BKTD_STORE_DETAIL_CANCEL_CONTRACT_BTN = "bktd_store_detail_cancel_contract_btn";
            public static final String BKTD_STORE_DETAIL_CANCEL_CONTRACT_BTN_NAME = "解约按钮";

            public static final String BKTD_STORE_DETAIL_CANCEL_INTENT_BTN = "bktd_store_detail_cancel_intent_btn";
            public static final String BKTD_STORE_DETAIL_CANCEL_INTENT_BTN_NAME = "解意向按钮";

            // sign
            public static final String BKTD_STORE_DETAIL_SIGN_IN_BTN = "bktd_store_detail_sign_in_btn";
            public static final String BKTD_STORE_DETAIL_SIGN_IN_BTN_NAME = "签到按钮";

            // open
            public static final String BKTD_STORE_DETAIL_OPEN_LIST_BTN = "bktd_store_detail_open_list_btn";
            public static final String BKTD_STORE_DETAIL_OPEN_LIST_BTN_NAME = "门店开业清单按钮";

            // edit
            public static final String BKTD_STORE_DETAIL_EDIT_STORE_BTN = "bktd_store_detail_edit_store_btn";
            public static final String BKTD_STORE_DETAIL_EDIT_STORE_BTN_NAME = "门店信息修改按钮";

            // delete
            public static final String BKTD_STORE_DETAIL_DEL_STORE_BTN = "bktd_store_detail_del_store_btn";
            public static final String BKTD_STORE_DETAIL_DEL_STORE_BTN_NAME = "删除门店按钮";

            // close store
            public static final String BKTD_STORE_DETAIL_CLOSE_STORE_BTN = "bktd_store_detail_close_store_btn";
            public static final String BKTD_STORE_DETAIL_CLOSE_STORE_BTN_NAME = "关店按钮";

            // partner
            public static final String BKTD_STORE_DETAIL_ADD_PART_BTN = "bktd_store_detail_add_part_btn";
            public static final String BKTD_STORE_DETAIL_ADD_PART_BTN_NAME = "门店添加协作人按钮";

            // 取消关联
            public static final String BKTD_STORE_DETAIL_ASSO_CANCEL_BTN = "bktd_store_detail_asso_cancel_btn";
            public static final String BKTD_STORE_DETAIL_ASSO_CANCEL_BTN_NAME = "取消关联按钮";

            // 关联加盟商
            public static final String BKTD_STORE_DETAIL_ASSO_FRAN_BTN = "bktd_store_detail_asso_fran_btn";
            public static final String BKTD_STORE_DETAIL_ASSO_FRAN_BTN_NAME = "关联加盟商按钮";

            /*
             * 门店相关信息页面
             */
            public static final String BKTD_STORE_OTHER = "bktd_store_other";
            public static final String BKTD_STORE_OTHER_NAME = "贝壳拓店_门店相关信息";

            public static final String BKTD_STORE_OTHER_ASSO_STORE_BTN = "bktd_store_other_asso_store_btn";
            public static final String BKTD_STORE_OTHER_ASSO_STORE_BTN_NAME = "关联门店按钮";

            public static final String BKTD_STORE_OTHER_CONTRACT_HISTORY_BTN = "bktd_store_other_contract_history_btn";
            public static final String BKTD_STORE_OTHER_CONTRACT_HISTORY_BTN_NAME = "签约历史按钮";

            public static final String BKTD_STORE_OTHER_FOLLOW_HISTORY_BTN = "bktd_store_other_follow_history_btn";
            public static final String BKTD_STORE_OTHER_FOLLOW_HISTORY_BTN_NAME = "跟进历史按钮";

            public static final String BKTD_STORE_OTHER_FRAN_BTN = "bktd_store_other_fran_btn";
            public static final String BKTD_STORE_OTHER_FRAN_BTN_NAME = "加盟商按钮";

            public static final String BKTD_STORE_OTHER_OPEN_HISTORY_BTN = "bktd_store_other_open_history_btn";
            public static final String BKTD_STORE_OTHER_OPEN_HISTORY_BTN_NAME = "开业清单按钮";

            public static final String BKTD_STORE_OTHER_PART_LIST_BTN = "bktd_store_other_part_list_btn";
            public static final String BKTD_STORE_OTHER_PART_LIST_BTN_NAME = "协作人列表按钮";

            public static final String BKTD_STORE_OTHER_SIGN_HISTORY_BTN = "bktd_store_other_sign_history_btn";
            public static final String BKTD_STORE_OTHER_SIGN_HISTORY_BTN_NAME = "签到历史按钮";
        }

        /**
         * Page and button ids for the franchisee screens, in the same id and _NAME pairs as STORE.
         */
        public static class FRANCHISEE {
            public static final String BKTD_FRAN_LIST = "bktd_fran_list";
            public static final String BKTD_FRAN_LIST_NAME = "贝壳拓店_加盟商列表";

            public static final String BKTD_FRAN_DETAIL = "bktd_fran_detail";
            public static final String BKTD_FRAN_DETAIL_NAME = "贝壳拓店_加盟商详情页";

            // 写跟进
            public static final String BKTD_FRAN_DETAIL_WRITE_FOLLOW_BTN = "bktd_fran_detail_write_follow_btn";
            public static final String BKTD_FRAN_DETAIL_WRITE_FOLLOW_BTN_NAME = "写跟进按钮";

            // 恢复跟进
            public static final String BKTD_FRAN_DETAIL_RECOVER_FOLLOW_BTN = "bktd_fran_detail_recover_follow_btn";
            public static final String BKTD_FRAN_DETAIL_RECOVER_FOLLOW_BTN_NAME = "恢复跟进按钮";

            // 暂缓跟进
            public static final String BKTD_FRAN_DETAIL_PAUSE_FOLLOW_BTN = "bktd_fran_detail_pause_follow_btn";
            public static final String BKTD_FRAN_DETAIL_PAUSE_FOLLOW_BTN_NAME = "暂缓跟进按钮";

            // 签约
            public static final String BKTD_FRAN_DETAIL_SIGN_CONTRACT_BTN = "bktd_fran_detail_sign_contract_btn";
            public static final String BKTD_FRAN_DETAIL_SIGN_CONTRACT_BTN_NAME = "签约按钮";

            // 解约
            public static final String BKTD_FRAN_DETAIL_CANCEL_CONTRACT_BTN = "bktd_fran_detail_cancel_contract_btn";
            public static final String BKTD_FRAN_DETAIL_CANCEL_CONTRACT_BTN_NAME = "解约按钮";

            // 解意向
            public static final String BKTD_FRAN_DETAIL_CANCEL_INTENT_BTN = "bktd_fran_detail_cancel_intent_btn";
            public static final String BKTD_FRAN_DETAIL_CANCEL_INTENT_BTN_NAME = "解意向按钮";

            // 加盟商开业清单
            public static final String BKTD_FRAN_DETAIL_OPEN_LIST_BTN = "bktd_fran_detail_open_list_btn";
            public static final String BKTD_FRAN_DETAIL_OPEN_LIST_BTN_NAME = "加盟商开业清单按钮";

            // 删除加盟商
            public static final String BKTD_FRAN_DETAIL_DEL_FRAN_BTN = "bktd_fran_detail_del_fran_btn";
            public static final String BKTD_FRAN_DETAIL_DEL_FRAN_BTN_NAME = "删除加盟商按钮";

            // 加盟商信息修改
            public static final String BKTD_FRAN_DETAIL_EDIT_FRAN_BTN = "bktd_fran_detail_edit_fran_btn";
            public static final String BKTD_FRAN_DETAIL_EDIT_FRAN_BTN_NAME = "加盟商信息修改按钮";

            // 添加协作人
            public static final String BKTD_FRAN_DETAIL_ADD_PART_BTN = "bktd_fran_detail_add_part_btn";
            public static final String BKTD_FRAN_DETAIL_ADD_PART_BTN_NAME = "加盟商添加协作人按钮";

            // 关联门店
            public static final String BKTD_FRAN_DETAIL_ASSO_STORE_BTN = "bktd_fran_detail_asso_store_btn";
            public static final String BKTD_FRAN_DETAIL_ASSO_STORE_BTN_NAME = "关联门店按钮";


            /*
             * 加盟商相关信息页面
             */
            public static final String BKTD_FRAN_OTHER = "bktd_fran_other";
            public static final String BKTD_FRAN_OTHER_NAME = "贝壳拓店_加盟商相关信息页";

            // 关联门店
            public static final String BKTD_FRAN_OTHER_ASSO_STORE_BTN = "bktd_fran_other_asso_store_btn";
            public static final String BKTD_FRAN_OTHER_ASSO_STORE_BTN_NAME = "关联门店按钮";

            // 跟进history
            public static final String BKTD_FRAN_OTHER_FOLLOW_HISTORY_BTN = "bktd_fran_other_follow_history_btn";
            public static final String BKTD_FRAN_OTHER_FOLLOW_HISTORY_BTN_NAME = "跟进历史按钮";

            // 合同history
            public static final String BKTD_FRAN_OTHER_CONTRACT_HISTORY_BTN = "bktd_fran_other_contract_history_btn";
            public static final String BKTD_FRAN_OTHER_CONTRACT_HISTORY_BTN_NAME = "签约历史按钮";

            // 开业清单history
            public static final String BKTD_FRAN_OTHER_OPEN_HISTORY_BTN = "bktd_fran_other_open_history_btn";
            public static final String BKTD_FRAN_OTHER_OPEN_HISTORY_BTN_NAME = "开业清单按钮";

            // 协作人列表
            public static final String BKTD_FRAN_OTHER_PART_LIST_BTN = "bktd_fran_other_part_list_btn";
            public static final String BKTD_FRAN_OTHER_PART_LIST_BTN_NAME = "协作人列表按钮";

            // 财务款项列表
            public static final String BKTD_FRAN_OTHER_FINANCE_PAYMENT_LIST = "bktd_fran_other_finance_payment_list";
            public static final String BKTD_FRAN_OTHER_FINANCE_PAYMENT_LIST_NAME = "财务款项列表";
        }

        /**
         * Survey, list and record page ids kept at the BKTD level rather than in STORE or
         * FRANCHISEE.
         */
        public static final String BKTD_SURVEY_LIST = "bktd_survey_list";
        public static final String BKTD_SURVEY_LIST_NAME = "数据概览";

        public static final String BKTD_SURVEY_INDICATOR_DETAIL = "bktd_survey_indicator_detail";
        public static final String BKTD_SURVEY_INDICATOR_DETAIL_NAME = "概览重点指标详情页";

        public static final String BKTD_SURVEY_FUNNEL_DETAIL = "bktd_survey_funnel_detail";
        public static final String BKTD_SURVEY_FUNNEL_DETAIL_NAME = "概览门店漏斗详情页";

        // 财务款项列表
        public static final String BKTD_FINANCE_PAYMENT_LIST = "finance_payment_list";
        /**
         * Display name paired with BKTD_FINANCE_PAYMENT_LIST; its id value has no "bktd_" prefix.
         */
        public static final String BKTD_FINANCE_PAYMENT_LIST_NAME = "贝壳拓店_财务款项列表";

        // 签约情况列表
        public static final String BKTD_SIGN_LIST = "bktd_sign_list";
        public static final String BKTD_SIGN_LIST_NAME = "贝壳拓店_签约情况列表";

        // 签到记录列表
        public static final String BKTD_SIGN_IN_LIST = "bktd_sign_in_list";
        public static final String BKTD_SIGN_IN_LIST_NAME = "贝壳拓店_签到记录列表";

        // 跟进记录列表
        public static final String BKTD_FOLLOW_LIST = "bktd_follow_list";
        public static final String BKTD_FOLLOW_LIST_NAME = "贝壳拓店_跟进记录列表";

        // 开业清单记录列表
        public static final String BKTD_OPEN_LIST = "bktd_open_list";
        public static final String BKTD_OPEN_LIST_NAME = "贝壳拓店_开业清单记录列表";

        // 关联门店列表
        public static final String BKTD_ASSO_STORE_LIST = "bktd_asso_store_list";
        public static final String BKTD_ASSO_STORE_LIST_NAME = "贝壳拓店_关联门店列表";

        // 协作人列表
        public static final String BKTD_PART_LIST = "bktd_part_list";
        public static final String BKTD_PART_LIST_NAME = "贝壳拓店_协作人列表";

    }

    /**
     * 各模块配置的标识
     */
    public static class SJKB {
        /**
         * Module id and name that trackSJKB writes into every event it sends.
         */
        public static final String SJKB = "sjkb";
        public static final String SJKB_NAME = "数据看板";

        /**
         * Event id passed by trackSJKB to constructDigPostItemData for every data-board event.
         */
        public static final String SJKB_EVT = "20282";

        /**
         * Page id and name that trackSJKB always reports, so its events carry no caller-chosen
         * page.
         */
        public static final String SJKB_HOME_PAGE = "sjkb_sy";
        public static final String SJKB_HOME_PAGE_NAME = "数据看板首页";

        // 商机转化漏斗分析页
        public static final String SJZH_FUNNEL = "sjzh_funnel";
        public static final String SJZH_FUNNEL_NAME = "商机转化漏斗";

        public static final String TOP_LUN_BO_TU = "top_lun_bo_tu";
        public static final String TOP_LUN_BO_TU_NAME = "轮播图";
        public static final String TOP_H5_DATA_BOARD = "top_h5_data_board";
        public static final String TOP_H5_DATA_BOARD_NAME = "H5看板排版信息";

        public static final String SIMPLE_CARD_ONLY_DATA_LH = "simple_card_only_data_lh";
        public static final String SIMPLE_CARD_ONLY_DATA_LH_NAME = "每日量化";

        public static final String SIMPLE_CARD_WITH_DATE = "simple_card_with_date";
        public static final String SIMPLE_CARD_WITH_DATE_NAME = "绩效关注";

        public static final String SIMPLE_CARD_ONLY_DATA_JX = "simple_card_only_data_jx";
        public static final String SIMPLE_CARD_ONLY_DATA_JX_NAME = "GMV";

        public static final String PAI_HANG_BANG = "pai_hang_bang";
        public static final String PAI_HANG_BANG_NAME = "排行榜";

        // zhanbao
        public static final String SJKB_ZHANBAO_POSTERSHARE = "sjkb_zhanbao_posterShare";
        public static final String SJKB_ZHANBAO_POSTERSHARE_NAME = "认购战报海报";
        public static final String SJKB_ZHANBAO_POSTERSHARE_WECHAT = "sjkb_zhanbao_posterShare_wechat";
        public static final String SJKB_ZHANBAO_POSTERSHARE_WECHAT_NAME = "认购战报海报分享到微信";
        public static final String SJKB_ZHANBAO_POSTERSHARE_ALBUM = "sjkb_zhanbao_posterShare_album";
        public static final String SJKB_ZHANBAO_POSTERSHARE_ALBUM_NAME = "认购战报海报保存到相册";
        public static final String SJKB_ZHANBAO_AGENTSHARE = "sjkb_zhanbao_agentShare";
        public static final String SJKB_ZHANBAO_AGENTSHARE_NAME = "经纪人海报";
        public static final String SJKB_ZHANBAO_AGENTSHARE_WECHAT = "sjkb_zhanbao_agentShare_wechat";
        public static final String SJKB_ZHANBAO_AGENTSHARE_WECHAT_NAME = "经纪人海报分享到微信";
        public static final String SJKB_ZHANBAO_AGENTSHARE_ALBUM = "sjkb_zhanbao_agentShare_album";
        public static final String SJKB_ZHANBAO_AGENTSHARE_ALBUM_NAME = "经纪人海报保存到相册";
        public static final String SJKB_ZHANBAO_STORESHARE = "sjkb_zhanbao_storeShare";
        public static final String SJKB_ZHANBAO_STORESHARE_NAME = "门店排行";
        public static final String SJKB_ZHANBAO_STORESHARE_WECHAT = "sjkb_zhanbao_storeShare_wechat";
        public static final String SJKB_ZHANBAO_STORESHARE_WECHAT_NAME = "门店排行分享到微信";
        public static final String SJKB_ZHANBAO_STORESHARE_ALBUM = "sjkb_zhanbao_storeShare_album";
        public static final String SJKB_ZHANBAO_STORESHARE_ALBUM_NAME = "门店排行保存到相册";

        /**
         * Share-related ids are nested here, apart from the poster share ids declared directly in
         * SJKB.
         */
        public static class SHARE {
            public static final String PAI_HANG_BANG_FX = "pai_hang_bang_fx";
            public static final String PAI_HANG_BANG_FX_NAME = "排行榜分享";
        }
    }


    /**
     * 待办事项
     */
    public static class DBSS {
        /**
         * Module id and name for this group, paired in the same way as the other constant classes.
         */
        public static final String DBSS = "dbss";
        public static final String DBSS_NAME = "待办事项";

        /**
         * Event id string for this group, used in the same role as SJKB_EVT.
         */
        public static final String DBSS_EVT = "20487";

        public static final String DDBS_TODO_LIST = "dbss_todo_list";
        public static final String DDBS_TODO_LIST_NAME = "待办事项_待办事项列表";

        public static final String DDBS_DONE_LIST = "dbss_done_list";
        public static final String DDBS_DONE_LIST_NAME = "待办事项_已办事项列表";
    }

    /**
     * 运营门店
     */
    public static class YYMD {
        /**
         * Module id and display name, with the list page and three button ids below.
         */
        public static final String YYMD = "yymd";
        public static final String YYMD_NAME = "运营门店";

        /**
         * Event id string for this group, used in the same role as SJKB_EVT.
         */
        public static final String YYMD_EVT = "20288";

        public static final String YYMD_STORE_LIST = "yymd_store_list";
        public static final String YYMD_STORE_LIST_NAME = "运营门店列表";

        // 门店修改
        public static final String YYMD_STORE_LIST_STORE_EDIT_BTN = "yymd_store_list_store_edit_btn";
        public static final String YYMD_STORE_LIST_STORE_EDIT_BTN_NAME = "门店修改按钮";

        // 门店解约
        public static final String YYMD_STORE_LIST_STORE_CANCEL_CONTRACT_BTN =
                "yymd_store_list_store_cancel_contract_btn";
        public static final String YYMD_STORE_LIST_STORE_CANCEL_CONTRACT_BTN_NAME = "门店解约按钮";

        // 人员管理
        public static final String YYMD_STORE_LIST_AGENT_LIST_BTN = "yymd_store_list_agent_list_btn";
        public static final String YYMD_STORE_LIST_AGENT_LIST_BTN_NAME = "人员管理按钮";
    }
}
