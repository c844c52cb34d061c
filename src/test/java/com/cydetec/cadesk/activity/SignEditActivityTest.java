/*
 * Walks a visit sign-in from start to end. It grants the location permissions, enables GPS on
 * Robolectric's location manager, opens the sign-in from store 301's detail and feeds it a GPS
 * fix. The store name and the address then fill in, with the address field disabled. Saving
 * reports success and, after a delay, finishes with RESULT_OK. The test then follows the detail's
 * related tab into the record list, which shows the new sign-in, and whose sign-in button starts
 * another SignEditActivity.
 */
package com.cydetec.cadesk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.cydetec.cadesk.Host;
import com.cydetec.cadesk.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

/** A visit sign-in from the store detail: the store and the located address fill in, saving records it, and its records list it. */
@RunWith(RobolectricTestRunner.class)
public class SignEditActivityTest extends Host {

    @Test
    public void theLocatedAddressFillsInAndSavingSignsIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // These are set before the screen opens, so the screen finds location granted and GPS
        // enabled when it starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager device = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        device.setLocationEnabled(true);
        device.setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // the store detail's 签到
        StoreDetailActivity detail = StoreDetailActivityTest.route(301L);
        more(detail, "签到");
        SignEditActivity screen = next(detail);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(40.0025);
        fix.setLongitude(116.4873);
        // The fix is delivered only after the screen is open, and settle lets the work it starts
        // finish before the fields are read.
        device.simulateLocation(fix);
        settle();

        EditText address = screen.findViewById(R.id.tv_sign_address);
        assertTrue(shown(screen).toString(), shown(screen).contains("北京洋帆房地产经纪有限公司-望京店"));
        assertTrue(address.getText().toString(), address.getText().toString().contains("朝阳区阜通东大街6号"));
        assertFalse(address.isEnabled());

        ((EditText) screen.findViewById(R.id.tv_sign_content)).setText("巡店");
        screen.findViewById(R.id.tv_save).performClick();
        settle();
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        // The screen finishes only after a delay, so the main looper is advanced two seconds
        // before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // the detail's related information shows it; its list offers the holder a new sign-in
        ((View) awaitText(detail, "相关信息").getParent()).performClick();
        // The count of one in the link is the sign-in that was just saved.
        awaitTall(detail, "查看全部(1)");
        ((View) withText(detail.getWindow().getDecorView(), "查看全部(1)").get(0).getParent()).performClick();
        RecordListActivity records = next(detail);
        awaitText(records, "签到内容:  巡店");
        awaitText(records, "签到").performClick();
        assertEquals(SignEditActivity.class.getName(), shadowOf(records).getNextStartedActivity().getComponent().getClassName());
    }
}
