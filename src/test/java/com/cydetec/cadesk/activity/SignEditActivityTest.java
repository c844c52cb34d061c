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

/** A visit sign-in: the store and the located address fill in, and saving records it. */
@RunWith(RobolectricTestRunner.class)
public class SignEditActivityTest extends Host {

    @Test
    public void theLocatedAddressFillsInAndSavingSignsIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager device = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        device.setLocationEnabled(true);
        device.setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // as the store detail's sign-in button opens it
        SignEditActivity screen = open(from -> SignEditActivity.startForResult(from, 1, 301L));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(40.0025);
        fix.setLongitude(116.4873);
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // the store's sign-in records (its related-information entry) list it
        RecordListActivity records = open(from -> RecordListActivity.startForResult(from, 1, 301, RecordListActivity.ENTITY_STORE_TYPE, RecordListActivity.TYPE_SIGN));
        assertShows(records, "巡店");
    }
}
