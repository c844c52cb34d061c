package com.cydetec.cadesk.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.cydetec.cadesk.storage.AgentInfoVo;
import com.cydetec.cadesk.storage.SPManager;
import com.cydetec.cadesk.storage.SpInfoUtils;
import com.cydetec.router2.HostRouteTable;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ke.host.HostPageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DigsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        Digs.init(app, false);
    }

    private JsonObject lastBatch() {
        java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Dig");
        return JsonParser.parseString(logs.get(logs.size() - 1).msg).getAsJsonObject();
    }

    @Test
    public void clickEventCarriesTheTopPageTheHostTokenAndTheSignedInAgent() {
        app.getSharedPreferences(HostRouteTable.LOGIN_PREFS, Context.MODE_PRIVATE).edit()
                .putString(HostRouteTable.KEY_TOKEN, "token-1").commit();
        Digs.init(app, true);
        try (ActivityController<HostPageActivity> c = Robolectric.buildActivity(HostPageActivity.class).setup()) {
            Digs.trackAppClick("e1", "m", "mn", "p", "pn", "i", "in");
        }
        JsonObject batch = lastBatch();
        assertEquals("http://test.track.example/c.gif", batch.get("server").getAsString());
        JsonObject params = batch.getAsJsonObject("params");
        assertEquals("token-1", params.get("token").getAsString());
        assertEquals(app.getPackageName(), params.get("pkgName").getAsString());
        JsonObject event = batch.getAsJsonArray("events").get(0).getAsJsonObject();
        assertEquals("ca_app", event.get("productId").getAsString());
        assertEquals("e1", event.get("eventId").getAsString());
        assertEquals("AppViewScreen", event.get("event").getAsString());
        assertEquals("HostPageActivity", event.get("uiCode").getAsString());
        assertEquals(params.get("ssid"), event.get("ssid"));
        assertTrue(event.get("cityId").isJsonNull());
        JsonObject action = event.getAsJsonObject("action");
        assertEquals("m", action.get("module").getAsString());
        assertEquals("in", action.get("item_id_name").getAsString());
        assertTrue(action.get("result_code").isJsonNull());
        assertEquals("Android", action.get("platForm").getAsString());
        assertEquals(-1, action.get("latitude").getAsDouble(), 0);
        assertFalse(action.has("ucid"));

        AgentInfoVo agent = new AgentInfoVo();
        agent.id = " 1001 ";
        agent.name = "Li";
        agent.cityCode = "310000";
        SPManager.getInstance().save(SpInfoUtils.LINK_LOGIN_INFO_KEY, agent);
        Digs.trackExposure("e2", "m", "mn", "p", "pn", "200", "ok");
        event = lastBatch().getAsJsonArray("events").get(0).getAsJsonObject();
        assertEquals("310000", event.get("cityId").getAsString());
        action = event.getAsJsonObject("action");
        assertEquals("1001", action.get("ucid").getAsString());
        assertEquals("", action.get("pos_code").getAsString());
        assertEquals("ok", action.get("result_msg").getAsString());
    }
}
