package com.cydetec.router2;

import com.cydetec.cadesk.activity.AgentDialogActivity;
import com.cydetec.cadesk.activity.BaiduMapActivity;
import com.cydetec.cadesk.activity.ChangeDetailActivity;
import com.cydetec.cadesk.activity.FeedBackPictureEditActivity;
import com.cydetec.cadesk.activity.FranchiseeDetailActivity;
import com.cydetec.cadesk.activity.FranchiseeEditActivity;
import com.cydetec.cadesk.activity.IdCardActivity;
import com.cydetec.cadesk.activity.MainDataBoardActivity;
import com.cydetec.cadesk.activity.MainTabActivity;
import com.cydetec.cadesk.activity.OrderPosterShareActivity;
import com.cydetec.cadesk.activity.PauseContractDetailActivity;
import com.cydetec.cadesk.activity.PosterShareHelperActivity;
import com.cydetec.cadesk.activity.RecordListActivity;
import com.cydetec.cadesk.activity.ShopRankShareActivity;
import com.cydetec.cadesk.activity.SignAndLegalReviewActivity;
import com.cydetec.cadesk.activity.StoreAssociateListActivity;
import com.cydetec.cadesk.activity.StoreCreateActivity;
import com.cydetec.cadesk.activity.StoreDetailActivity;
import com.cydetec.cadesk.activity.StoreOperateActivity;
import com.cydetec.cadesk.activity.TodoDetailActivity;
import com.cydetec.cadesk.core.PlatformRouterFunction;
import com.cydetec.cadesk.location.LocationHelper;
import com.cydetec.cadesk.points.Digs;
import com.cydetec.cadesk.utils.LocationMaintainer;
import com.cydetec.router2.table.RouteTable;
import com.cydetec.router2.table.RouteTableHelper;

import java.lang.reflect.Method;

/**
 * Describe: 业务方实现
 * ================================================
 */
public class CadeskRouteTableHelper implements RouteTableHelper {

    /**
     * All routes are inserted in this single call; nothing is registered until it runs.
     */
    public void fillMapping(RouteTable table) {
        // Prefix for the page routes; the method routes below spell out their full scheme instead.
        String nativePrefix = "lianjiaalliance://";

        /*********************************************************
         *
         *                      页面跳转
         *
         *********************************************************/

        table.insert(nativePrefix + "ca/proto/finish", SignAndLegalReviewActivity.class);
        table.insert(nativePrefix + "cadesk/associate/store", StoreAssociateListActivity.class);
        // Two paths open the same map screen; likewise signin and changeList share
        // RecordListActivity, and myStoreList and myStoreLists share StoreOperateActivity.
        table.insert(nativePrefix + "franchisee/coordEdit", BaiduMapActivity.class);
        table.insert(nativePrefix + "franchisee/getOutsideLocationFromApp", BaiduMapActivity.class);
        table.insert(nativePrefix + "franchisee/pauseDetail", PauseContractDetailActivity.class);
        table.insert(nativePrefix + "franchiseedataBoard/poster/order", OrderPosterShareActivity.class);
        table.insert(nativePrefix + "cadesk/franchiser/edit", FranchiseeEditActivity.class);
        table.insert(nativePrefix + "franchisee/signin", RecordListActivity.class);
        table.insert(nativePrefix + "franchisee/changeList", RecordListActivity.class);
        table.insert(nativePrefix + "franchisee/ocrId", IdCardActivity.class);
        table.insert(nativePrefix + "franchisee/myStoreList", StoreOperateActivity.class);
        table.insert(nativePrefix + "franchisee/myStoreLists", StoreOperateActivity.class);
        table.insert(nativePrefix + "franchisee/dataBoard", MainDataBoardActivity.class);
        table.insert(nativePrefix + "franchisee/todolist", TodoDetailActivity.class);
        table.insert(nativePrefix + "franchisee/storeDetails", StoreDetailActivity.class);
        table.insert(nativePrefix + "franchisee/createStore", StoreCreateActivity.class);
        table.insert(nativePrefix + "franchisee/changeDetail", ChangeDetailActivity.class);
        table.insert(nativePrefix + "franchisee/list", MainTabActivity.class);
        table.insert(nativePrefix + "franchisee/dataBoard/poster", PosterShareHelperActivity.class);
        table.insert(nativePrefix + "franchisee/dataBoard/poster/agent", AgentDialogActivity.class);
        table.insert(nativePrefix + "franchisee/dataBoard/poster/shop", ShopRankShareActivity.class);
        table.insert(nativePrefix + "franchisee/franchiseDetail", FranchiseeDetailActivity.class);
        table.insert(nativePrefix + "franchisee/feedBackPictureEdit", FeedBackPictureEditActivity.class);

        /*********************************************************
         *
         *                      方法调用
         *
         *********************************************************/

        Method[] methods = PlatformRouterFunction.class.getDeclaredMethods();
        // getDeclaredMethods includes private methods and returns them in no fixed order; every
        // method named onShake is inserted under the same key, so overloads compete for one route.
        for (Method method : methods) {
            // fundPay 方法
            if (method.getName().equals("onShake")) {
                table.insert("lianjiaalliance://cadesk/method/fundPayResult", method);
            }
        }

        // Only tracking methods are routed, keyed by name, with one route for exposure and one for
        // click.
        Method[] methodDigs = Digs.class.getDeclaredMethods();
        for (Method method : methodDigs) {
            // only the overload whose parameters carry @Param takes the request's values
            if (method.getParameterTypes().length == 0 || method.getParameterAnnotations()[0].length == 0) {
                continue;
            }
            // Example: a trackExposure overload with no parameters is skipped, as is one whose
            // first parameter has no annotations; only the first parameter's annotations are
            // checked.
            String methodName = method.getName();
            //曝光
            if (methodName.equals("trackExposure")) {
                table.insert("lianjiaalliance://cadesk/track/exposure", method);
            }
            //点击事件
            else if (methodName.equals("trackAppClick")) {
                table.insert("lianjiaalliance://cadesk/track/click", method);
            }
        }

        // Every getLocation overload is registered under both schemes, so links from either
        // resolve to the same method.
        Method[] methodLLocation = LocationHelper.class.getDeclaredMethods();
        for (Method method : methodLLocation) {
            // 获取定位
            if (method.getName().equals("getLocation")) {
                table.insert("lianjiaalliance://platform/getLocation", method);
                table.insert("lianjialink://platform/getLocation", method);
            }
        }

        Method[] methodLocationPoint = LocationMaintainer.class.getDeclaredMethods();

        // Same pattern for coordinates: each getCoordinate method is registered under both
        // schemes.
        for (Method method : methodLocationPoint) {
            // 获取经纬度
            if (method.getName().equals("getCoordinate")) {
                table.insert("lianjiaalliance://cadesk/location/coordinate", method);
                table.insert("lianjialink://cadesk/location/coordinate", method);
            }
        }

    }
}
