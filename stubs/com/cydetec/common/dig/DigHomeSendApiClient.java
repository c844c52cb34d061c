// Stand-in for the tracking (analytics) client: it takes the events and sends them nowhere (no
// collector is called); when its config prints to logcat, each batch is logged as JSON under the
// tag "Dig", with the collector's address, the request params and the events.
package com.cydetec.common.dig;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.List;

public class DigHomeSendApiClient implements DigApiClient {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private final DigConfig mConfig;

    /**
     * @param interceptors the network interceptors the requests would go through
     */
    public DigHomeSendApiClient(Context context, List interceptors, DigConfig config) {
        mConfig = config;
    }

    @Override
    public void postMethod(List<DigPostItemData> items, DigCallBack callBack, DigParams params) {
        if (mConfig.isPrintLogCat()) {
            JsonObject batch = new JsonObject();
            batch.addProperty("server", mConfig.getServerType());
            batch.add("params", GSON.toJsonTree(params));
            batch.add("events", GSON.toJsonTree(items));
            Log.d("Dig", GSON.toJson(batch));
        }
        callBack.success();
    }
}
