/*
 * Checks both route tables of the module "cadesk". Every page route of each table must start its
 * activity and pass the query on as an extra. The method routes must reach their targets with the
 * query converted, as seen in the logged tracking events, the pay-result tip activity and the
 * location answers. tearDown calls Digs.init with false after every test, undoing the true set by
 * the method-route test.
 */
package com.cydetec.router2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.cydetec.cadesk.activity.MessageTipActivity;
import com.cydetec.cadesk.core.CoreBus;
import com.cydetec.cadesk.core.MethodRouterUtil;
import com.cydetec.cadesk.points.Digs;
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

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The plug-in's two route tables, as the start registered them (module "cadesk"). */
@RunWith(RobolectricTestRunner.class)
public class CadeskRouteTablesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        Digs.init(app, false);
    }

    @Test
    public void everyPageRouteOfBothTablesOpensItsActivityWithTheQuery() {
        // The old form fills its map through getClassMapping; the helper form fills one through a
        // RouteTable wrapping a class map and an empty method map, so only page routes are
        // collected.
        Map<String, Class<?>> old = new HashMap<>();
        new CadeskRouteTable().getClassMapping(old);
        Map<String, Class<?>> helper = new HashMap<>();
        new CadeskRouteTableHelper().fillMapping(new com.cydetec.router2.table.RouteTable(helper, new HashMap<String, Method>()));
        // Exact counts of 11 and 23 make adding or dropping a route fail here until the numbers
        // are updated.
        assertEquals(11, old.size());
        assertEquals(23, helper.size());
        for (Map<String, Class<?>> table : Arrays.asList(old, helper)) {
            for (Map.Entry<String, Class<?>> route : table.entrySet()) {
                // Each route gets "?from=route" appended, and the key is the failure message, so a
                // broken route names itself.
                assertTrue(route.getKey(), CoreBus.start(app, route.getKey() + "?from=route"));
                // This is read right after each start, so the intent popped belongs to this route
                // and not to an earlier one.
                Intent started = shadowOf(app).getNextStartedActivity();
                assertEquals(route.getKey(), route.getValue().getName(), started.getComponent().getClassName());
                assertEquals(route.getKey(), "route", started.getStringExtra("from"));
            }
        }
    }

    /**
     * Parses the newest log line under the tag "Dig" as JSON and returns the first element of its
     * "events" array; with no such line, get(-1) throws.
     */
    private static JsonObject lastEvent() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Dig");
        return JsonParser.parseString(logs.get(logs.size() - 1).msg).getAsJsonObject()
                .getAsJsonArray("events").get(0).getAsJsonObject();
    }

    @Test
    public void methodRoutesReachTheirStaticMethodsWithTheQueryConverted() {
        Digs.init(app, true);
        // Query keys are camelCase but the event's action keys are snake_case: itemId becomes
        // item_id and resultCode becomes result_code, with "200" kept as a string, while eventId
        // stays on the event itself; resultMessage below becomes result_msg the same way.
        MethodRouterUtil.call("lianjiaalliance://cadesk/track/click?eventId=e1&module=m&itemId=i&resultCode=200");
        JsonObject event = lastEvent();
        assertEquals("e1", event.get("eventId").getAsString());
        assertEquals("i", event.getAsJsonObject("action").get("item_id").getAsString());
        assertEquals("200", event.getAsJsonObject("action").get("result_code").getAsString());
        MethodRouterUtil.call("lianjiaalliance://cadesk/track/exposure?eventId=e2&pageId=p&resultMessage=ok");
        event = lastEvent();
        assertEquals("e2", event.get("eventId").getAsString());
        assertEquals("ok", event.getAsJsonObject("action").get("result_msg").getAsString());

        // A running HostPageActivity is set up because the tip is expected to be started from it,
        // not from the application; closing the controller ends it.
        try (ActivityController<HostPageActivity> c = Robolectric.buildActivity(HostPageActivity.class).setup()) {
            // isSuccess=0 must map to STATUS_FAILED and payWay=2 to the int extra 2, with orderNo
            // passing through unchanged.
            MethodRouterUtil.call("lianjiaalliance://cadesk/method/fundPayResult?isSuccess=0&payWay=2&orderNo=N1&isClicked=true");
            Intent tip = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(MessageTipActivity.class.getName(), tip.getComponent().getClassName());
            assertEquals(MessageTipActivity.STATUS_FAILED, tip.getIntExtra(MessageTipActivity.KEY_STATUS, 0));
            assertEquals(2, tip.getIntExtra(MessageTipActivity.KEY_PAY_WAY, 0));
            assertEquals("N1", tip.getStringExtra(MessageTipActivity.KEY_ORDER_NO));
        }

        // Before the permission is granted and the GPS provider is enabled, the coordinate route
        // must answer exactly {-1, -1}, since the delta is 0.
        assertArrayEquals(new double[]{-1, -1}, (double[]) MethodRouterUtil.call("lianjialink://cadesk/location/coordinate"), 0);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager device = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(device).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        final List<String> answers = new ArrayList<>();
        Router.create("lianjialink://platform/getLocation").with("routerCallback", new IRouterCallback() {
            @Override
            public void callback(String json) {
                answers.add(json);
            }
        }).call();
        // A GPS fix stamped with the current time; simulateLocation hands it to the listeners
        // registered with the shadowed manager.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.916);
        fix.setLongitude(116.404);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        shadowOf(device).simulateLocation(fix);
        // Runs what was posted to the main looper, so the answer arrives before the asserts;
        // exactly one answer is expected for the one fix.
        shadowOf(app.getMainLooper()).idle();
        assertEquals(1, answers.size());
        assertEquals(39.916, JsonParser.parseString(answers.get(0)).getAsJsonObject().get("latitude").getAsDouble(), 1e-9);
    }
}
