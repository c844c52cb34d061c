/*
 * Runs the router against HostPageActivity and the module "sample", made of SampleRouteTable and
 * SampleRouteTableHelper, which setUp registers before every test. The cases cover starting for a
 * result, and starting from the application with flags, a query and a bundle. They also cover
 * method routes filling their parameters with conversion and defaults. Unknown routes must fail
 * for navigate, call and getFragment, and each failure must be logged as a warning.
 */
package com.cydetec.router2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.cydetec.cadesk.core.CoreBus;
import com.cydetec.cadesk.flutter.FlutterBusUtil;
import com.ke.host.HostPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Router.registerModules("sample");
    }

    @Test
    public void hostPageRouteStartsItsActivityForResultWithTheBundle() {
        try (ActivityController<HostPageActivity> c = Robolectric.buildActivity(HostPageActivity.class).setup()) {
            Activity activity = c.get();
            // Request code 7 must come back with the started intent, whose data is the common
            // webview route and whose extras carry the URL and title.
            CoreBus.startCommonWebViewForResult(activity, "http://127.0.0.1/page", "Title", 7);

            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(7, started.requestCode);
            assertEquals(HostPageActivity.class.getName(), started.intent.getComponent().getClassName());
            assertEquals("lianjiaalliance://platform/commonWebview", started.intent.getDataString());
            assertEquals("http://127.0.0.1/page", started.intent.getStringExtra("url"));
            assertEquals("Title", started.intent.getStringExtra("title"));
        }
    }

    @Test
    public void routeFromANonActivityContextKeepsFlagsQueryAndBundleInANewTask() {
        Bundle bundle = new Bundle();
        bundle.putString("storeId", "12");
        // The application is not an activity, so besides the given CLEAR_TOP the intent must gain
        // NEW_TASK; the query's from=list and the bundle's storeId both become extras.
        CoreBus.startWithFlags(app, "lianjiaalliance://flutter/boost/page?from=list",
                Intent.FLAG_ACTIVITY_CLEAR_TOP, bundle);
        FlutterBusUtil.startFlutterActivity(app, "cadesk/page/signlist", null);

        // Robolectric hands the started activities back last first
        Intent flutter = shadowOf(app).getNextStartedActivity();
        assertEquals("cadesk/page/signlist", flutter.getStringExtra("flutter_url"));
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(HostPageActivity.class.getName(), page.getComponent().getClassName());
        assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("list", page.getStringExtra("from"));
        assertEquals("12", page.getStringExtra("storeId"));
    }

    @Test
    public void bothTableFormsOfAModuleResolve() {
        // The page route comes from the helper form and the method route from the table form; with
        // size and name absent, describe falls back to the defaults 9 and "none", giving
        // "1/0/9/none".
        assertTrue(Router.create("lianjiaalliance://sample/page?x=1").navigate(app));
        assertEquals(HostPageActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1/0/9/none", Router.create("lianjiaalliance://sample/method/describe?count=1&id=0").call());
    }

    @Test
    public void methodRouteTakesParamsFromQueryAndBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("name", "shop");
        // The bundle's name joins the query values: count 3, id 42, size at its default 9 and name
        // shop.
        assertEquals("3/42/9/shop",
                Router.create("lianjiaalliance://sample/method/describe?count=3&id=42").with(bundle).call());
        // the first name of a @Param that has a value wins
        assertEquals("1/5/2/none",
                Router.create("lianjiaalliance://sample/method/describe?count=1&orderId=5&id=6&size=2").call());
        // a value that does not convert fails the call
        assertNull(Router.create("lianjiaalliance://sample/method/describe?count=many").call());
    }

    @Test
    public void unknownRouteFailsAndIsReported() {
        // Cleared first, so only this test's reports are read below.
        ShadowLog.clear();
        // Debuggable only for the three failing calls; the finally puts it back even when an
        // assert fails, so later tests run without it.
        Router.setDebuggable(true);
        try {
            assertFalse(Router.create("lianjiaalliance://nowhere/page?a=1").navigate(app));
            assertNull(shadowOf(app).getNextStartedActivity());
            assertNull(Router.create("lianjiaalliance://nowhere/method/x").call());
            assertNull(Router.create("lianjiaalliance://nowhere/fragment").getFragment(app));
        } finally {
            Router.setDebuggable(false);
        }
        StringBuilder reports = new StringBuilder();
        // Every report must be a WARN under "NonFatalError"; joining them lets each contains check
        // search all the reports.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NonFatalError")) {
            assertEquals(Log.WARN, item.type);
            reports.append(item.msg).append('\n');
        }
        // The report's JSON writes each slash as a backslash and a slash, and the schema holds the
        // full route, query included, in that form.
        assertTrue(reports.toString(), reports.toString().contains("\"schema\":\"lianjiaalliance:\\/\\/nowhere\\/page?a=1\",\"callType\":\"navigate\""));
        assertTrue(reports.toString(), reports.toString().contains("\"callType\":\"call\""));
        assertTrue(reports.toString(), reports.toString().contains("\"callType\":\"getFragment\""));
    }
}
