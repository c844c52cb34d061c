/*
 * Turns on the Digs tracker, then fires a click event while a host page is on top and an exposure
 * event after that page is closed. Each batch is read back as JSON from the newest log line under
 * the Dig tag. The assertions cover the batch's server and shared params, the event's product and
 * page fields, and the action fields, whether passed in or filled from the signed-in user.
 * tearDown calls init again with false after each test.
 */
package com.cydetec.cadesk.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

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
        // Resets Digs with false after each test so the enabled state set here does not reach
        // later tests.
        Digs.init(app, false);
    }

    private JsonObject lastBatch() {
        java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Dig");
        // Parses only the newest Dig log line, so each check reads the batch just sent; it throws
        // if nothing was logged yet.
        return JsonParser.parseString(logs.get(logs.size() - 1).msg).getAsJsonObject();
    }

    @Test
    public void clickEventCarriesTheTopPageTheHostTokenAndTheSignedInAgent() {
        Digs.init(app, true);
        // The page exists only for the click; closing the controller ends it before the exposure
        // event.
        try (ActivityController<HostPageActivity> c = Robolectric.buildActivity(HostPageActivity.class).setup()) {
            Digs.trackAppClick("e1", "m", "mn", "p", "pn", "i", "in");
        }
        JsonObject batch = lastBatch();
        assertEquals("http://test.track.example/c.gif", batch.get("server").getAsString());
        JsonObject params = batch.getAsJsonObject("params");
        assertEquals("token-1001", params.get("token").getAsString());
        assertEquals(app.getPackageName(), params.get("pkgName").getAsString());
        JsonObject event = batch.getAsJsonArray("events").get(0).getAsJsonObject();
        assertEquals("ca_app", event.get("productId").getAsString());
        assertEquals("e1", event.get("eventId").getAsString());
        assertEquals("AppViewScreen", event.get("event").getAsString());
        // The page code is the simple class name of the activity that was on top when the click
        // fired.
        assertEquals("HostPageActivity", event.get("uiCode").getAsString());
        // The event repeats the batch's ssid, compared as JSON elements.
        assertEquals(params.get("ssid"), event.get("ssid"));
        JsonObject action = event.getAsJsonObject("action");
        assertEquals("m", action.get("module").getAsString());
        assertEquals("in", action.get("item_id_name").getAsString());
        // The click takes no result code, so the field is present as a JSON null, not absent.
        assertTrue(action.get("result_code").isJsonNull());
        assertEquals("Android", action.get("platForm").getAsString());
        // Latitude is -1 in this run, compared with zero tolerance.
        assertEquals(-1, action.get("latitude").getAsDouble(), 0);

        // the user that the host signed in
        Digs.trackExposure("e2", "m", "mn", "p", "pn", "200", "ok");
        event = lastBatch().getAsJsonArray("events").get(0).getAsJsonObject();
        assertEquals("110000", event.get("cityId").getAsString());
        action = event.getAsJsonObject("action");
        assertEquals("1001", action.get("ucid").getAsString());
        assertEquals("", action.get("pos_code").getAsString());
        assertEquals("ok", action.get("result_msg").getAsString());
    }
}
