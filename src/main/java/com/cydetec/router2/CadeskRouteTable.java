/*
 * Supplies this app's route table: getClassMapping maps each URI string to the Activity opened for
 * it, and getMethodMapping binds two tracking URIs to static methods of Digs found by reflection.
 * Callers pass in the maps to fill, and entries are added with put, so a key already present is
 * replaced.
 */
package com.cydetec.router2;

import com.cydetec.cadesk.activity.BaiduMapActivity;
import com.cydetec.cadesk.activity.FeedBackPictureEditActivity;
import com.cydetec.cadesk.activity.IdCardActivity;
import com.cydetec.cadesk.activity.MainDataBoardActivity;
import com.cydetec.cadesk.activity.MainTabActivity;
import com.cydetec.cadesk.activity.RecordListActivity;
import com.cydetec.cadesk.activity.StoreCreateActivity;
import com.cydetec.cadesk.activity.StoreDetailActivity;
import com.cydetec.cadesk.activity.StoreOperateActivity;
import com.cydetec.cadesk.activity.TodoDetailActivity;
import com.cydetec.cadesk.points.Digs;

import java.lang.reflect.Method;
import java.util.Map;

public class CadeskRouteTable implements RouteTable {

    @Override
    public void getClassMapping(Map<String, Class<?>> map) {
        map.put("lianjiaalliance://franchisee/feedBackPictureEdit", FeedBackPictureEditActivity.class);
        map.put("lianjiaalliance://franchisee/signin", RecordListActivity.class);
        map.put("lianjiaalliance://franchisee/todolist", TodoDetailActivity.class);
        map.put("lianjiaalliance://franchisee/createStore", StoreCreateActivity.class);
        map.put("lianjiaalliance://franchisee/list", MainTabActivity.class);
        map.put("lianjiaalliance://franchisee/coordEdit", BaiduMapActivity.class);
        map.put("lianjiaalliance://franchisee/dataBoard", MainDataBoardActivity.class);
        map.put("lianjiaalliance://franchisee/storeDetails", StoreDetailActivity.class);
        map.put("lianjiaalliance://franchisee/ocrId", IdCardActivity.class);
        // Both myStoreList and myStoreLists open StoreOperateActivity.
        map.put("lianjiaalliance://franchisee/myStoreList", StoreOperateActivity.class);
        map.put("lianjiaalliance://franchisee/myStoreLists", StoreOperateActivity.class);

    }

    @Override
    public void getMethodMapping(Map<String, Method> map) {
        // Matched by name: of each name's overloads only the one whose parameters carry @Param (it
        // takes the request's values) is mapped, so each key holds that one. They are invoked
        // with a null receiver, so they must be static.
        Method[] methods = Digs.class.getDeclaredMethods();
        for (Method method : methods) {
            // Only the first parameter's annotations are checked, and any annotation there counts;
            // methods without parameters are skipped before that index is read.
            if (method.getParameterTypes().length == 0 || method.getParameterAnnotations()[0].length == 0) {
                continue;
            }
            if (method.getName().equals("trackExposure")) {
                map.put("lianjiaalliance://cadesk/track/exposure", method);
            }
            if (method.getName().equals("trackAppClick")) {
                map.put("lianjiaalliance://cadesk/track/click", method);
            }
        }

    }

}
